package mellalia.maalgaadicustomerapp.Utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import mellalia.maalgaadicustomerapp.Model.appconfig.AppConfig;
import mellalia.maalgaadicustomerapp.Model.appconfig.City;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.controller.DataController;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class Utils {

    /** The "no estimate yet" value of Vehicle's ETA fields. */
    private static final long NO_ETA = 99999999;

    /**
     * The date and time in the form the server takes for booking times.
     */
    public static String formatDate(Date date) throws ParseException {
        // A new formatter per call, because SimpleDateFormat is not thread-safe and a shared
        // static instance could garble output across threads. It uses the device's default time
        // zone and locale.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /**
     * Same pattern and formatter rule as formatDate, applied to the current moment in device-local
     * time.
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String generateRandomString() {
        // A UUID has 36 characters, four of them dashes, so this always yields 32 lowercase hex
        // characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Id of the served city whose radius holds the location, or 0 when none does.
     */
    public static Long getCityIdAtLocation(Location location) {
        City city = getCityAtLocation(location);
        // 0 stands for "outside every served city".
        return city == null ? 0L : city.getId();
    }

    public static boolean isServiceAvailable(Location location) {
        return getCityAtLocation(location) != null;
    }

    /**
     * Name of the city with that id, or an empty string when no served city has it.
     */
    public String getCurrentCityName(long cityId) {
        for (City city : getCities()) {
            // city.getId() is unboxed for this comparison, so a city with a null id throws here.
            if (city.getId() == cityId) {
                return city.getCity();
            }
        }
        return "";
    }

    /**
     * The centre of the city with that id, or null when no served city has it.
     */
    public Location getCurrentCityLocation(Long cityId) {
        for (City city : getCities()) {
            if (city.getId().equals(cityId)) {
                return getCityCentre(city);
            }
        }
        return null;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The icon shown beside a field's error text; setError needs its bounds set.
     */
    public static Drawable getErrorDrawable(Context context) {
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.red_dot);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * An ETA in minutes as text, or "N/A" while no estimate is known.
     */
    public static String getEta(long eta) {
        // Any value at or above NO_ETA counts as "no estimate", not only NO_ETA itself.
        if (eta >= NO_ETA) {
            return "N/A";
        }
        if (eta < 60) {
            return eta + " min";
        }
        // For example, 135 gives "2 hr 15 min" and 60 gives "1 hr 0 min". Negative values take the
        // branch above, e.g. "-5 min".
        return (eta / 60) + " hr " + (eta % 60) + " min";
    }

    /**
     * True when this app's process is the one in the foreground.
     */
    public static boolean isForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // The platform returns null rather than an empty list when it has nothing to report.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process named exactly as the package matches, so a secondary process such
            // as "pkg:remote" never counts.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isValidAuthCode(String authCode) {
        // Exactly five ASCII digits. A null code throws rather than returning false.
        return authCode.matches("^[0-9]{5}$");
    }

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * A 10-digit Indian mobile number, which starts with 6 to 9.
     */
    public static boolean isValidMobile(String mobile) {
        // "9876543210" passes; "+919876543210", spaces and a leading 0 to 5 all fail. A null
        // number throws.
        return mobile.matches("^[6-9][0-9]{9}$");
    }

    /**
     * Sets the image's width and height, both given in dp.
     */
    public static void resizeImage(ImageView imageView, int widthInDp, int heightInDp) {
        // getLayoutParams is null until the view has a parent, so this needs an inflated or
        // attached view.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = dpToPx(imageView.getContext(), widthInDp);
        layoutParams.height = dpToPx(imageView.getContext(), heightInDp);
        imageView.setLayoutParams(layoutParams);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public void callFunction(Context context, String number) {
        // ACTION_DIAL only pre-fills the dialer, so no call-phone permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        context.startActivity(intent);
    }

    private static int dpToPx(Context context, int dp) {
        // The cast truncates. At density 2.75, 10 dp is 27.5 px and becomes 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * The served cities of the stored config, or AppConfig's default city while none is stored.
     */
    private static List<City> getCities() {
        AppConfig appConfig = DataController.getInstance().getAppConfig();
        return appConfig != null ? appConfig.getCities() : new AppConfig().getCities();
    }

    private static City getCityAtLocation(Location location) {
        for (City city : getCities()) {
            // getAllowDistance is in kilometres and distanceTo in metres, so 25 means 25000 m. A
            // point on the edge counts as inside. When radii overlap, the first city in config
            // order wins.
            if (location.distanceTo(getCityCentre(city)) <= city.getAllowDistance() * 1000) {
                return city;
            }
        }
        return null;
    }

    private static Location getCityCentre(City city) {
        // The provider name is left empty because only the coordinates are used. A null or
        // unparsable lat/lng throws from parseDouble.
        Location centre = new Location("");
        centre.setLatitude(Double.parseDouble(city.getLat()));
        centre.setLongitude(Double.parseDouble(city.getLng()));
        return centre;
    }
}
