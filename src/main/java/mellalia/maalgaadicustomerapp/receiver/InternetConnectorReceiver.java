/*
 * Asks DataController whether the activity is visible and logs the answer. Only when it is visible
 * does it look up ConnectivityManager and query the active network. Any exception is printed
 * rather than escaping onReceive.
 */
package mellalia.maalgaadicustomerapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import mellalia.maalgaadicustomerapp.controller.DataController;

public class InternetConnectorReceiver extends BroadcastReceiver{


    public  static final String NETWORK_CONNECTED="network_connected";
    private LocalBroadcastManager broadcaster;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            boolean isVisible = DataController.isActivityVisible();
            Log.e("Activity is Visible ","Is activity visible : "+isVisible);

            // Skips the system service lookup entirely while no activity is visible.
            if(isVisible) {
                ConnectivityManager connMgr = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                connMgr.getActiveNetworkInfo();
            }


        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
