/*
 * Builds and shows the app's popups. Each method inflates one layout into a new Dialog, fills its
 * title and message views, wires the button clicks and shows it, so nothing carries over between
 * calls except the static manage_city flag. Most methods share one pattern: a borderless dialog
 * with a transparent window, whose header is hidden and whose message gets a rounded top when the
 * title is an empty string. The buttons decide what happens next: a plain dismiss, a listener
 * callback, a fragment swap in root_container, a settings or store intent, or ending the process.
 * Each method creates and shows a window at once, so it must run on the UI thread with a Context
 * that can host a dialog.
 */
package mellalia.maalgaadicustomerapp.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.Interface.CancelBookingOrEditListener;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Registration.SignUpActivity;
import mellalia.maalgaadicustomerapp.TripDetail.RunningTripDatum;
import mellalia.maalgaadicustomerapp.TripDetail.TripFragment;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.booknow.HomeScreenFragment;
import mellalia.maalgaadicustomerapp.controller.DataController;
import mellalia.maalgaadicustomerapp.fragment.VehicleListFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.HashMap;

/**
 * Holds no per-call state, because every dialog is local to its method. Any instance behaves the
 * same, so callers can create one for each use.
 */
public class AlertUtils {

    /**
     * This flag is static, so all instances share it. In this class only the OK button of
     * showAlertBackNavigationToAddBooking changes it, setting it to true, and nothing here resets
     * it.
     */
    public static boolean manage_city = false;
    public String permissionRequired = "Permission Required!!";
    public String permissionRequiredText = "Permission required for this feature.";
    public String phoneStatePermissionRequiredText = "Access to Phone Services has been denied for MaalGaadi. Allow access to Call Services for MaalGaadi?";
    public String gpsLocationPermissionRequiredText = "Access to 'GPS Location' has been denied for MaalGaadi. Allow access to location services for MaalGaadi?";


    /**
     * This is the base variant: OK only dismisses. iscancelable decides whether the back key and
     * taps outside the dialog also close it.
     */
    public void showAlert(String title, String message, Context context, boolean iscancelable) {

        final Dialog alertDialog = new Dialog(context);
        // Dropping the platform title bar and making the window background transparent lets the
        // layout's own header and rounded drawables form the visible frame. requestWindowFeature
        // must come before setContentView, or the platform throws.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setContentView(R.layout.alert_popup);
        alertDialog.setCancelable(iscancelable);


        TextView btnOk;
        LinearLayout titleContainer;
        TextView alertTitle;
        TextView alertMessage;

        // The views can only be found after setContentView. The ids are cast to Button and
        // LinearLayout, so the layout must declare those widget types under these ids.
        btnOk = (Button) alertDialog.findViewById(R.id.button_yes);
        titleContainer = (LinearLayout) alertDialog.findViewById(R.id.title_container);
        alertTitle = (TextView) alertDialog.findViewById(R.id.textView_title);
        alertMessage = (TextView) alertDialog.findViewById(R.id.textView_message);
        // The message is set before the title branch, so it appears whichever way the branch goes.
        alertMessage.setText(message);

        // Only a non-null empty title, such as "", hides the header and gives the message the
        // rounded-top background. INVISIBLE keeps the header's space. A null title takes the else
        // branch, so the header stays visible with empty text.
        if (title != null && TextUtils.isEmpty(title)) {
            titleContainer.setVisibility(View.INVISIBLE);
            alertMessage.setBackgroundResource(R.drawable.bg_popup_white_background_round_top);
        } else {
            titleContainer.setVisibility(View.VISIBLE);
            alertMessage.setBackgroundResource(R.drawable.background_white);
            alertTitle.setText(title);
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Uses the same layout and title rule as showAlert, but OK runs only the caller's listener.
     * Nothing here dismisses the dialog on click, so closing it from OK is up to that listener.
     */
    public void showAlertForExclusive(final Dialog dialog, String title, String message, Context context, boolean iscancelable, View.OnClickListener onclickListener) {

        final Dialog alertDialog = new Dialog(context);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setContentView(R.layout.alert_popup);
        alertDialog.setCancelable(iscancelable);

        TextView btnOk;
        LinearLayout titleContainer;
        TextView alertTitle;
        TextView alertMessage;

        btnOk = (Button) alertDialog.findViewById(R.id.button_yes);
        titleContainer = (LinearLayout) alertDialog.findViewById(R.id.title_container);
        alertTitle = (TextView) alertDialog.findViewById(R.id.textView_title);
        alertMessage = (TextView) alertDialog.findViewById(R.id.textView_message);
        alertMessage.setText(message);

        if (title != null && TextUtils.isEmpty(title)) {
            titleContainer.setVisibility(View.INVISIBLE);
            alertMessage.setBackgroundResource(R.drawable.bg_popup_white_background_round_top);
        } else {
            titleContainer.setVisibility(View.VISIBLE);
            alertMessage.setBackgroundResource(R.drawable.background_white);
            alertTitle.setText(title);
        }

        // The given listener replaces the default dismiss handler completely.
        btnOk.setOnClickListener(onclickListener);

        alertDialog.show();
    }

    /**
     * OK first records the profile as complete in preferences. It then swaps HomeScreenFragment
     * into root_container with a slide animation and a back-stack entry, and only after that
     * dismisses the dialog.
     */
    public void showAlertProfile(String title, String message, final AppCompatActivity context, boolean iscancelable) {
        final Dialog alertDialog = new Dialog(context);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setContentView(R.layout.alert_popup);
        alertDialog.setCancelable(iscancelable);

        TextView btnOk;
        LinearLayout titleContainer;
        TextView alertTitle;
        TextView alertMessage;

        btnOk = (Button) alertDialog.findViewById(R.id.button_yes);
        titleContainer = (LinearLayout) alertDialog.findViewById(R.id.title_container);
        alertTitle = (TextView) alertDialog.findViewById(R.id.textView_title);
        alertMessage = (TextView) alertDialog.findViewById(R.id.textView_message);
        alertMessage.setText(message);

        if (title != null && TextUtils.isEmpty(title)) {
            titleContainer.setVisibility(View.INVISIBLE);
            alertMessage.setBackgroundResource(R.drawable.bg_popup_white_background_round_top);
        } else {
            titleContainer.setVisibility(View.VISIBLE);
            alertMessage.setBackgroundResource(R.drawable.background_white);
            alertTitle.setText(title);
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The preference write comes first, so the flag is stored before the new fragment
                // is created.
                PreferenceConnector.writeBoolean(context, "is_profile_completed", true);
                // The back-stack entry is named after HomeScreenFragment's class.
                // showAlertTripDetailsNavigation later pops back to an entry with this name.
                context.getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.right_in, R.anim.left_out)
                        .replace(R.id.root_container, new HomeScreenFragment())
                        .addToBackStack(HomeScreenFragment.class.getName()).commit();
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Uses the AppCompat AlertDialog builder instead of a custom layout. It gets the theme's
     * standard title and message and one OK button that dismisses, and a builder dialog is
     * cancelable by default.
     */
    public void showPriceAlert(Context context, String title, String message) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Shows a non-cancelable update prompt on update_popup. Back and outside taps do nothing, so
     * OK is the only way out, and OK opens the store listing before dismissing.
     */
    public void showUpdateAppAlert(String title, String message, final Activity context) {

        final Dialog alertDialog = new Dialog(context);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setContentView(R.layout.update_popup);
        alertDialog.setCancelable(false);


        TextView btnOk;
        LinearLayout titleContainer;
        TextView alertTitle;
        TextView alertMessage;

        btnOk = (Button) alertDialog.findViewById(R.id.button_yes);
        titleContainer = (LinearLayout) alertDialog.findViewById(R.id.title_container);
        alertTitle = (TextView) alertDialog.findViewById(R.id.textView_title);
        alertMessage = (TextView) alertDialog.findViewById(R.id.textView_message);
        alertMessage.setText(message);

        if (title != null && TextUtils.isEmpty(title)) {
            titleContainer.setVisibility(View.INVISIBLE);
            alertMessage.setBackgroundResource(R.drawable.bg_popup_white_background_round_top);
        } else {
            titleContainer.setVisibility(View.VISIBLE);
            alertMessage.setBackgroundResource(R.drawable.background_white);
            alertTitle.setText(title);
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A market: URI of the form details?id=<package> is the Play Store deep link to an
                // app's page. Here the id is this app's own package name.
                String url = "market://details?id=mellalia.maalgaadicustomerapp";
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(i);
                alertDialog.dismiss();
            }
        });


        // Showing a dialog for an activity that is finishing can throw a bad-token error from the
        // window manager. In that case the popup is simply never shown.
        if (!context.isFinishing()) {
            alertDialog.show();
        }


    }

    /**
     * message is not display text here. It is a path appended to AppConstants.IMAGE_BASE_URL; for
     * example, message "a.png" loads IMAGE_BASE_URL + "a.png". The dialog can be closed with back,
     * an outside tap or the close icon.
     */
    public void shownotificationImageDialog(final Activity context, String title, String message) {

        final Dialog alertDialog = new Dialog(context);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setContentView(R.layout.notification_image_dialog);
        alertDialog.setCancelable(true);


        ImageView imgTxt;
        ImageView cancelBtn;
        imgTxt = (ImageView) alertDialog.findViewById(R.id.notification_dialog_image_txt);
        cancelBtn = (ImageView) alertDialog.findViewById(R.id.notification_dialog_image_cancel);
        // Glide loads the image asynchronously and ties the request to the activity's lifecycle.
        // If the load fails, the launcher icon is shown instead.
        Glide.with(context).load(AppConstants.IMAGE_BASE_URL + message)
                .apply(new RequestOptions().
                        error(R.mipmap.ic_launcher))
                .into(imgTxt);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // Uses the same finishing check as showUpdateAppAlert, so a closing activity never gets
        // this popup.
        if (!context.isFinishing()) {
            alertDialog.show();
        }
    }

    /**
     * Text variant of the notification popup, with its own layout and view ids. Because
     * setCancelable(false) is set, OK is the only way to close it. The empty-title rule is the
     * same as in showAlert.
     */
    public void shownotificationTextAppAlert(final Activity context, String title, String message) {

        final Dialog alertDialog = new Dialog(context);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setContentView(R.layout.notification_msg_popup);
        alertDialog.setCancelable(false);


        TextView alertMessage;
        TextView alertTitle;
        Button btnOk;
        LinearLayout titleContainer;

        titleContainer = (LinearLayout) alertDialog.findViewById(R.id.title_container);
        alertTitle = (TextView) alertDialog.findViewById(R.id.notification_dialog_textView_title);
        alertMessage = (TextView) alertDialog.findViewById(R.id.notification_dialog_textView_message);
        btnOk = (Button) alertDialog.findViewById(R.id.notification_dialog_textView_ok);

        alertMessage.setText(message);

        if (title != null && TextUtils.isEmpty(title)) {
            titleContainer.setVisibility(View.INVISIBLE);
            alertMessage.setBackgroundResource(R.drawable.bg_popup_white_background_round_top);
        } else {
            titleContainer.setVisibility(View.VISIBLE);
            alertMessage.setBackgroundResource(R.drawable.background_white);
            alertTitle.setText(title);
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                alertDialog.dismiss();
            }
        });

        if (!context.isFinishing()) {
            alertDialog.show();
        }


    }


    /**
     * Two-choice booking popup. Yes passes tripId to the listener's onCancel, No passes
     * editPosition and tripId to onEdit, and each button dismisses after its callback.
     */
    public void showCancelAlert(String title, String message, final CancelBookingOrEditListener linitenr, final long tripId, final int editPosition, Context context) {

        final Dialog alertDialog = new Dialog(context);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setContentView(R.layout.alert_cancel_booking);
        // The popup is cancelable, so back or an outside tap closes it without calling either
        // listener method.
        alertDialog.setCancelable(true);


        TextView btnYes;
        TextView btnNo;
        LinearLayout titleContainer;
        TextView alertTitle;
        TextView alertMessage;

        btnYes = (Button) alertDialog.findViewById(R.id.button_yes);
        btnNo = (Button) alertDialog.findViewById(R.id.button_no);
        titleContainer = (LinearLayout) alertDialog.findViewById(R.id.title_container);
        alertTitle = (TextView) alertDialog.findViewById(R.id.textView_title);
        alertMessage = (TextView) alertDialog.findViewById(R.id.textView_message);

        alertMessage.setText(message);

        if (title != null && TextUtils.isEmpty(title)) {
            titleContainer.setVisibility(View.INVISIBLE);
            alertMessage.setBackgroundResource(R.drawable.bg_popup_white_background_round_top);
        } else {
            titleContainer.setVisibility(View.VISIBLE);
            alertMessage.setBackgroundResource(R.drawable.background_white);
            alertTitle.setText(title);
        }

        // title must be non-null at this point, because equalsIgnoreCase is called on it. A title
        // of "Pending" in any letter case, such as "PENDING", hides No with INVISIBLE, so only
        // cancelling is offered and the button keeps its space in the layout.
        if (title.equalsIgnoreCase("Pending")) {
            btnNo.setVisibility(View.INVISIBLE);
        } else {
            btnNo.setVisibility(View.VISIBLE);
        }

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                linitenr.onCancel(tripId);
                alertDialog.dismiss();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                linitenr.onEdit(editPosition, tripId);
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * This method is static, so it needs no AlertUtils instance. The title line is built from the
     * booking id: bookingId "1234" gives "Booking ID: 1234", and a null id gives "Booking ID:
     * null".
     */
    public static void showNotification(final String message,String bookingId, Context context){

        final Dialog notificationDialog = new Dialog(context);
        notificationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        notificationDialog.setContentView(R.layout.notification_popup_layout);

        // Unlike most methods here, the window background is the curved popup drawable rather than
        // transparent, so the window itself draws the rounded frame.
        notificationDialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popup_curve_background));
        TextView notificationTextView = (TextView)notificationDialog.findViewById(R.id.mg_notification_title);
        notificationTextView.setText(String.format("Booking ID: %s",bookingId));

        TextView notificationMessageBody = (TextView)notificationDialog.findViewById(R.id.mg_notification_messagebody_text);
        notificationMessageBody.setText(message);

        Button okButton = (Button)notificationDialog.findViewById(R.id.mg_notification_ok_btn);
        // Not cancelable, so the OK button is the only way to close it.
        notificationDialog.setCancelable(false);
        notificationDialog.show();
        // The listener is attached after show(). This still works because clicks are delivered
        // later on the same UI thread.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationDialog.dismiss();
            }
        });

    }

    /**
     * Full-screen viewer. It shows imgurl as an image when the URL is non-empty, and otherwise
     * shows exclusive_date as text. title always goes into the top bar text.
     */
    public void fullViewImgAutoplay(final Context context, String imgurl,
                                    String title, String exclusive_date) {
        // The translucent no-title theme lets the full-screen layout sit over the current screen
        // without a frame.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.display_full_screen_view);

        Window window = dialog.getWindow();

        WindowManager.LayoutParams wlp = window.getAttributes();
        TextView toolbar_dialog = (TextView) dialog.findViewById(R.id.toolbar_dialog);

        toolbar_dialog.setText(title);

        wlp.gravity = Gravity.CENTER;
        // Clears only the blur-behind bit by ANDing with its complement, so every other window
        // flag stays as it was.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        // Sets the window to MATCH_PARENT in both directions after the attributes are applied, so
        // the viewer fills the screen.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // The dialog is shown before its views are wired. Its content was set earlier, so the
        // lookups below still find the views.
        dialog.show();


        ImageView img_fullview = (ImageView) dialog.findViewById(R.id.imageView_fullscreen);

        TextView txt_fullscreen = (TextView) dialog.findViewById(R.id.txt_fullscreen);

        ImageView cencel = (ImageView) dialog.findViewById(R.id.img_autoplay_cancenBtn);

        cencel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // Null or "" takes the text branch; for example, imgurl "" hides the image and shows
        // exclusive_date. Any non-empty URL goes to Glide, even one of only spaces.
        if (imgurl != null && !imgurl.equalsIgnoreCase("")) {

            img_fullview.setVisibility(View.VISIBLE);
            txt_fullscreen.setVisibility(View.GONE);

            // The placeholder and the error image are applied as two separate RequestOptions. Both
            // use the launcher icon: the first shows while loading, the second on failure.
            Glide.with(context).load(imgurl)
                    .apply(new RequestOptions().
                            placeholder(R.mipmap.ic_launcher))
                    .apply(new RequestOptions().
                            error(R.mipmap.ic_launcher))
                    .into(img_fullview);

        } else {
            txt_fullscreen.setVisibility(View.VISIBLE);
            img_fullview.setVisibility(View.GONE);
            txt_fullscreen.setText(exclusive_date);

        }

    }

    /* show popup truck booking  experience alert*/
    public void showTripExpNotification(String message, String bookingId, String title, Context context) {

        final String id = bookingId;
        final Dialog myDialog = new Dialog(context);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.popup_booking_exp);

        //set height and width of dialog
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the current window attributes first, so only the size changes: full screen width,
        // with the height wrapping the content.
        lp.copyFrom(myDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        myDialog.getWindow().setAttributes(lp);

        // The curved drawable is set as the window background after the size change, so it frames
        // the full-width window.
        myDialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popup_curve_background));
        TextView title_txt = (TextView) myDialog.findViewById(R.id.popup_exp_title);
        TextView message_txt = (TextView) myDialog.findViewById(R.id.popup_exp_text);
        Button btn_cancel = (Button) myDialog.findViewById(R.id.popup_exp_cancel_btn);
        Button btn_rebooking = (Button) myDialog.findViewById(R.id.popup_exp_rebooking_btn);
        title_txt.setText(title);
        message_txt.setText(message);

        // With both calls, neither outside taps nor the back key close this popup.
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setCancelable(false);
        myDialog.show();

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("booking_id", id);
                params.put("flag", "0");
            }
        });

        btn_rebooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("booking_id", id);
                params.put("flag", "1");

            }
        });


    }

    /**
     * The argument order here is message before title, unlike showAlert. The dialog is
     * non-cancelable. OK dismisses first, then replaces root_container with a new
     * VehicleListFragment, slide-animated and added to the back stack under its class name, so
     * back returns to the previous fragment.
     */
    public void showAlertVehicleListNavigation(String message, String title, final AppCompatActivity activity) {

        final Dialog alertDialog = new Dialog(activity);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setContentView(R.layout.alert_popup);
        alertDialog.setCancelable(false);

        TextView btnOk;
        LinearLayout titleContainer;
        TextView alertTitle;
        TextView alertMessage;

        btnOk = (Button) alertDialog.findViewById(R.id.button_yes);
        titleContainer = (LinearLayout) alertDialog.findViewById(R.id.title_container);
        alertTitle = (TextView) alertDialog.findViewById(R.id.textView_title);
        alertMessage = (TextView) alertDialog.findViewById(R.id.textView_message);
        alertMessage.setText(message);

        if (title != null && TextUtils.isEmpty(title)) {
            titleContainer.setVisibility(View.INVISIBLE);
            alertMessage.setBackgroundResource(R.drawable.bg_popup_white_background_round_top);
        } else {
            titleContainer.setVisibility(View.VISIBLE);
            alertMessage.setBackgroundResource(R.drawable.background_white);
            alertTitle.setText(title);
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                alertDialog.dismiss();
                activity.getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.right_in, R.anim.left_out)
                        .replace(R.id.root_container, new VehicleListFragment())
                        .addToBackStack(VehicleListFragment.class.getName()).commit();

            }
        });

        alertDialog.show();
    }

    /**
     * OK sets the static manage_city flag, then replaces root_container with a HomeScreenFragment
     * built from cityid, latitude and longitude. Unlike showAlertProfile, this swap has no custom
     * animation.
     */
    public void showAlertBackNavigationToAddBooking(String title, String message, final long cityid, final double latitude, final double longitude, final AppCompatActivity activity) {
        final Dialog alertDialog = new Dialog(activity);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setContentView(R.layout.alert_popup);
        alertDialog.setCancelable(false);


        TextView btnOk;
        LinearLayout titleContainer;
        TextView alertTitle;
        TextView alertMessage;

        btnOk = (Button) alertDialog.findViewById(R.id.button_yes);
        titleContainer = (LinearLayout) alertDialog.findViewById(R.id.title_container);
        alertTitle = (TextView) alertDialog.findViewById(R.id.textView_title);
        alertMessage = (TextView) alertDialog.findViewById(R.id.textView_message);
        alertMessage.setText(message);

        if (title != null && TextUtils.isEmpty(title)) {
            titleContainer.setVisibility(View.INVISIBLE);
            alertMessage.setBackgroundResource(R.drawable.bg_popup_white_background_round_top);
        } else {
            titleContainer.setVisibility(View.VISIBLE);
            alertMessage.setBackgroundResource(R.drawable.background_white);
            alertTitle.setText(title);
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                alertDialog.dismiss();
                // The flag is set before the transaction is committed, so it is already true when
                // the new fragment is created.
                manage_city = true;
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.root_container, HomeScreenFragment.newInstance(cityid, latitude, longitude))
                        .addToBackStack(HomeScreenFragment.class.getName()).commit();

            }
        });

        alertDialog.show();
    }

    /**
     * Uses alert_popup_model and hides the title view outright, so a passed title never appears.
     * The header container's visibility depends on message instead of title.
     */
    public void showAlertTripDetailsNavigation(String title, String message, final AppCompatActivity activity, final RunningTripDatum data) {

        final Dialog alertDialog = new Dialog(activity);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setContentView(R.layout.alert_popup_model);
        // The popup is non-cancelable, so OK is the only way out.
        alertDialog.setCancelable(false);


        TextView btnOk;
        LinearLayout titleContainer;
        TextView alertTitle;
        TextView alertMessage;

        btnOk = (Button) alertDialog.findViewById(R.id.button_yes);
        titleContainer = (LinearLayout) alertDialog.findViewById(R.id.title_container);
        alertTitle = (TextView) alertDialog.findViewById(R.id.textView_title);
        alertMessage = (TextView) alertDialog.findViewById(R.id.textView_message);
        alertMessage.setText(message);
        alertTitle.setVisibility(View.GONE);

        // A non-null empty message hides the header container and rounds the message's top. Any
        // other message keeps the container visible, but the title text inside it stays GONE.
        if (message != null && TextUtils.isEmpty(message)) {
            titleContainer.setVisibility(View.INVISIBLE);
            alertMessage.setBackgroundResource(R.drawable.bg_popup_white_background_round_top);
        } else {
            titleContainer.setVisibility(View.VISIBLE);
            alertMessage.setBackgroundResource(R.drawable.background_white);
            alertTitle.setText(title);
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                alertDialog.dismiss();
                // popBackStack with flag 0 pops every entry above the most recent one named after
                // HomeScreenFragment's class and keeps that entry. If no such entry exists,
                // nothing is popped. The pop is queued and runs asynchronously.
                activity.getSupportFragmentManager().popBackStack(HomeScreenFragment.class.getName(), 0);
                // The trip data is stored in the DataController singleton before the switch, so it
                // is in place before TripFragment is shown.
                DataController.getInstance().setRunTripData(data);
                // switchFragment is called statically on MainActivity, not through the activity
                // parameter.
                MainActivity.switchFragment(new TripFragment());

            }
        });

        alertDialog.show();
    }

    /**
     * Behaves the same as showAlert, except that message comes before title in the parameters.
     */
    public void showAlert1(String message, String title, Context context, boolean iscancelable) {

        final Dialog alertDialog = new Dialog(context);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setContentView(R.layout.alert_popup);
        alertDialog.setCancelable(iscancelable);


        TextView btnOk;
        LinearLayout titleContainer;
        TextView alertTitle;
        TextView alertMessage;

        btnOk = (Button) alertDialog.findViewById(R.id.button_yes);
        titleContainer = (LinearLayout) alertDialog.findViewById(R.id.title_container);
        alertTitle = (TextView) alertDialog.findViewById(R.id.textView_title);
        alertMessage = (TextView) alertDialog.findViewById(R.id.textView_message);
        alertMessage.setText(message);

        if (title != null && TextUtils.isEmpty(title)) {
            titleContainer.setVisibility(View.INVISIBLE);
            alertMessage.setBackgroundResource(R.drawable.bg_popup_white_background_round_top);
        } else {
            titleContainer.setVisibility(View.VISIBLE);
            alertMessage.setBackgroundResource(R.drawable.background_white);
            alertTitle.setText(title);
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Uses its own layout without a title container, so the title is always set exactly as passed.
     * OK dismisses and then starts SignUpActivity from the given Context.
     */
    public void showAlertSignup(String message, String title, final Context context, boolean iscancelable) {

        final Dialog alertDialog = new Dialog(context);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setContentView(R.layout.popup_alert_signup_window);
        alertDialog.setCancelable(iscancelable);


        TextView btnOk;
        TextView alertTitle;
        TextView alertMessage;

        btnOk = (Button) alertDialog.findViewById(R.id.button_yes);
        alertTitle = (TextView) alertDialog.findViewById(R.id.textView_title);
        alertMessage = (TextView) alertDialog.findViewById(R.id.textView_message);
        alertTitle.setText(title);
        // Concatenating with an empty string turns a null message into the text "null" instead of
        // passing null to setText.
        alertMessage.setText("" + message);


        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                alertDialog.dismiss();
                Intent intent = new Intent(context, SignUpActivity.class);
                context.startActivity(intent);
            }
        });

        alertDialog.show();
    }


    /**
     * The dialog is non-cancelable. OK dismisses and then calls the activity's onBackPressed, so
     * the user leaves the screen just as with the back key.
     */
    public void showAlertBackNavigation(String title, String message, final AppCompatActivity activity) {
        final Dialog alertDialog = new Dialog(activity);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setContentView(R.layout.alert_popup);
        alertDialog.setCancelable(false);


        TextView btnOk;
        LinearLayout titleContainer;
        TextView alertTitle;
        TextView alertMessage;

        btnOk = (Button) alertDialog.findViewById(R.id.button_yes);
        titleContainer = (LinearLayout) alertDialog.findViewById(R.id.title_container);
        alertTitle = (TextView) alertDialog.findViewById(R.id.textView_title);
        alertMessage = (TextView) alertDialog.findViewById(R.id.textView_message);
        alertMessage.setText(message);

        if (title != null && TextUtils.isEmpty(title)) {
            titleContainer.setVisibility(View.INVISIBLE);
            alertMessage.setBackgroundResource(R.drawable.bg_popup_white_background_round_top);
        } else {
            titleContainer.setVisibility(View.VISIBLE);
            alertMessage.setBackgroundResource(R.drawable.background_white);
            alertTitle.setText(title);
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                alertDialog.dismiss();
                activity.onBackPressed();
            }
        });

        alertDialog.show();
    }

    /**
     * Two-button permission popup on alert_show_gps. Yes dismisses and opens this app's details
     * page in the system settings, where permissions can be granted. No ends the app.
     */
    public void showForGps(String title, String message, final Context context, boolean iscancelable) {

        final Dialog alertDialog = new Dialog(context);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setContentView(R.layout.alert_show_gps);
        // When iscancelable is true, back or an outside tap closes the popup without choosing
        // either button, so the app keeps running.
        alertDialog.setCancelable(iscancelable);


        TextView btnOk, btnCancel;
        LinearLayout titleContainer;
        TextView alertTitle;
        TextView alertMessage;

        btnOk = (Button) alertDialog.findViewById(R.id.button_yes);
        btnCancel = (Button) alertDialog.findViewById(R.id.button_no);
        titleContainer = (LinearLayout) alertDialog.findViewById(R.id.title_container);
        alertTitle = (TextView) alertDialog.findViewById(R.id.textView_title);
        alertMessage = (TextView) alertDialog.findViewById(R.id.textView_message);
        alertMessage.setText(message);

        if (title != null && TextUtils.isEmpty(title)) {
            titleContainer.setVisibility(View.INVISIBLE);
            alertMessage.setBackgroundResource(R.drawable.bg_popup_white_background_round_top);
        } else {
            titleContainer.setVisibility(View.VISIBLE);
            alertMessage.setBackgroundResource(R.drawable.background_white);
            alertTitle.setText(title);
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                alertDialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package: URI built from this app's package name picks which app's details
                // page the settings screen opens.
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                context.startActivity(intent);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Kills the current process by its own pid. The System.exit(1) after it only runs
                // if the process is still alive at that point.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        });

        alertDialog.show();
    }

}
