package mellalia.maalgaadicustomerapp.Utils;

import mellalia.maalgaadicustomerapp.Interface.Constants;

/**
 * Hosts and fixed values of the app. Each URL defaults to an example host; the JVM system property
 * "app.server" (such as http://127.0.0.1:8080) points all of them at that one server instead.
 */
public class AppConstants {

    /**
     * Read once when the class loads. Setting the property later changes none of the URLs.
     */
    public static final String SERVER = System.getProperty("app.server");

    public static final String BASE_URL = SERVER == null ? Constants.BASE_URL.LIVE.getBaseUrl()
            : SERVER + "/api/v1/customerMobile/";

    public static final String IMAGE_BASE_URL = host("https://live-api.example") + "/uploads/";

    public static final String GOOGLE_MAPS_URL = host("https://maps.googleapis.com");

    public static final String CCAVENUE = host("https://payment.example") + "/ccavenue/";

    public static final String PAYMENT_GATEWAY_URL = host("https://payment.example") + "/transaction/initTrans";

    public static final String PAYMENT_GATEWAY_ACCESS_CODE = "YOUR_ACCESS_CODE";

    /** Sender of the verification SMS, and the text before the code in its body ("MG: 12345"). */
    public static final String SMS_ORIGIN = "MGOTP";

    public static final String OTP_DELIMITER = ":";

    /**
     * The server replaces the whole scheme and host; each constant's path suffix is kept.
     */
    private static String host(String example) {
        return SERVER == null ? example : SERVER;
    }
}
