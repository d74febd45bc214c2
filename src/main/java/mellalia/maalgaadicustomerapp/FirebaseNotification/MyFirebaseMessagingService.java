/*
 * Receives Firebase Cloud Messaging data payloads and, by their "type" field, turns each into
 * status-bar notifications, local broadcasts of booking status, dialog activities, or changes to
 * stored pending-payment records. onMessageReceived dispatches to one of two
 * showNotificationOnStatusBar overloads. The five-argument one handles promotions, expiries and
 * complaints, can fetch a big picture through getBitmapFromURL, and keeps the unread promotion
 * count. The three-argument one handles booking and favourite-driver messages and unpacks JSON
 * payment bodies. Both post under the shared notificationId and channelId fields, and several
 * branches act only when the "isLogin" preference is true.
 */
package mellalia.maalgaadicustomerapp.FirebaseNotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Registration.LoginActivity;
import mellalia.maalgaadicustomerapp.Registration.SplashActivity;
import mellalia.maalgaadicustomerapp.Utils.PreferenceConnector;
import mellalia.maalgaadicustomerapp.Utils.Utils;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.activity.PaymentDialog;
import mellalia.maalgaadicustomerapp.controller.DBHelper;
import mellalia.maalgaadicustomerapp.controller.DataController;
import mellalia.maalgaadicustomerapp.dialog.BookingAccpetedDialog;
import mellalia.maalgaadicustomerapp.paymentCCAvenue.Model.PaymentTransactionDataModel;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields such as dataString, titleString, imageString, intent and dbHelper are overwritten by each
 * message handled, so values from one message stay in them until a later message replaces them.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Intent extra key for the message type, put on the notification tap intent and on the
     * promotion-count broadcast.
     */
    public static final String NOTIFICATION_TYPE = "Notification_type";
    /**
     * The five-argument overload compares against this case-insensitively to decide whether to
     * bump the promotion counter, while the dispatcher matches the literal "promotion"
     * case-sensitively.
     */
    public static final String PROMOTIONAL_NOTIFICATION = "promotion";
    /**
     * Matched case-insensitively in onMessageReceived, and also used as the action of the
     * broadcast that carries the promotion count.
     */
    public static final String BOOKING_NOTIFICATION = "booking_notification";
    public static final String BOOKING_CANCELED = "booking_canceled";

    int id=0;
    /**
     * Tap intent built by the five-argument overload; it is rebuilt on every call.
     */
    private Intent intent;
    public static final String MESSAGE = "message";
    public static final String KEY_IMAGE = "image";
    public static final String KEY_TITLE = "title";
    /**
     * Same string as MESSAGE; used both to read the message body from the payload and as the extra
     * key for it in launched intents.
     */
    public static final String KEY_PRAMOTATION = "message";
    String imageBit = null;
    /**
     * Extra key for the booking or complaint id carried into MainActivity or LoginActivity.
     */
    public static final String KEY_BOOKING_ID = "booking_id";
    String titleString, imageString, dataString;
    /**
     * Created on demand: the payment branch always makes a new one, the completion branch only
     * when none exists yet.
     */
    private DBHelper dbHelper;
    /**
     * Evaluated once when the service object is created, as epoch seconds reduced modulo
     * Integer.MAX_VALUE so the cast yields a non-negative int; e.g. 5,000,000,000 seconds becomes
     * 705,032,706. Both showNotificationOnStatusBar overloads post under this id, so while the
     * same instance lives a newer notification replaces the older one.
     */
    int notificationId = (int) (new Date().getTime()/1000 % Integer.MAX_VALUE);
    // Channel Id
    private String channelId = "my_channel_01";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        super.onMessageReceived(remoteMessage);
        Map<String, String> data = null;
        // Messages with an empty data map are ignored entirely.
        if (remoteMessage.getData().size() > 0) {


            Bundle bundle = new Bundle();
            for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }


            try {
                data = remoteMessage.getData();
                Log.d("onMessageReceived", remoteMessage.getData().toString());
                try {

                    // A payload without "type" leaves dataString null, so the first equals call
                    // throws and the inner catch logs it; nothing is shown.
                    dataString = data.get("type");

                        // Promotions are shown whether or not the user is logged in; the overload
                        // then sends taps to LoginActivity when logged out.
                        if (dataString.equals("promotion")) {

                            // Image and title go into instance fields, which keep these values
                            // until a later promotion replaces them.
                            imageString = data.get("image");
                            titleString = data.get("title");
                            String message = data.get("message");
                            String type = data.get("type");
                            showNotificationOnStatusBar(titleString, message, imageString,type,"");
                        }


                       else if(dataString.equals("booking_expired")) {
                            String customer_id = data.get("customer_id");
                            String booking_Id = data.get("booking_id");
                            String message = data.get("message");
                            String title = data.get("title");
                            // Expiry notices are dropped silently when the "isLogin" preference is
                            // false or missing.
                            if(PreferenceConnector.readBoolean(MyFirebaseMessagingService.this, "isLogin", false)){
                                showNotificationOnStatusBar(title, message, "",dataString,booking_Id);
                            }
                        }

                       else if(dataString.equals("complaint")) {
                            String message = data.get("message");
                            String complaint_id = data.get("data");
                            // The "data" field must itself be a JSON string with an "id" key; a
                            // missing field or key throws, and the inner catch then skips the
                            // notification.
                            JSONObject json = new JSONObject(complaint_id);
                            String finalMessage = json.getString("id");

                            if(PreferenceConnector.readBoolean(MyFirebaseMessagingService.this, "isLogin", false)){
                                showNotificationOnStatusBar("", message, "",dataString,finalMessage);
                            }
                        }

                            else  if (dataString.equalsIgnoreCase(BOOKING_NOTIFICATION)) {
                            // The sub-branches below choose an action by searching the free-text
                            // message for keywords, in the order booked, cancelled, Kindly pay,
                            // then the progress words.
                            String title = data.get(KEY_TITLE);
                            String message = data.get(KEY_PRAMOTATION);
                                Log.e("dialog","background activity");
                                if(PreferenceConnector.readBoolean(MyFirebaseMessagingService.this, "isLogin", false)) {
                                    // The notification is posted before the keyword checks, so it
                                    // appears even if later parsing of a payment body fails.
                                    showNotificationOnStatusBar(title, message, dataString);
                                    // Shared status-update broadcast; only the cancelled, billing
                                    // and progress branches send it, each with a "status" extra.
                                    Intent intentStatus = new Intent("updateBookingStatus");

                                    // A message containing both "booked" and "cancelled" takes
                                    // this branch because it is tested first.
                                    if (message.contains("booked")) {
                                        Intent messageIntent = new Intent("booked");
                                        LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(messageIntent);
                                    } else if (message.contains("cancelled")) {
                                        // Cancellation sends two broadcasts: the status update
                                        // with "cancelled" and a separate "cancelled" action.
                                        intentStatus.putExtra("status", "cancelled");
                                        LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(intentStatus);

                                        Intent messageIntent = new Intent("cancelled");
                                        LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(messageIntent);

                                        // The dialog activity launches only when the app is in the
                                        // foreground; otherwise the user has just the
                                        // notification.
                                        if (Utils.isForeground(MyFirebaseMessagingService.this)) {
                                            Intent intent = new Intent(MyFirebaseMessagingService.this, BookingAccpetedDialog.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.putExtra(KEY_TITLE, title);
                                            intent.putExtra(KEY_PRAMOTATION, message);
                                            startActivity(intent);
                                        }
                                    }else if(message.contains("Kindly pay")){
                                        // The billing status is broadcast before parsing, so
                                        // listeners update even when the body is not valid JSON.
                                        intentStatus.putExtra("status", "billing");
                                        LocalBroadcastManager.getInstance(this).sendBroadcast(intentStatus);

                                        // The payment message body is a JSON object with amount, text and booking_id
                                        String amount = null, customerMessage = null, booking_id = null;

                                        // A non-JSON body throws JSONException here, which skips
                                        // the record and the dialog below; optString then gives an
                                        // empty string for any missing key.
                                        JSONObject json = new JSONObject(message);

                                        // The dialog intent is built before the database write but
                                        // started only when the app is in the foreground.
                                        Intent intent = new Intent(MyFirebaseMessagingService.this, PaymentDialog.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        amount = json.optString("amount");
                                        customerMessage = json.optString("text");
                                        booking_id = json.optString("booking_id");

                                        intent.putExtra("amount", amount);
                                        intent.putExtra("message", customerMessage);
                                        intent.putExtra("booking_id",booking_id);
                                        // A null anywhere in the chain to the user id throws, and
                                        // the inner catch then skips saving and the dialog. The
                                        // record is stored under the booking id that the
                                        // complete_booking branch later deletes.
                                        PaymentTransactionDataModel paymentTransactionDataModel =
                                                new PaymentTransactionDataModel(booking_id,amount,
                                                        DataController.getInstance().getUserData().getUser().getId().toString(),
                                                        "",customerMessage, "","");

                                        // Database errors are printed and swallowed, and the
                                        // foreground check and dialog launch still run.
                                        try{
                                            dbHelper = new DBHelper(MyFirebaseMessagingService.this);
                                            dbHelper.savePayNowPaymentTransaction(paymentTransactionDataModel);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        if (Utils.isForeground(MyFirebaseMessagingService.this)) {
                                            startActivity(intent);
                                        }

                                    }else {
                                        // Because "unloaded" contains "loaded", the second test
                                        // keeps unloading messages out of the loading status; e.g.
                                        // "Goods unloaded" fails this test and "reaching", then
                                        // matches "unloaded" and sends "unloading".
                                        if(message.contains("loaded") && !message.contains("unloaded")){
                                            intentStatus.putExtra("status","loading");
                                        }else if(message.contains("reaching")){
                                            intentStatus.putExtra("status","reaching destination");
                                        }else if(message.contains("unloaded")){
                                            intentStatus.putExtra("status","unloading");
                                        }else {
                                            // Listeners receive exactly "unknow" for booking
                                            // messages matching no keyword.
                                            intentStatus.putExtra("status","unknow");
                                        }

                                        LocalBroadcastManager.getInstance(this).sendBroadcast(intentStatus);
                                        if (Utils.isForeground(MyFirebaseMessagingService.this)) {

                                            Intent intent = new Intent(MyFirebaseMessagingService.this, BookingAccpetedDialog.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.putExtra(KEY_TITLE, title);
                                            intent.putExtra(KEY_PRAMOTATION, message);
                                            startActivity(intent);
                                        }
                                    }

                                }



                        }
                        else if(dataString.equalsIgnoreCase("favourite_driver_customer")){
                            // Shown without a login check; the three-argument overload always
                            // targets MainActivity.
                            showNotificationOnStatusBar(data.get("title"),data.get("message"),"");
                        }  else if(dataString.equalsIgnoreCase("complete_booking")){
                            String title = data.get("title");
                            String message = data.get("message");
                            String booking_id  = data.get("booking_id");

                            // Completion clears any pay-now record the billing branch saved for
                            // this booking; failures are printed and ignored.
                            try{
                                if (dbHelper == null) {
                                    dbHelper = new DBHelper(MyFirebaseMessagingService.this);
                                }
                                dbHelper.deletePaymentTransactionByBookingID(booking_id);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            Intent intentStatus = new Intent("updateBookingStatus");
                            intentStatus.putExtra("status", "complete");
                            LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(intentStatus);
                            // Unlike the booking branches, this dialog launches with no login or
                            // foreground check.
                            Intent intent = new Intent(MyFirebaseMessagingService.this, BookingAccpetedDialog.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra(KEY_TITLE, title);
                            intent.putExtra(KEY_PRAMOTATION, message);
                            startActivity(intent);

                        }


                    // Reached only when nothing above threw, so dataString is non-null here.
                    Log.e("dataString", dataString);
                } catch (Exception e) {
                    Log.e("Exception1", e.toString());
                }


            } catch (ArrayIndexOutOfBoundsException e) {
                // Only ArrayIndexOutOfBoundsException reaches this outer handler; the inner catch
                // takes every other exception first.
                Log.e("Exception3", e.toString());
            }
        }

    }

    /**
     * Posts a notification whose tap opens MainActivity when logged in or LoginActivity otherwise,
     * with title, message, type, booking id and image URL as extras. A non-empty image string is
     * downloaded and shown as a big picture, and promotion types also bump a stored unread count
     * that is broadcast to listeners.
     */
    private void showNotificationOnStatusBar(String title,String message, String imageString, String type, String booking_id) {
        Log.e("booking notification: ", title+"///"+message+"///"+imageString);


        if(PreferenceConnector.readBoolean(MyFirebaseMessagingService.this, "isLogin", false)){
            intent = new Intent(MyFirebaseMessagingService.this, MainActivity.class);
            // The empty action keeps this PendingIntent apart from the "payment" and "other" ones
            // that the three-argument overload builds for MainActivity with the same request code
            // 0.
            intent.setAction("");

        }else {
            intent = new Intent(MyFirebaseMessagingService.this, LoginActivity.class);
        }
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_PRAMOTATION, message);
        intent.putExtra(NOTIFICATION_TYPE, type);
        intent.putExtra(KEY_BOOKING_ID, booking_id);
        intent.putExtra(KEY_IMAGE, imageString);
        // Request code 0 with FLAG_UPDATE_CURRENT means a later call with an equal intent (same
        // target and action) replaces the existing PendingIntent's extras, so an older
        // notification still on screen opens with the newest extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        long[] vibrate = {500, 1000};
        // On API 26 and later the channel is registered before posting; older versions have no
        // channels.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            Bitmap icon = BitmapFactory.decodeResource(getResources(),R.drawable.notification_large_icon);

            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(channelId, getResources().getString(R.string.app_name), importance);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this,channelId)
                    .setLargeIcon(icon)
                    .setTicker("MaalGaadi")

                    .setContentText(message)
                    .setAutoCancel(true)
                    .setChannelId(channelId)
                    .setContentIntent(pendingIntent)
                    .setSound(sound)
                    .setVibrate(vibrate);

            // A non-null string with at least one character is treated as an image URL and fetched
            // on the current thread before posting; a failed fetch gives a null bitmap.
            if(imageString != null && imageString != "" && imageString.length() != 0){
                // In this API 26+ branch the title is set only as the expanded big-picture title,
                // while the text-only branch below sets it as the content title.
                notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                        .bigPicture(getBitmapFromURL(imageString))
                        .setBigContentTitle(title))
                        .setColor(getResources().getColor(R.color.notification_color))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentText(message);

            }else {
                notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setColor(getResources().getColor(R.color.notification_color))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title);

            }

            NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            // Registering on every call ensures the channel exists before notify; it always uses
            // channelId and the app name.
            notificationManager.createNotificationChannel(mChannel);

            notificationManager.notify(notificationId, notificationBuilder.build());
        }else {
            Bitmap icon = BitmapFactory.decodeResource(getResources(),
                    R.drawable.notification_large_icon);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this,channelId)
                    .setLargeIcon(icon)
                    .setTicker("MaalGaadi")
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setChannelId(channelId)
                    .setContentIntent(pendingIntent)
                    .setSound(sound)
                    .setVibrate(vibrate);

            // Below API 26 the content title is already on the builder, and the message becomes
            // the picture's summary text.
            if(imageString != null && imageString != "" && imageString.length() != 0){
                notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                        .bigPicture(getBitmapFromURL(imageString))
                        .setSummaryText(message))
                        .setColor(getResources().getColor(R.color.notification_color))
                        .setSmallIcon(R.mipmap.ic_launcher);

            }else {
                notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setColor(getResources().getColor(R.color.notification_color))
                        .setSmallIcon(R.mipmap.ic_launcher);

            }

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, notificationBuilder.build());
        }


        // type is non-null here because callers pass the payload's type or dataString, both
        // non-null once dispatch has matched.
        if(type.equalsIgnoreCase(PROMOTIONAL_NOTIFICATION)){
            if(PreferenceConnector.readBoolean(MyFirebaseMessagingService.this, "isLogin", false)){
                // Unread promotion count kept in preferences under "noti": e.g. a stored 3 becomes
                // 4, is written back and is sent with the broadcast.
                int value = PreferenceConnector.readInteger(getBaseContext(),"noti",0);
                value++;
                PreferenceConnector.writeInteger(getBaseContext(),"noti",value);
                // The action string equals BOOKING_NOTIFICATION; the type and new count travel as
                // extras.
                Intent intent = new Intent("booking_notification");
                intent.putExtra("Notification_type",type);
                intent.putExtra("noti",value);
                LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(intent);
            }

        }


    }


    /**
     * Downloads and decodes an image synchronously, blocking the caller for the whole request. It
     * returns null when the URL is malformed or the connection or read fails with an IOException,
     * and BitmapFactory also yields null for data it cannot decode.
     */
    public Bitmap getBitmapFromURL(String strURL) {
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Posts a text-only notification whose tap opens MainActivity with CLEAR_TOP, using the action
     * "payment" for messages containing "Kindly pay" and "other" for the rest; the extras carry
     * the raw message while the shown text is unpacked from payment JSON.
     */
    private void showNotificationOnStatusBar(String title_name,String bodyMessage,String flag) {

        String message = bodyMessage;

       Intent pushNotification = new Intent(getApplicationContext(), MainActivity.class);
        Log.e("dialog_open","dialog_open");
        pushNotification.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Shown text: the "text" field of a payment JSON body, otherwise the raw message
        String amount = null, customerMessage = message, booking_id = null;
        if(bodyMessage.contains("Kindly pay")){
           pushNotification.setAction("payment");
            try {

                // If parsing fails, the catch leaves customerMessage as the raw body; if it
                // succeeds without a "text" key, optString makes the shown text empty.
                JSONObject json = new JSONObject(message);
                amount = json.optString("amount");
                customerMessage = json.optString("text");
                booking_id = json.optString("booking_id");
                Log.e("onMessageReceived2","onMessageReceived"+customerMessage);

            } catch (JSONException e) {

                e.printStackTrace();

            }

        }

        else {
            pushNotification.setAction("other");
        }

        pushNotification.putExtra(KEY_TITLE, title_name);
        // The raw body, JSON included for payments, goes into the extra, so MainActivity receives
        // it unparsed.
        pushNotification.putExtra(KEY_PRAMOTATION, message);

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        long[] vibrate = {500, 1000};

        // The "payment" and "other" actions keep two separate PendingIntents under request code 0,
        // each refreshed with the latest extras by FLAG_UPDATE_CURRENT.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, pushNotification , PendingIntent.FLAG_UPDATE_CURRENT);
        // Both API branches style the shown text the same way; only channel registration differs.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            Bitmap icon = BitmapFactory.decodeResource(getResources(),R.drawable.notification_large_icon);

            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(channelId, getResources().getString(R.string.app_name), importance);

            Log.e("click_notification","click_notification");
            Log.e("onMessageReceived3","onMessageReceived"+ customerMessage);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this,channelId)
                    .setLargeIcon(icon)
                    .setTicker("MaalGaadi")
                    .setContentText(customerMessage)
                    .setAutoCancel(true)
                    .setChannelId(channelId)
                    .setSound(sound)
                    .setContentIntent(pendingIntent)
                    .setVibrate(vibrate);

                notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(customerMessage))
                        .setColor(getResources().getColor(R.color.notification_color))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title_name);


            NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);

            notificationManager.notify(notificationId, notificationBuilder.build());
        }else {
            Log.e("click_notification2","click_notification2");
            Log.e("onMessageReceived4","onMessageReceived"+ customerMessage);
            Bitmap icon = BitmapFactory.decodeResource(getResources(),
                    R.drawable.notification_large_icon);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this,channelId)
                    .setLargeIcon(icon)
                    .setTicker("MaalGaadi")
                    .setContentText(customerMessage)
                    .setAutoCancel(true)
                    .setChannelId(channelId)
                    .setContentIntent(pendingIntent)
                    .setSound(sound)
                    .setVibrate(vibrate);

                notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(customerMessage))
                        .setColor(getResources().getColor(R.color.notification_color))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title_name);


            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, notificationBuilder.build());
        }



    }

    /**
     * Posts a notification that opens SplashActivity with "title" and "msg" extras. One fixed id
     * serves as both request code and notification id, so each call replaces the previous one; the
     * icon argument is shown as the notification's number.
     */
    private void sendFavDriverNotification(int icon, String title, String message) {
        int id = 611991;
        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("msg", message);


        PendingIntent pendingIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(MyFirebaseMessagingService.this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker("MaalGaadi")
                .setContentTitle(title)
                .setLargeIcon(largeIcon)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setNumber(icon)
                .setSound(defaultSoundUri)
                .setVibrate(new long[]{500, 1000});

        // Passing the builder to the BigTextStyle constructor attaches the style to it, so build()
        // includes the expanded text even though the style variable is not used afterwards.
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle(notificationBuilder)
                .bigText(message);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(MyFirebaseMessagingService.this);
        notificationManager.notify(id, notificationBuilder.build());
    }
}
