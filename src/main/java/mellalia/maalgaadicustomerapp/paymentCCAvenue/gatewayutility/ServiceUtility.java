package mellalia.maalgaadicustomerapp.paymentCCAvenue.gatewayutility;

/**
 * Small helpers for building the gateway's form parameters.
 */
public class ServiceUtility {

    /**
     * Returns "" for null, else the value itself.
     */
    public static Object chkNull(Object pData) {
        // Any non-null value is returned as it is, not turned into a String.
        return pData == null ? "" : pData;
    }

    /**
     * Returns "key=value&" (callers cut the last '&'), or "" when the value is null.
     */
    public static String addToPostParams(String paramKey, String paramValue) {
        // A null value drops the pair entirely rather than sending "key=".
        if (paramValue == null) {
            return "";
        }
        // Key and value are joined as given, without URL-encoding.
        return paramKey + "=" + paramValue + "&";
    }
}
