/*
 * Answers whether the device currently has a connected network.
 */
package mellalia.maalgaadicustomerapp.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkAvailablity {

    /**
     * True when the ConnectivityManager reports an active, connected network.
     */
    public static boolean chkStatus(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when there is no default network, which gives false; a connected network
        // may still fail to reach the internet.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
