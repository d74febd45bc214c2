/*
 * Shows a dialog that asks the user to rate their last booking, then sends the rating. onCreate
 * builds the loader, the alert helper and the Retrofit client. onCreateView inflates the layout,
 * and initUI finds the views and calls getRatingValue, which fetches the last booking. When that
 * request succeeds, the driver, vehicle and location details are filled in, and the reason
 * spinner, submit button and rating bar listeners are wired. The fields rate, reasonFlag and
 * selectedReason are shared by those listeners and by showOther: ratings of 1 or 2 need a reason
 * before submit is allowed, while ratings of 3 to 5 clear it. addCustomerRating posts the rating
 * and closes the dialog on success.
 */
package mellalia.maalgaadicustomerapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.Model.responseRating.RatingModel;
import mellalia.maalgaadicustomerapp.Model.responseRating.Reason;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.AlertUtils;
import mellalia.maalgaadicustomerapp.Utils.LoaderDialog;
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
import mellalia.maalgaadicustomerapp.Utils.SnakeAlert;
import mellalia.maalgaadicustomerapp.controller.DataController;

import com.crashlytics.android.Crashlytics;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RatingPopupFragment extends DialogFragment {

    RatingBar ratingBar;
    Button buttonSubmit;
    TextView rateDescriptor;
    private RetrofitApiCall apiClient;
    LoaderDialog loaderDialog;
    TextView driverName;
    TextView vehicleCategory;
    TextView vehicleNumber;
    Context mContext;
    /**
     * Set from the last-booking response, and sent back with the rating. The submit listener
     * exists only after that response, so this is filled before any submit.
     */
    String bookingId;
    AlertUtils alertUtils;
    Spinner spinnerRating;
    /**
     * Whole number of stars, 0 to 5. 0 means nothing has been picked yet, and submit refuses it.
     */
    int rate;
    LinearLayout layoutSpinner;
    /**
     * 0 lets submit send the rating. 1 blocks it and marks the reason spinner with a red border
     * because a needed reason is still missing.
     */
    int reasonFlag=0;
    /**
     * Reason text sent with the rating: a spinner entry, the typed text from showOther, or "" for
     * ratings of 3 and above.
     */
    String  selectedReason;
    EditText otherReasonTextView;
    LinearLayout linearLayoutComment;
    String otherReason;
    private View rootView;
    ImageView imageViewDriver;
    TextView dropPoint,pickUpPoint;
    private LinearLayout dropLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loaderDialog = new LoaderDialog();
        alertUtils = new AlertUtils();
        // Kept for the loader and for the separate Dialog built in showOther.
        mContext= getContext();
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background lets only the layout's own drawn shapes show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back press and outside touches cannot close the dialog until loading the booking fails.
        // Otherwise it closes only when the submit response reports success, or when handling that
        // response throws.
        setCancelable(false);
        rootView = inflater.inflate(R.layout.popup_ratingbar, container, false);
        initUI(rootView);
        return rootView;
    }

    /**
     * Commits with state loss allowed, so showing after the activity saved its state does not
     * throw. Any IllegalStateException from the transaction is logged instead of propagating.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitNowAllowingStateLoss();
        } catch (IllegalStateException e) {
            Log.d("ABSDIALOGFRAG", "Exception", e);
        }
    }

    private void initUI(final View v) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_ratingbar);
        dialog.getWindow().setBackgroundDrawableResource
                (android.R.color.transparent);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager	.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        // Views come from the inflated rootView v, which is what onCreateView returns.
        ratingBar=v.findViewById(R.id.rating_bar);
        buttonSubmit=v.findViewById(R.id.buttonSubmit);
        dropLayout=v.findViewById(R.id.drop_layout);

        layoutSpinner=v.findViewById(R.id.layout_rating_spinner);
        // The reason spinner and the comment row stay hidden until a low rating or an "others"
        // reason reveals them.
        layoutSpinner.setVisibility(View.GONE);
        linearLayoutComment=v.findViewById(R.id.layout_rating_comment);
        otherReasonTextView=v.findViewById(R.id.edit_text_rate_comment);
        linearLayoutComment.setVisibility(View.GONE);
        spinnerRating=v.findViewById(R.id.spinner_rating);
        rateDescriptor = v.findViewById(R.id.text_rate_descriptor);
        driverName=v.findViewById(R.id.tvFavDriverName);
        vehicleCategory=v.findViewById(R.id.vehicleCategory);
        vehicleNumber=v.findViewById(R.id.tvVehicleNumber);
        dropPoint=v.findViewById(R.id.dropoff_txt);
        pickUpPoint=v.findViewById(R.id.pickup_txt);
        rateDescriptor.setVisibility(View.INVISIBLE);
        // In a RatingBar's LayerDrawable, layer 2 is the filled-progress layer, so only the
        // selected stars turn yellow.
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.colorYellow), PorterDuff.Mode.SRC_ATOP);
        // Runs last, after every view field is assigned, because the request callback writes to
        // those views.
        getRatingValue();
    }

    private void getRatingValue() {

        String a = "Total Stars:: " + ratingBar.getNumStars();
        String b = "Rating :: "     + ratingBar.getRating();
        Log.e("totalStars.....", a+b +String.valueOf(ratingBar.getRating()));


        // Needs a logged-in user in DataController, since the user id is the only parameter of the
        // lookup.
        final Call<RatingModel> ratingCall = apiClient.getLastRating(String.valueOf(DataController.getInstance().getUserData().getUser().getId()));
        loaderDialog.showDialog(mContext, false);
        ratingCall.enqueue(new Callback<RatingModel>() {
            @Override
            public void onResponse(Call<RatingModel> call, final Response<RatingModel> response) {
                // The loader is dismissed before the isAdded check, so it closes even if the
                // fragment has been detached meanwhile.
                loaderDialog.dismissDialog(getContext());
                // getActivity, getResources and getString would fail on a detached fragment, so
                // the response is dropped in that case.
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    if (response.body().getSuccess()){
                        final RatingModel ratingModel=response.body();
                        bookingId=String.valueOf(ratingModel.getData().getBookingId());
                        List<Reason> reasonList=ratingModel.getReason();
                        List<String> spinnerArray =  new ArrayList<String>();
                        // The placeholder sits at index 0, and the server's reasons follow in
                        // order. For example, reasons [Late, others] become ["Select Reason",
                        // "Late", "others"].
                        spinnerArray.add("Select Reason");
                        if (reasonList!=null){
                            for (int i = 0; i <reasonList.size() ; i++) {
                                spinnerArray.add(reasonList.get(i).getReason());
                            }
                        }

                        ArrayAdapter<String> adapter =
                                new ArrayAdapter<String>(
                                        getActivity(),R.layout.textview_for_spinner, spinnerArray);

                        spinnerRating.setAdapter(adapter);
                        // Every selection first hides the comment row, clears the borders and sets
                        // reasonFlag to 0. For a rating of 2 or less, the placeholder sets the
                        // flag back to 1 so submit stays blocked, and "others" opens the free-text
                        // dialog.
                        spinnerRating.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                linearLayoutComment.setVisibility(View.GONE);
                                selectedReason=spinnerRating.getSelectedItem().toString();
                                reasonFlag=0;
                                layoutSpinner.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
                                linearLayoutComment.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
                                if (rate<=2) {
                                    if (selectedReason.equalsIgnoreCase("Select Reason") || selectedReason == null) {
                                        reasonFlag = 1;
                                    }
                                    // The match ignores case, so a server reason "Others" also
                                    // opens the free-text dialog.
                                    if (selectedReason.equalsIgnoreCase("others")) {
                                        showOther(mContext,position);
                                        Log.e("select other", "  " + selectedReason);
                                    }
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });


                        rateDescriptor.setVisibility(View.INVISIBLE);
                        driverName.setText(ratingModel.getData().getDriverName());
                        vehicleCategory.setText(ratingModel.getData().getVehicleName());
                        vehicleNumber.setText(ratingModel.getData().getVehicleRegNo());
                        // A missing drop location, or the literal "NA" in any case, hides the
                        // whole drop row instead of showing empty text.
                        if (ratingModel.getData().getDropLocation()!=null&& !ratingModel.getData().getDropLocation().equalsIgnoreCase("NA") )
                        {
                            dropPoint.setText(ratingModel.getData().getDropLocation());

                        }else {

                            dropLayout.setVisibility(View.GONE);

                        }

                        pickUpPoint.setText(ratingModel.getData().getPickupLocation());
                        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
                        stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.colorYellow), PorterDuff.Mode.SRC_ATOP);

                        // Submit checks in order: network, then a nonzero rating, then reasonFlag.
                        // For example, a rating of 2 with "Select Reason" still chosen leaves the
                        // flag at 1, so only the red border appears and no request is sent.
                        buttonSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (NetworkAvailablity.chkStatus(getActivity())) {
                                    String a = "Total Stars:: " + ratingBar.getNumStars();
                                    String b = "Rating :: " + ratingBar.getRating();
                                    Log.e("totalStars.....", a + b + String.valueOf(ratingBar.getRating()));
                                    if (rate == 0) {
                                        alertUtils.showAlert("", "Please select rating.", getActivity(), false);
                                    } else {
                                        if (reasonFlag == 0) {
                                            addCustomerRating();
                                        }else if (reasonFlag==1){
                                            layoutSpinner.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_border));
                                        }
                                    }
                                } else {
                                    SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);
                                }
                            }
                        });


                        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                            @Override
                            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {

                                // The float rating is cast to an int, which truncates, so a
                                // half-star value such as 2.5 counts as 2.
                                rate = (int) ratingBar.getRating();
                                rateDescriptor.setVisibility(View.VISIBLE);


                                switch (rate) {
                                    case 0:

                                        rateDescriptor.setVisibility(View.INVISIBLE);
                                        layoutSpinner.setVisibility(View.GONE);
                                        break;
                                    case 1:
                                        rateDescriptor.setText("Poor");
                                        layoutSpinner.setVisibility(View.VISIBLE);
                                        // Resetting to the placeholder together with reasonFlag 1
                                        // forces a fresh reason choice each time the rating drops
                                        // to 1 or 2.
                                        spinnerRating.setSelection(0);
                                        layoutSpinner.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
                                        reasonFlag=1;
                                        break;
                                    case 2:
                                        rateDescriptor.setText("Unsatisfactory");
                                        layoutSpinner.setVisibility(View.VISIBLE);
                                        spinnerRating.setSelection(0);
                                        layoutSpinner.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
                                        reasonFlag=1;
                                        break;
                                    case 3:
                                        rateDescriptor.setText("Average");
                                        layoutSpinner.setVisibility(View.GONE);
                                        reasonFlag=0;
                                        // Ratings of 3 to 5 send an empty reason, and any earlier
                                        // choice is dropped.
                                        selectedReason="";
                                        break;
                                    case 4:
                                        rateDescriptor.setText("Good");
                                        layoutSpinner.setVisibility(View.GONE);
                                        reasonFlag=0;
                                        selectedReason="";
                                        break;
                                    case 5:
                                        rateDescriptor.setText("Excellent");
                                        layoutSpinner.setVisibility(View.GONE);
                                        reasonFlag=0;
                                        selectedReason="";
                                        break;

                                }

                            }
                        });



                    }
                } else {
                    // A non-2xx reply shows the no-network message and lets back close the
                    // dialog. A reply with success false changes nothing, and the dialog stays
                    // empty.
                    setCancelable(true);
                    SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);
                }
            }

            @Override
            public void onFailure(Call<RatingModel> call, Throwable t) {
                // The loader is dismissed and the dialog made cancelable before the isAdded check,
                // so even a detached fragment leaves no stuck loader.
                loaderDialog.dismissDialog(mContext);
                setCancelable(true);
                if (!isAdded()) return;
                SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                // Both a wrapper carrying the call name and the original throwable are logged.
                Crashlytics.logException(new Throwable("getBookingDetails "+ t.toString()));
                Crashlytics.logException(t);

            }

        });



    }

    /**
     * The arguments bundle is empty; everything the dialog shows comes from the network call.
     */
    public static RatingPopupFragment newInstance() {
        RatingPopupFragment ratingPopupFragment = new RatingPopupFragment();
        Bundle args = new Bundle();
        ratingPopupFragment.setArguments(args);
        return ratingPopupFragment;
    }



    /**
     * Opens a separate fullscreen Dialog for typing an "others" reason. Closing it with the cross
     * keeps reasonFlag at 1, so submit stays blocked until a reason is given. OK with text stores
     * that text as the reason and unblocks submit.
     */
    public void showOther(final Context context, int pos){


        final Dialog alertDialog = new Dialog(context);
        alertDialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alertDialog.setContentView(R.layout.other_reason);

        final Button btnOK = alertDialog.findViewById(R.id.yes);
        final EditText otherGoods= alertDialog.findViewById(R.id.other_goods_et);

        ImageView ivCross = alertDialog.findViewById(R.id.cross_id);
        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reasonFlag=1;
                alertDialog.dismiss();
            }
        });



        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so input made only of spaces counts as empty and gets
                // the alert.
                if (!TextUtils.isEmpty(otherGoods.getText().toString().trim()))
                {
                    String selectedReasonTemp=otherGoods.getText().toString().trim();
                    selectedReason=selectedReasonTemp;
                    reasonFlag=0;
                    // The typed reason is echoed into the comment row below the spinner, with the
                    // cursor hidden.
                    linearLayoutComment.setVisibility(View.VISIBLE);
                    linearLayoutComment.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
                    otherReasonTextView.setText(selectedReason);
                    otherReasonTextView.setCursorVisible(false);
                    alertDialog.dismiss();
                }
                else {
                    AlertUtils alertUtils = new AlertUtils();
                    // The input dialog stays open after this alert so the user can type again.
                    alertUtils.showAlert("", "Please enter your issue", getContext(), false);


                }

            }
        });



        alertDialog.show();
    }

    private void addCustomerRating() {
        // Sends the user id, the booking id from getRatingValue, the star count as a string and
        // selectedReason, which is "" for ratings of 3 and above.
        Call<RatingModel> addCustomerRating = apiClient.getCustomerRating(String.valueOf(DataController.getInstance().getUserData().getUser().getId()),bookingId,String.valueOf(rate),selectedReason);
        addCustomerRating.enqueue(new Callback<RatingModel>() {
            @Override
            public void onResponse(Call<RatingModel> call, Response<RatingModel> response) {

                // Only a successful reply whose body reports success closes the dialog; any other
                // reply leaves it open with no message. An exception while reading the reply also
                // closes it.
                try {
                    if (response.isSuccessful()) {
                        if (response.body().getSuccess()) {

                            dismiss();

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    dismiss();
                }
            }

            @Override
            public void onFailure(Call<RatingModel> call, Throwable t) {
                // Checked before getString and getActivity, which need an attached fragment.
                if (!isAdded()) return;
                // A SocketException gets the poor-connection message and is not reported to
                // Crashlytics. Every other failure shows the server error and is logged.
                if (t instanceof SocketException) {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.poor_internet_connection), rootView);

                } else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                    Crashlytics.logException(new Throwable("addCustomerBookingRating"+ t.toString()));
                    Crashlytics.logException(t);


                }

            }
        });
    }



}
