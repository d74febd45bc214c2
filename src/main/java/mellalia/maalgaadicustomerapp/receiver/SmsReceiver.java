/*
 * Reads incoming SMS from the broadcast's PDU extras and keeps only messages whose sender contains
 * AppConstants.SMS_ORIGIN, compared case-insensitively. Each kept body goes to sendOTP, which cuts
 * out the code and publishes it as a local broadcast with action SMS_RECEIVED. If parsing throws,
 * a local SMS_NOT_RECEIVED broadcast with an error text goes out instead; both broadcasts carry
 * their value under OTP_KEY.
 */
package mellalia.maalgaadicustomerapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsMessage;
import android.util.Log;

import mellalia.maalgaadicustomerapp.Utils.AppConstants;

public class SmsReceiver extends BroadcastReceiver {

    private static final String TAG = SmsReceiver.class.getSimpleName();
    Intent smsIntent=null;

    public static final String OTP_KEY = "sms_received";

    public static final String SMS_NOT_RECEIVED = "sms is not received";
    public static final String SMS_RECEIVED = "sms is received";


    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle myBundle = intent.getExtras();
        if (myBundle != null) {
            try {
                Object[] pdus = (Object[]) myBundle.get("pdus");

                String message = "";
                String address = "";

                // A missing pdus extra throws here and lands in the catch, which produces the
                // SMS_NOT_RECEIVED broadcast.
                for (Object pdu : pdus) {
                    SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdu);
                    address = smsMessage.getDisplayOriginatingAddress();
                    message = smsMessage.getDisplayMessageBody();

                    // Check for the sender of the message
                    if (!address.toLowerCase().contains(AppConstants.SMS_ORIGIN.toLowerCase())) {
                        // Leaves onReceive at the first PDU from another sender, so later PDUs in
                        // the same broadcast are never examined.
                        return;
                    }
                    sendOTP(context, message);
                }
            } catch (Exception e) {
                smsIntent = new Intent(SMS_NOT_RECEIVED);
                smsIntent.putExtra(OTP_KEY, "Could not fetch the OTP");
                LocalBroadcastManager.getInstance(context).sendBroadcast(smsIntent);
            }
        }
    }


    private void sendOTP(Context context,String message){
        if (message.contains("MG:")) {
            int stringStart = message.indexOf(AppConstants.OTP_DELIMITER);
            if (stringStart != -1) {
                // Takes five characters starting two past the delimiter: a delimiter at index 10
                // yields characters 12 to 16. A body too short for that throws, and the caller's
                // catch turns it into the failure broadcast.
                final String code = message.substring(stringStart+2, stringStart+7);
                Log.e(TAG, "OTP received");
                Intent otpIntent = new Intent(SMS_RECEIVED);
                otpIntent.putExtra(OTP_KEY, code);
                LocalBroadcastManager.getInstance(context).sendBroadcast(otpIntent);
            }
        }

    }
}
