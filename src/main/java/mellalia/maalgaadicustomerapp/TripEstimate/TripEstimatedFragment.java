/*
 * Shows the price estimate for the booking held in DataController, lets the customer enter their
 * own price and apply or drop a promo code, and then sends the booking to the server. onCreateView
 * registers this fragment as the callback target of several dialogs and starts fetching the
 * minimum offered percentage. Once location permission is granted, setUpUI fills the screen and
 * requests the estimate. The price watcher and the confirm button both check the typed price
 * against the upper estimate reduced by that percentage. confirmBooking or editBooking then send
 * the shared booking model, and checkResponseCode turns the server's response code into a dialog
 * or a move to the trip screens. Shared state lives in DataController's booking model, its slot
 * holding the latest cancellable booking call, and the responseCode field.
 */
package mellalia.maalgaadicustomerapp.TripEstimate;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.Interface.RebookOnTipAdded;
import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.Model.BookingModel;
import mellalia.maalgaadicustomerapp.Model.LandmarkModel;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.TripDetail.RunningTripDatum;
import mellalia.maalgaadicustomerapp.TripDetail.TripDetailFragment;
import mellalia.maalgaadicustomerapp.TripDetail.TripFragment;
import mellalia.maalgaadicustomerapp.Utils.AlertUtils;
import mellalia.maalgaadicustomerapp.Utils.GoogleTracking;
import mellalia.maalgaadicustomerapp.Utils.LoaderDialog;
import mellalia.maalgaadicustomerapp.Utils.MarshMallowPermission;
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
import mellalia.maalgaadicustomerapp.Utils.ObjectCloner;
import mellalia.maalgaadicustomerapp.Utils.PreferenceConnector;
import mellalia.maalgaadicustomerapp.Utils.SnakeAlert;
import mellalia.maalgaadicustomerapp.Utils.TutorialFunction;
import mellalia.maalgaadicustomerapp.Utils.Utils;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.booknow.HomeScreenFragment;
import mellalia.maalgaadicustomerapp.controller.DataController;
import mellalia.maalgaadicustomerapp.dialog.DriverNotAccept;
import mellalia.maalgaadicustomerapp.dialog.DropPointFragment;
import mellalia.maalgaadicustomerapp.dialog.FavDriverUnavailableDialogFragment;
import mellalia.maalgaadicustomerapp.dialog.FindingDriverDialogFragment;
import mellalia.maalgaadicustomerapp.dialog.NoDriverAvailable;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.gson.Gson;
import com.google.gson.JsonObject;


import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The three callback interfaces are served by reBook, onPromoCodeApplied and regularBooking, which
 * the dialogs registered in onCreateView call back into.
 */
public class TripEstimatedFragment extends Fragment implements View.OnClickListener, RebookOnTipAdded, PromoCodeApplied, FavDriverUnavailableDialogFragment.OnRegularBooking {

    private static String TAG = "CustomerApp";


    private MarshMallowPermission marshMallowPermissionFragment;
    private Context mContext;
    private View rootView;
    private Toolbar mToolbar;
    private TextView textViewDropPoints;
    private TextView textViewFareDetails;
    private TextView textViewMgMoney;
    private TextView textViewCoupon;
    private TextView confirmBookingBtn;
    private RelativeLayout dropPointsLayout;
    private ImageView arrowLine;
    private ImageView ivDrop;
    private ImageView imageVehicle;
    private TextView textViewVehicleName;
    private TextView textViewVehicleType;

    private TextView textViewPickupLandmark, textViewDropLandmark, textViewTripEstimate, textViewPayDriver;
    private EditText textViewTripYourprice;

    private AlertUtils alertUtils;
    private LoaderDialog loaderDialog;
    private RetrofitApiCall apiClient;
    private TutorialFunction tutorialFunction;

    /**
     * 100 means no server result is waiting to be handled. Any other value is the code from the
     * last booking response, which onResume passes to checkResponseCode; checkResponseCode and
     * onDetach put it back to 100.
     */
    private int responseCode = 100;
    private String responseMsg = "";
    /**
     * Trip data parsed from the last booking response, kept with responseCode and responseMsg so
     * onResume can act on all three together.
     */
    private RunningTripDatum responseRunningTripModel = null;

    /**
     * Percentages from getOfferedPercentage. Both stay 0 until that call answers; only
     * min_offered_amount is read by the price checks.
     */
    private long min_offered_amount = 0, max_offered_amount = 0;
    private ImageView promocodeCancelImg;
    private LinearLayout promocodeTxtLayout;
    private TextView coupanAppliedTxt;
    private TextView YouOwnPriceInvalid;
    /**
     * Read once in onCreateView from the logged-in user; case 2 of checkResponseCode uses it to
     * choose between the no-driver dialog and the favourite-driver dialog.
     */
    boolean isExclusive;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.trip_estimate_screen, container, false);
        // Permission helper below is created only when the fragment in root_container is an
        // instance of this class.
        Fragment currentFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.root_container);

        // The dialogs are wired up through class-level setters, so they report rebook, tip, promo
        // code and regular-booking events to this fragment without holding a reference to it.
        FindingDriverDialogFragment.setOnTipAddedListener(this);
        NoDriverAvailable.setOnRebookBooking(this);
        DriverNotAccept.setOnRebookBooking(this);
        PromoCodeBottomSheetDialog.setOnPromoCodeApplied(this);
        FavDriverUnavailableDialogFragment.setOnItemClickListener(this);
        loaderDialog = new LoaderDialog();
        alertUtils = new AlertUtils();
        tutorialFunction = new TutorialFunction();
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);

        // Runs alongside the estimate request. Until it answers, min_offered_amount is 0, so the
        // lowest accepted price equals the full upper estimate.
        getOfferedPercentage();
        isExclusive = DataController.getInstance().getUserData().getUser().isExclusive();


        if (currentFragment instanceof TripEstimatedFragment) {
            marshMallowPermissionFragment = new MarshMallowPermission(getContext(), currentFragment);
        }
        // Views are bound only when location permission is already held; otherwise permission is
        // requested and onRequestPermissionsResult calls setUpUI once it is granted.
        if (marshMallowPermissionFragment.checkPermissionForLocation()) {
            setUpUI(rootView);
        } else {
            try {
                marshMallowPermissionFragment.requestPermissionForFragmentLocation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rootView;
    }


    /**
     * Binds every view, fills in the vehicle and route details from the booking model, sets click
     * listeners, and requests the estimate when the network is up. It runs from onCreateView or,
     * after a late permission grant, from onRequestPermissionsResult.
     */
    private void setUpUI(View rootView) {
        mToolbar = rootView.findViewById(R.id.toolbar);

        textViewDropPoints = rootView.findViewById(R.id.drop_point);
        textViewFareDetails = rootView.findViewById(R.id.fare_detail_tv);
        textViewMgMoney = rootView.findViewById(R.id.textView_mg_money);
        textViewCoupon = rootView.findViewById(R.id.coupan_tv);
        confirmBookingBtn = rootView.findViewById(R.id.confirm_booking_btn);
        dropPointsLayout = rootView.findViewById(R.id.drop_points_layout);
        arrowLine = rootView.findViewById(R.id.arrow_line);
        ivDrop = rootView.findViewById(R.id.iv_drop);
        imageVehicle = rootView.findViewById(R.id.imageVehicle);
        textViewVehicleName = rootView.findViewById(R.id.vehicle_name_tv);
        textViewVehicleType = rootView.findViewById(R.id.vehicle_type_tv);
        coupanAppliedTxt = rootView.findViewById(R.id.coupan_applied_txt);
        promocodeCancelImg = rootView.findViewById(R.id.promocode_cancel_img);
        promocodeTxtLayout = rootView.findViewById(R.id.promocode_txt_layout);

        textViewPickupLandmark = rootView.findViewById(R.id.tv_pickup);
        textViewDropLandmark = rootView.findViewById(R.id.tv_drop);
        textViewTripEstimate = rootView.findViewById(R.id.textView_trip_estimate);
        textViewTripYourprice = rootView.findViewById(R.id.textView_trip_yourprice);
        YouOwnPriceInvalid = rootView.findViewById(R.id.You_own_price_invalid);
        textViewPayDriver = rootView.findViewById(R.id.textView_pay_driver);

        BookingModel bookingModel = DataController.getInstance().getBookingModel();
        // Index 0 of the landmark list is the pickup, so this expects the list to hold at least
        // one entry.
        textViewPickupLandmark.setText(((LandmarkModel) bookingModel.getLandmarkList().get(0)).getLandmark());

        textViewVehicleName.setText(bookingModel.getVehicle().getVehicleName());
        // Builds the label from the covered, loading and unloading flags. Covered with only
        // loading gives "Covered with Loading", uncovered with both gives "Uncovered with Loading
        // & Unloading", and uncovered with neither gives "Uncovered".
        textViewVehicleType.setText((bookingModel.isCovered() ? "Covered" : "Uncovered") + ((bookingModel.isLoading() || bookingModel.isUnloading()) ? " with " : "") + ((bookingModel.isLoading() && bookingModel.isUnloading() ? "Loading & Unloading" : "")) + ((bookingModel.isLoading() && !bookingModel.isUnloading()) ? "Loading" : "") + (((!bookingModel.isLoading() && bookingModel.isUnloading() ? "Unloading" : ""))));
        // Bike bookings hide the covered, loading and unloading label.
        if (bookingModel.getSelectedvehicleCategoryname().equals("Bike")) {
            textViewVehicleType.setVisibility(View.GONE);
        }

        textViewFareDetails.setOnClickListener(this);
        textViewCoupon.setOnClickListener(this);
        confirmBookingBtn.setOnClickListener(this);
        confirmBookingBtn.setClickable(true);
        promocodeCancelImg.setOnClickListener(this);

        setupToolbar();
        // NEW bookings get "Confirm Booking"; any other event type, such as EDIT, gets "Confirm".
        if (bookingModel.getBookingEventType() == BookingModel.BookingEventType.NEW)
            confirmBookingBtn.setText("Confirm Booking");
        else
            confirmBookingBtn.setText("Confirm");

        if (bookingModel.getLandmarkList().size() != 0) {
            // Every landmark except two counts as a way point. For example, 4 landmarks show "2
            // Way Point" and make the row open DropPointFragment, while 2 landmarks hide the text.
            int dropPointsSize = bookingModel.getLandmarkList().size() - 2;
            if (dropPointsSize != 0) {
                dropPointsLayout.setOnClickListener(this);
                textViewDropPoints.setText(dropPointsSize + " Way Point");
            } else {
                textViewDropPoints.setVisibility(View.GONE);
            }
        }

        // Only the "normal" booking type shows the drop landmark, way point row and connecting
        // arrow; every other type hides all four.
        if (bookingModel.getBookingType().name().equalsIgnoreCase("normal")) {
            textViewDropLandmark.setVisibility(View.VISIBLE);
            dropPointsLayout.setVisibility(View.VISIBLE);
            ivDrop.setVisibility(View.VISIBLE);
            arrowLine.setVisibility(View.VISIBLE);
        } else {
            textViewDropLandmark.setVisibility(View.GONE);
            dropPointsLayout.setVisibility(View.GONE);
            ivDrop.setVisibility(View.GONE);
            arrowLine.setVisibility(View.GONE);
        }


        // Without a network the estimate is never requested, so the price fields stay empty and
        // the confirm button's empty-price alert blocks booking.
        if (NetworkAvailablity.chkStatus(mContext)) {
            getBookingEstimate();
        } else {
            SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);
        }
        // The watcher is attached before the estimate response arrives, so the price text set by
        // that response already runs through it.
        textViewTripYourprice.addTextChangedListener(textViewTripYourpriceWatcher);
        showVehicleImage(bookingModel);
        DataController.getInstance().getBookingModel().isAllotToExcluDriver();

    }


    /**
     * Picks the drawable from the vehicle tag, compared case-insensitively, and from the covered
     * flag. "Supr" reuses the Dost images and "Bike" has a single image for both cases. An
     * unmatched tag leaves the layout's default image.
     */
    private void showVehicleImage(BookingModel bookingModel) {
        if (bookingModel.isCovered()) {
            if (bookingModel.getVehicle().getTag().equalsIgnoreCase("LR")) {
                imageVehicle.setImageResource(R.drawable.ic_vehicle_loading_rickshow_covered);
            } else if (bookingModel.getVehicle().getTag().equalsIgnoreCase("ACE")) {
                imageVehicle.setImageResource(R.drawable.ic_vehicle_tata_ace_covered);
            } else if (bookingModel.getVehicle().getTag().equalsIgnoreCase("Pkup")) {
                imageVehicle.setImageResource(R.drawable.ic_vehicle_pickup_covered);
            } else if (bookingModel.getVehicle().getTag().equalsIgnoreCase("Dost")) {
                imageVehicle.setImageResource(R.drawable.ic_vehicle_dost_covered);
            } else if (bookingModel.getVehicle().getTag().equalsIgnoreCase("Supr")) {
                imageVehicle.setImageResource(R.drawable.ic_vehicle_dost_covered);
            } else if (bookingModel.getVehicle().getTag().equalsIgnoreCase("Bike")) {
                imageVehicle.setImageResource(R.drawable.ic_vehicle_bike);
            }
        } else {
            if (bookingModel.getVehicle().getTag().equalsIgnoreCase("LR")) {
                imageVehicle.setImageResource(R.drawable.ic_vehicle_loading_rickshow);
            } else if (bookingModel.getVehicle().getTag().equalsIgnoreCase("ACE")) {
                imageVehicle.setImageResource(R.drawable.ic_vehicle_tata_ace);
            } else if (bookingModel.getVehicle().getTag().equalsIgnoreCase("Pkup")) {
                imageVehicle.setImageResource(R.drawable.ic_vehicle_pickup);
            } else if (bookingModel.getVehicle().getTag().equalsIgnoreCase("Dost")) {
                imageVehicle.setImageResource(R.drawable.ic_vehicle_dost);
            } else if (bookingModel.getVehicle().getTag().equalsIgnoreCase("Supr")) {
                imageVehicle.setImageResource(R.drawable.ic_vehicle_dost);
            } else if (bookingModel.getVehicle().getTag().equalsIgnoreCase("Bike")) {
                imageVehicle.setImageResource(R.drawable.ic_vehicle_bike);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes no search dialog because the dialog reference from the original request is not
        // kept.
        Log.e(TAG, "onResume: Response code : " + responseCode);
        if (responseCode != 100) {
            checkResponseCode(null, responseCode, responseMsg, responseRunningTripModel);
        }

    }

    private void setupToolbar() {
        mToolbar.setTitle("Trip Estimate");
        // Back navigation from the toolbar goes through the activity's own back handling.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) getActivity()).getSupportActionBar().hide();
    }

    @Override
    public void onStop() {
        super.onStop();
        ((MainActivity) getActivity()).getSupportActionBar().show();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops any result still waiting so that a later re-attach does not replay it.
        responseCode = 100;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.coupan_tv:
                // The first tap only runs the coupon tutorial and sets the preference flag; later
                // taps log an analytics event and open the promo sheet, whose result arrives in
                // onPromoCodeApplied.
                if (!PreferenceConnector.readBoolean(mContext, "coupan code", false)) {
                    PreferenceConnector.writeBoolean(mContext, "coupan code", true);
                    tutorialFunction.startCoupanCodeTutorial(getActivity(), textViewCoupon);
                } else {
                    GoogleTracking.getDefaultTracker(getActivity())
                            .send(new HitBuilders.EventBuilder()
                                    .setCategory("Promo Code")
                                    .setAction("Promo Code")
                                    .setLabel("Promo Code")
                                    .build());
                    new PromoCodeBottomSheetDialog().show(getFragmentManager(), "BottomSheet Fragment");
                }
                break;
            case R.id.fare_detail_tv:

                // Same first-tap tutorial pattern as the coupon row, with its own preference key.
                if (!PreferenceConnector.readBoolean(mContext, "fare_detail", false)) {
                    PreferenceConnector.writeBoolean(mContext, "fare_detail", true);
                    tutorialFunction.startFareDetailTutorial(getActivity(), textViewFareDetails);
                } else {
                    GoogleTracking.getDefaultTracker(getActivity())
                            .send(new HitBuilders.EventBuilder()
                                    .setCategory("Fare Details")
                                    .setAction("Fare Details")
                                    .setLabel("Fare Details")
                                    .build());
                    new FareDetailBottomSheetDialog().show(getFragmentManager(), "BottomSheet Fragment");
                }
                break;
            case R.id.drop_points_layout:
                if (NetworkAvailablity.chkStatus(mContext)) {
                    showDropPointDialog();
                } else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);
                }
                break;
            case R.id.confirm_booking_btn:

                Log.e(TAG, "onClick: textViewTripYourprice.getVisibility() >> " + textViewTripYourprice.getVisibility());

                // An empty price is refused here. The text is then parsed as a whole number, so
                // the field is expected to hold digits only.
                if (TextUtils.isEmpty(textViewTripYourprice.getText().toString())) {
                    alertUtils.showPriceAlert(getActivity(), "Amount", "Enter your own price");
                    return;
                }

                long yourprice = Long.parseLong(textViewTripYourprice.getText().toString());
                EstimateDataModel estimateDataModel = DataController.getInstance().getBookingModel().getBookingEstimate().getData();

                // lowest accepted price: the upper estimate reduced by min_offered_amount percent
                long minAcceptAmount = (estimateDataModel.getUpperEstimatedBill()) * min_offered_amount / 100;
                // Example: an upper estimate of 1005 and min_offered_amount of 10 give 10050 / 100
                // = 100 with integer division, so the lowest allowed price is 905.
                long minSendAmount = estimateDataModel.getUpperEstimatedBill() - minAcceptAmount;
                boolean isAllotToExcluDriver = DataController.getInstance().getBookingModel().isAllotToExcluDriver();

                // Bookings allotted to an exclusive driver skip the minimum-price check.
                if (!isAllotToExcluDriver && yourprice < minSendAmount) {
                    alertUtils.showPriceAlert(getActivity(), "Amount", getActivity().getResources().getString(R.string.You_own_price_invalid));
                    return;
                }

                if (NetworkAvailablity.chkStatus(mContext)) {
                    // Book-later bookings go straight to confirmBooking with no search dialog. The
                    // EDIT check sits inside this branch, so an edited book-later booking is also
                    // sent through confirmBooking.
                    if (!DataController.getInstance().getBookingModel().isBookLater()) {

                        if (DataController.getInstance().getBookingModel().getBookingEventType() == BookingModel.BookingEventType.EDIT) {
                            // No search dialog is passed, so the edit result handling has nothing
                            // to dismiss.
                            editBooking(null);
                            GoogleTracking.getDefaultTracker(getActivity())
                                    .send(new HitBuilders.EventBuilder()
                                            .setCategory("Edit Booking")
                                            .setAction("Edit Booking")
                                            .setLabel("Edit Booking")
                                            .build());
                        } else {

                            GoogleTracking.getDefaultTracker(getActivity())
                                    .send(new HitBuilders.EventBuilder()
                                            .setCategory("Confirm Booking")
                                            .setAction("Confirm Booking")
                                            .setLabel("Confirm Booking")
                                            .build());

                            Log.d("mks", " showSearchDialog");
                            // The search dialog is shown before the request is sent and is handed
                            // to confirmBooking so that checkResponseCode or bookingFailed can
                            // dismiss it.
                            FindingDriverDialogFragment showSearchDialog = showSearchDialog();
                            confirmBooking(showSearchDialog, "");
                        }
                    } else {
                        Log.d("mks", " no showSearchDialog");
                        confirmBooking(null, "");

                    }
                } else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);
                }
                break;
            case R.id.promocode_cancel_img:
                if (NetworkAvailablity.chkStatus(getActivity())) {
                    try {
                        // Restores the estimate saved before any promo code was applied. The extra
                        // deep copy keeps the saved estimate unchanged if the restored one is
                        // modified later.
                        DataController.getInstance().getBookingModel().setBookingEstimate((TripEstimateDataModel) ObjectCloner.deepCopy(DataController.getInstance().getBookingEstimateWithoutPromocode()));
                        DataController.getInstance().getBookingModel().setPromoCodeApplied(false);
                        DataController.getInstance().getBookingModel().setPromoCode("");
                        promocodeTxtLayout.setVisibility(View.GONE);
                        textViewTripEstimate.setText("\u20B9 " + DataController.getInstance().getBookingModel().getBookingEstimate().getData().getUpperEstimatedBill());
                        // Setting this text fires the price watcher, which recomputes the
                        // pay-to-driver amount and stores the own price. The next line then
                        // overwrites the pay-to-driver text with the estimate's final amount.
                        textViewTripYourprice.setText("" + DataController.getInstance().getBookingModel().getBookingEstimate().getData().getUpperEstimatedBill());
                        textViewPayDriver.setText("\u20B9 " + DataController.getInstance().getBookingModel().getBookingEstimate().getData().getFinalAmount());
                    } catch (Exception ex) {

                    }
                } else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);
                }
                break;
        }
    }

    /**
     * Sends the whole booking model to the edit endpoint while a blocking loader is shown. On
     * success it saves the booking id and parses the response code, message and trip data before
     * passing them to checkResponseCode. When success is false, the only visible effect is that
     * the loader is dismissed.
     */
    private void editBooking(FindingDriverDialogFragment showSearchDialog) {
        BookingModel bookingModel = DataController.getInstance().getBookingModel();
        String json = new Gson().toJson(bookingModel);
        Log.e(TAG, "editBooking: " + json);
        RetrofitApiCall retrofitApiCall = DataController.getRetrofitInstance(60).create(RetrofitApiCall.class);
        Call<JsonObject> jsonObjectCall = retrofitApiCall.editCustomerBooking(bookingModel);
        loaderDialog.showDialog(mContext, false);
        // Stored in the shared slot so the call can be cancelled elsewhere, as case 2 of
        // checkResponseCode does.
        DataController.getInstance().setAddBookingApi(jsonObjectCall);

        jsonObjectCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.e(TAG, "editBooking: " + String.valueOf(response.body()));
                loaderDialog.dismissDialog(mContext);
                try {
                    if (response.body().getAsJsonObject().get("success").getAsBoolean()) {
                        loaderDialog.dismissDialog(mContext);
                        JsonObject bookingData = response.body().getAsJsonObject().get("data").getAsJsonObject();
                        String bookingId = bookingData.get("booking_id").getAsString();
                        // The booking id arrives as a string and is saved as an int in
                        // preferences.
                        PreferenceConnector.writeInteger(getContext(), "booking_id", Integer.parseInt(bookingId));
                        JsonObject dataObject = response.body().getAsJsonObject().get("data").getAsJsonObject();
                        JsonObject trip_dataObject = response.body().getAsJsonObject().get("trip_data").getAsJsonObject();
                        // These assign the fields of the same names; checkResponseCode receives
                        // them as parameters and resets the field to 100 when it finishes.
                        responseCode = dataObject.get("responseCode").getAsInt();
                        responseMsg = response.body().getAsJsonObject().get("message").getAsString();
                        responseRunningTripModel = new Gson().fromJson(trip_dataObject, RunningTripDatum.class);
                        checkResponseCode(showSearchDialog, responseCode, responseMsg, responseRunningTripModel);
                    }
                } catch (Exception ex) {
                    Log.e(TAG, ex.toString());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                loaderDialog.dismissDialog(mContext);
                // The response can arrive after the fragment has left its activity, and getString
                // needs an attached fragment, so nothing is shown in that case.
                if (!isAdded()) return;
                SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                Crashlytics.logException(new Throwable("getBookingDetails " + t.toString()));
                Crashlytics.logException(t);
            }
        });

    }

    /**
     * bookingId is empty for a first booking and holds the server's id when reBook resends an
     * existing booking. The response is handled like in editBooking, except that a false success,
     * a parse failure before any code was read, or a non-cancelled network failure ends in
     * bookingFailed.
     */
    private void confirmBooking(FindingDriverDialogFragment showSearchDialog, String bookingId) {

        BookingModel bookingModel = DataController.getInstance().getBookingModel();
        if (!TextUtils.isEmpty(bookingId)) {
            bookingModel.setBookingId(Integer.parseInt(bookingId));
        }

        // The stored own price is written back to the field before sending; this fires the watcher
        // again with the same value.
        textViewTripYourprice.setText("" + bookingModel.getBookingEstimate().getData().getCustomerOwnPice());

        String json = new Gson().toJson(bookingModel);
        Log.e(TAG, "confirmBooking: Request >> " + json);
        RetrofitApiCall retrofitApiCall = DataController.getRetrofitInstance(60).create(RetrofitApiCall.class);
        Call<JsonObject> jsonObjectCall = retrofitApiCall.addCustomerBooking(bookingModel);
        // Replaces whatever call the shared slot held, so later cancels target this request.
        DataController.getInstance().setAddBookingApi(jsonObjectCall);

        jsonObjectCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    Log.e(TAG, "confirmBooking: Request >> " + call.request().url() + "\n" + new Gson().toJson(call.request().toString()));
                    Log.e(TAG, "confirmBooking: Response >> " + String.valueOf(response.body()));
                    if (response.body().getAsJsonObject().get("success").getAsBoolean()) {
                        JsonObject bookingData = response.body().getAsJsonObject().get("data").getAsJsonObject();
                        String bookingId = bookingData.get("booking_id").getAsString();
                        PreferenceConnector.writeInteger(getContext(), "booking_id", Integer.parseInt(bookingId));
                        JsonObject dataObject = response.body().getAsJsonObject().get("data").getAsJsonObject();
                        JsonObject trip_dataObject = response.body().getAsJsonObject().get("trip_data").getAsJsonObject();
                        responseCode = dataObject.get("responseCode").getAsInt();
                        responseMsg = response.body().getAsJsonObject().get("message").getAsString();
                        responseRunningTripModel = new Gson().fromJson(trip_dataObject, RunningTripDatum.class);
                        checkResponseCode(showSearchDialog, responseCode, responseMsg, responseRunningTripModel);
                    } else {
                        bookingFailed(showSearchDialog);
                    }
                } catch (Exception ex) {
                    Log.e(TAG, ex.toString());
                    Crashlytics.logException(new Throwable("confirmBooking " + ex.toString()));
                    // A parsed result that could not be shown is replayed in onResume.
                    if (responseCode == 100 && isAdded()) {
                        bookingFailed(showSearchDialog);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.toString());
                t.printStackTrace();
                if (!isAdded()) return;
                // A cancelled call is ignored without any alert. This covers the search dialog's
                // cancel, tip and price change, and the favourite-driver fallback.
                if (call.isCanceled()) {
                } else {
                    bookingFailed(showSearchDialog);
                    Crashlytics.logException(new Throwable("confirmBooking " + t.toString()));
                    Crashlytics.logException(t);
                }

            }
        });

    }

    /**
     * Closes the search dialog, if one is showing, and tells the user the booking did not go
     * through.
     */
    private void bookingFailed(FindingDriverDialogFragment showSearchDialog) {
        if (showSearchDialog != null) {
            showSearchDialog.dismiss();
        }
        SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
    }

    /**
     * Acts on the server's response code. Codes 0 to 4 each first dismiss the search dialog if one
     * was passed, and any other code does nothing except the final reset. The field reset at the
     * end happens only if the chosen case finishes without throwing.
     */
    private void checkResponseCode(DialogFragment showSearchDialog, int responseCode, String responseMsg, RunningTripDatum responseRunningTripModel) {
        Log.d("mks", " responseRunningTripModel: " + responseRunningTripModel);
        switch (responseCode) {
            // No driver found: the no-driver dialog offers a rebook through reBook.
            case 0:
                if (showSearchDialog != null) {
                    showSearchDialog.dismiss();
                }
                showNoDriverAvailableDialog();
                break;
            // Booking accepted: shows the server's message, stores the running trip, and opens
            // TripDetailFragment with gotohome set.
            case 1:

                if (showSearchDialog != null) {
                    showSearchDialog.dismiss();
                }
                alertUtils.showAlert("", responseMsg, (AppCompatActivity) getActivity(), true);
                DataController.getInstance().setRunTripData(responseRunningTripModel);
                textViewTripYourprice.addTextChangedListener(null);
                TripDetailFragment tripDetailFragment = new TripDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("gotohome", true);
                tripDetailFragment.setArguments(bundle);
                MainActivity.switchFragment(tripDetailFragment);
                break;
            // Exclusive customers get the no-driver dialog. Other customers have the stored call
            // cancelled and are offered the favourite-driver dialog, whose regular-booking choice
            // comes back through regularBooking.
            case 2:
                if (showSearchDialog != null) {
                    showSearchDialog.dismiss();
                }

                if (isExclusive) {
                    showNoDriverAvailableDialog();
                } else {
                    if (DataController.getInstance().getAddBookingApi() != null) {
                        DataController.getInstance().getAddBookingApi().cancel();
                    }
                    showNoFavDriverAvailableDialog();
                }
                break;
            // Handled the same way as code 1.
            case 3:
                if (showSearchDialog != null) {
                    showSearchDialog.dismiss();
                }
                alertUtils.showAlert("", responseMsg, (AppCompatActivity) getActivity(), true);
                DataController.getInstance().setRunTripData(responseRunningTripModel);
                textViewTripYourprice.addTextChangedListener(null);
                TripDetailFragment tripDetailFragment1 = new TripDetailFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("gotohome", true);
                tripDetailFragment1.setArguments(bundle1);
                MainActivity.switchFragment(tripDetailFragment1);
                break;
            case 4:
                if (showSearchDialog != null) {
                    showSearchDialog.dismiss();
                }
                alertUtils.showAlert("", responseMsg, (AppCompatActivity) getActivity(), true);
                // Pops back to the HomeScreenFragment entry; flag 0 keeps that entry on the stack.
                // It then shows the message and switches to TripFragment.
                getActivity().getSupportFragmentManager().popBackStack(HomeScreenFragment.class.getName(), 0);
                MainActivity.switchFragment(new TripFragment());
                break;
        }
        this.responseCode = 100;
    }


    /**
     * Recomputes the pay-to-driver amount after every edit of the own price and stores the price
     * in the estimate only when it is accepted.
     */
    TextWatcher textViewTripYourpriceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The invalid-price label is hidden on every edit and shown again only when the new
            // price falls below the minimum.
            YouOwnPriceInvalid.setVisibility(View.GONE);
            if (editable.length() > 0) {
                long ownPrice = Long.parseLong(textViewTripYourprice.getText().toString());
                try {
                    EstimateDataModel estimateDataModel = DataController.getInstance().getBookingModel().getBookingEstimate().getData();
                    Log.d("estimateDataModel", new Gson().toJson(estimateDataModel));
                    long minAcceptAmount = (estimateDataModel.getUpperEstimatedBill()) * min_offered_amount / 100;
                    // Same minimum as on the confirm button: the upper estimate minus
                    // min_offered_amount percent of it.
                    long minSendAmount = estimateDataModel.getUpperEstimatedBill() - minAcceptAmount;

                    long customerBalance = DataController.getInstance().getBookingModel().getBookingEstimate().getData().getCustomerBalance();

                    // For an exclusive-driver booking, the pay-to-driver amount is 0 and any price
                    // is stored.
                    if (DataController.getInstance().getBookingModel().isAllotToExcluDriver()) {
                        textViewPayDriver.setText("\u20B9 " + 0 + "");
                        DataController.getInstance().getBookingModel().getBookingEstimate().getData().setCustomerOwnPice(ownPrice);
                    } else if (ownPrice >= minSendAmount) {
                        long finalAmount;
                        if (customerBalance > 0) {
                            // The wallet balance is taken off the price, with a floor of 0. A
                            // price of 900 with a balance of 150 pays 750; with a balance of 1000
                            // it pays 0.
                            finalAmount = ownPrice > customerBalance ? ownPrice - customerBalance : 0;
                        } else {
                            finalAmount = ownPrice;
                        }
                        textViewPayDriver.setText("\u20B9 " + finalAmount);
                        DataController.getInstance().getBookingModel().getBookingEstimate().getData().setCustomerOwnPice(ownPrice);
                    } else {
                        // A price below the minimum shows the estimate's final amount and is not
                        // stored, so customerOwnPice keeps its last accepted value.
                        textViewPayDriver.setText("\u20B9 " + DataController.getInstance().getBookingModel().getBookingEstimate().getData().getFinalAmount());
                        YouOwnPriceInvalid.setVisibility(View.VISIBLE);
                    }
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }
            } else {
                // An empty field falls back to the estimate's final amount.
                textViewPayDriver.setText("\u20B9 " + DataController.getInstance().getBookingModel().getBookingEstimate().getData().getFinalAmount());
            }
        }
    };

    /**
     * Requests the estimate for the current booking model while a blocking loader is shown. On
     * success it stores the estimate in the model, keeps a deep copy as the no-promo snapshot, and
     * fills the price, drop address and wallet fields. When success is false it shows the server's
     * message through an alert with back navigation.
     */
    private void getBookingEstimate() {
        BookingModel bookingModel = DataController.getInstance().getBookingModel();
        String json = new Gson().toJson(bookingModel);
        Log.e(TAG, "getBookingEstimate: Request >> " + json);
        Call<TripEstimateDataModel> tripEstimateDataModelCall = apiClient.getBookingEstimate(bookingModel);
        loaderDialog.showDialog(mContext, false);
        tripEstimateDataModelCall.enqueue(new Callback<TripEstimateDataModel>() {
            @Override
            public void onResponse(Call<TripEstimateDataModel> call, Response<TripEstimateDataModel> response) {
                try {
                    Log.e(TAG, "getBookingEstimate: url >> " + call.request().url());
                    Log.e(TAG, "getBookingEstimate: Response >> " + new Gson().toJson(response.body()));
                    loaderDialog.dismissDialog(mContext);
                    if (response.isSuccessful()) {
                        if (response.body().getSuccess()) {
                            // A new random code is put on the booking model for each successful
                            // estimate.
                            DataController.getInstance().getBookingModel().setRandomCode(Utils.generateRandomString());
                            TripEstimateDataModel bookingEstimate = new TripEstimateDataModel();
                            EstimateDataModel estimateDataModel = new EstimateDataModel();
                            // Both wrappers end up holding the same data object from the response,
                            // since the freshly built EstimateDataModel instances are replaced at
                            // once.
                            estimateDataModel = response.body().getData();
                            bookingEstimate.setData(estimateDataModel);


                            TripEstimateDataModel bookingEstimatewithoutPromocode = new TripEstimateDataModel();
                            EstimateDataModel estimateDataModelWithoutPromocode = new EstimateDataModel();
                            estimateDataModelWithoutPromocode = response.body().getData();
                            bookingEstimatewithoutPromocode.setData(estimateDataModelWithoutPromocode);

                            Log.e("DataCon", bookingEstimate.getData().getFinalAmount() + "");
                            DataController.getInstance().getBookingModel().setBookingEstimate(bookingEstimate);
                            // The deep copy is what keeps the snapshot apart from the live
                            // estimate, so later promo changes do not reach it and the promo
                            // cancel button can restore it.
                            DataController.getInstance().setBookingEstimatewithoutPromocode((TripEstimateDataModel) ObjectCloner.deepCopy(bookingEstimate));
                            // Screen fields are filled only when the final amount is present.
                            if (response.body().getData().getFinalAmount() != null) {
                                textViewTripEstimate.setText("\u20B9" + " " + response.body().getData().getUpperEstimatedBill());
                                // The own-price text is set before the pay-to-driver text. The
                                // watcher it fires writes pay-to-driver first, and the next line
                                // then replaces that with the estimate's final amount.
                                textViewTripYourprice.setText("" + response.body().getData().getCustomerOwnPice());
                                textViewPayDriver.setText("\u20B9" + " " + response.body().getData().getFinalAmount());
                                textViewDropLandmark.setText("" + response.body().getData().getmDropAddress());
                                textViewMgMoney.setText("\u20B9 " + response.body().getData().getCustomerBalance());
                            }

                        } else {
                            if (!isAdded()) return;
                            // Both branches show the same alert with back navigation, whichever
                            // flag is set.
                            if (response.body().getData().isMaxLimitCross() || response.body().getData().isInvalidAddress()) {
                                alertUtils.showAlertBackNavigation("", response.body().getMessage(), (AppCompatActivity) getActivity());
                            } else {
                                alertUtils.showAlertBackNavigation("", response.body().getMessage(), (AppCompatActivity) getActivity());
                            }

                        }
                    } else {
                        if (!isAdded()) return;
                        SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                    }
                } catch (Exception ex) {
                    // A failure while reading the body also shows the server-error snackbar.
                    ex.printStackTrace();
                    SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                }
            }

            @Override
            public void onFailure(Call<TripEstimateDataModel> call, Throwable t) {
                Log.e(TAG, "onResponse: " + t.getMessage());
                loaderDialog.dismissDialog(mContext);
                if (!isAdded()) return;
                SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                Crashlytics.logException(new Throwable("getBookingDetails " + t.toString()));
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Shows the finding-driver dialog and returns it so the booking callbacks can dismiss it.
     */
    private FindingDriverDialogFragment showSearchDialog() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FindingDriverDialogFragment findingDriverDialogFragment = FindingDriverDialogFragment.newInstance(0);
        findingDriverDialogFragment.show(fm, "fragment_edit_name");
        return findingDriverDialogFragment;
    }

    private NoDriverAvailable showNoDriverAvailableDialog() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        NoDriverAvailable noDriverAvailable = NoDriverAvailable.newInstance(0);
        noDriverAvailable.show(fm, "fragment_edit_name");
        return noDriverAvailable;
    }

    private DriverNotAccept showDriverNotAcceptDialog() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        DriverNotAccept driverNotAccept = DriverNotAccept.newInstance(0);
        driverNotAccept.show(fm, "fragment_edit_name");
        return driverNotAccept;
    }

    /**
     * Opened only from case 2 of checkResponseCode, after the pending booking call has been
     * cancelled.
     */
    private FavDriverUnavailableDialogFragment showNoFavDriverAvailableDialog() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FavDriverUnavailableDialogFragment favDriverUnavailableDialogFragment = FavDriverUnavailableDialogFragment.newInstance(0.0f);
        favDriverUnavailableDialogFragment.show(fm, "fragment_edit_name");
        return favDriverUnavailableDialogFragment;
    }

    /**
     * Called back by the dialogs that offer a rebook. It opens a new search dialog and resends the
     * booking with the given id, which confirmBooking sets on the model.
     */
    @Override
    public void reBook(String bookingId) {
        FindingDriverDialogFragment dialogFragment = showSearchDialog();
        confirmBooking(dialogFragment, bookingId);
    }

    @Override
    public void updateTip(int newTip) {

    }

    /**
     * Called by the promo sheet, which is expected to have already updated the booking model's
     * estimate, code and applied flag. The model's flag decides the outcome, not the isPromoCode
     * argument.
     */
    @Override
    public void onPromoCodeApplied(boolean isPromoCode) {

        if (DataController.getInstance().getBookingModel().isPromoCodeApplied()) {
            Log.e(TAG, "onResume:GRAB50 run");

            promocodeTxtLayout.setVisibility(View.VISIBLE);
            textViewTripEstimate.setText("\u20B9 " + DataController.getInstance().getBookingModel().getBookingEstimate().getData().getUpperEstimatedBill());
            // Resets the own price to the upper estimate, which fires the watcher; the
            // pay-to-driver text is then set from the discounted final amount.
            textViewTripYourprice.setText("" + DataController.getInstance().getBookingModel().getBookingEstimate().getData().getUpperEstimatedBill());
            textViewPayDriver.setText("\u20B9 " + DataController.getInstance().getBookingModel().getBookingEstimate().getData().getFinalAmount());
            coupanAppliedTxt.setText(Html.fromHtml("Discount code <strong>" + DataController.getInstance().getBookingModel().getPromoCode() + "</strong> applied successfully"));
        } else {
            promocodeTxtLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called from the favourite-driver dialog after case 2 cancelled the earlier request; the
     * booking is sent again as a new one with an empty id.
     */
    @Override
    public void regularBooking() {
        FindingDriverDialogFragment dialogFragment = showSearchDialog();
        confirmBooking(dialogFragment, "");
    }

    private void showDropPointDialog() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        DropPointFragment dropPointFragment = DropPointFragment.newInstance(0);
        dropPointFragment.show(fm, "fragment_edit_name");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 4:
                // Only request code 4 is handled. A grant binds the UI; a denial or an empty
                // result shows the location-required alert instead.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setUpUI(rootView);
                } else {
                    alertUtils.showForGps("", alertUtils.gpsLocationPermissionRequiredText, mContext, false);
                }
                break;
        }
    }

    /**
     * Fetches the minimum and maximum offered percentages. The call is also put in the shared
     * booking-call slot, replacing whatever was there. A missing key or unreadable body is logged,
     * and the values stay as they were, which is 0 at first.
     */
    private void getOfferedPercentage() {
        Log.e(TAG, "getOfferedPercentage: REQUEST");
        RetrofitApiCall retrofitApiCall = DataController.getRetrofitInstance(60).create(RetrofitApiCall.class);
        Call<JsonObject> jsonObjectCall = retrofitApiCall.getOfferedPercentage();
        DataController.getInstance().setAddBookingApi(jsonObjectCall);

        jsonObjectCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.e(TAG, "getOfferedPercentage: " + String.valueOf(response.body()));
                try {
                    if (response.isSuccessful()) {
                        // Both values are read as whole numbers, so a fractional percentage is
                        // truncated by Gson.
                        min_offered_amount = response.body().getAsJsonObject().get("min_offered_amount").getAsLong();
                        max_offered_amount = response.body().getAsJsonObject().get("max_offered_amount").getAsLong();

                    }
                } catch (Exception ex) {
                    Log.e(TAG, ex.toString());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
                Log.e(TAG, "getOfferedPercentage: " + t.getMessage());
                if (!isAdded()) return;
                SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                Crashlytics.logException(new Throwable("getOfferedPercentage " + t.toString()));
                Crashlytics.logException(t);
            }
        });

    }
}
