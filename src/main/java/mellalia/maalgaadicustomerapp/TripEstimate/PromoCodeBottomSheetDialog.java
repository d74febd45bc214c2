/*
 * Shows a full-height bottom sheet where the customer picks or types a promo code and applies it
 * to the current trip estimate. setupDialog builds the views and fetches the coupon list for the
 * pickup point into a horizontal PromoCodeRecyclerView. It also wires the apply button, whose
 * enabled state follows the text field. Tapping a list item copies its code into the field, and
 * the apply button sends the code with the promo-free estimate's charges to the server. On success
 * the returned amounts are written into the shared booking model in DataController, the sheet
 * closes, and the static PromoCodeApplied listener is told, so setOnPromoCodeApplied must be
 * called before a code is applied.
 */
package mellalia.maalgaadicustomerapp.TripEstimate;

import android.app.Dialog;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.AlertUtils;
import mellalia.maalgaadicustomerapp.Utils.LoaderDialog;
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
import mellalia.maalgaadicustomerapp.Utils.ObjectCloner;
import mellalia.maalgaadicustomerapp.controller.DataController;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;

import java.net.SocketException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for both the apply button and the list items, so both paths work on
 * the same input field.
 */
public class PromoCodeBottomSheetDialog extends BottomSheetDialogFragment implements View.OnClickListener, PromoCodeRecyclerView.OnItemClickListener {
    private LoaderDialog loaderDialog;
    private AlertUtils alertUtils;
    private RetrofitApiCall apiClient;
    private EditText inputPromoCode;
    private Button couponApplyBtn;
    /**
     * Filled in setupDialog from the logged-in user and reused by couponCodeApplyCall, so the
     * apply request depends on setupDialog having run.
     */
    private Long customerId;

    private PromoCodeRecyclerView mAdapter;
    private static PromoCodeApplied promoCodeApplied;
    /**
     * Static, so it is shared by every instance and outlives the fragment; a successful apply
     * calls it right after dismiss.
     */
    private static PromoCodeApplied mpromoCodeApplied;

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        final View contentView = View.inflate(getContext(), R.layout.promo_code_bottomsheet_fragment, null);
        dialog.setContentView(contentView);

        loaderDialog = new LoaderDialog();
        alertUtils = new AlertUtils();
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);

        ImageView crossIcon = (ImageView) contentView.findViewById(R.id.cross_id);
        couponApplyBtn = (Button) contentView.findViewById(R.id.coupan_apply_btn);
        inputPromoCode = (EditText) contentView.findViewById(R.id.input_promo_code);
        final RecyclerView promoCodeRecyclerView = (RecyclerView) contentView.findViewById(R.id.promocode_recycler_view);


        couponApplyBtn.setOnClickListener(this);

        // The inflated view's parent is the sheet container inside the dialog's CoordinatorLayout,
        // so its layout params carry the BottomSheetBehavior.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();

        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }

        final View parent = (View) contentView.getParent();
        parent.setFitsSystemWindows(true);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(parent);
        contentView.measure(0, 0);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        // Using the full display height as the peek height, with collapse skipped, makes the sheet
        // open fully expanded; for example a 1920-pixel-tall display gives a 1920-pixel peek and a
        // 1920-pixel container.
        bottomSheetBehavior.setPeekHeight(displayHeight);
        bottomSheetBehavior.setSkipCollapsed(true);

        if (layoutParams.getBehavior() instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) layoutParams.getBehavior()).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
        // Giving the container the same height makes the sheet fill the screen rather than wrap
        // its content.
        layoutParams.height = displayHeight;
        parent.setLayoutParams(layoutParams);

        crossIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetBehaviorCallback.onStateChanged(contentView, BottomSheetBehavior.STATE_COLLAPSED);
                dismiss();
            }
        });

        customerId = DataController.getInstance().getUserData().getUser().getId();
        // When a promo is already applied the stored estimate holds discounted figures, so the
        // promo-free copy is used instead; only its pickup coordinates are sent to fetch coupons
        // for that location.
        TripEstimateDataModel bookingEstimate = DataController.getInstance().getBookingModel().getBookingEstimate();
        if (DataController.getInstance().getBookingModel().isPromoCodeApplied()) {
            bookingEstimate = DataController.getInstance().getBookingEstimateWithoutPromocode();
        }
        String sourceLatitude = bookingEstimate.getData().getPickLat();
        String sourceLongitude = bookingEstimate.getData().getPickLng();

        Call<PromoCodeListModel> promoCodeListModelCall = apiClient.getCouponList(customerId, sourceLatitude, sourceLongitude);
        // The loader is shown non-cancelable and is closed at the start of both callbacks.
        loaderDialog.showDialog(getActivity(), false);
        promoCodeListModelCall.enqueue(new Callback<PromoCodeListModel>() {
            @Override
            public void onResponse(Call<PromoCodeListModel> call, Response<PromoCodeListModel> response) {
                loaderDialog.dismissDialog(getActivity());
                try {
                    if (response.isSuccessful()) {
                        // getSuccess returns a Boolean; the surrounding try catches any exception
                        // here, such as a missing body or success flag, and only prints it.
                        if (response.body().getSuccess()) {
                            List<PromocodeListDatum> mPromocodeListarray = response.body().getData();

                            promoCodeRecyclerView.setHasFixedSize(true);

                            mAdapter = new PromoCodeRecyclerView(getActivity(), mPromocodeListarray);

                            // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the coupons
                            // scroll sideways.
                            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), 0, false);
                            promoCodeRecyclerView.setLayoutManager(mLayoutManager);
                            promoCodeRecyclerView.setItemAnimator(new DefaultItemAnimator());
                            promoCodeRecyclerView.setAdapter(mAdapter);
                            // Registering this fragment routes item taps to onItemClick, which
                            // fills the input field.
                            mAdapter.setOnItemClickListener(PromoCodeBottomSheetDialog.this);

                        } else {
                            alertUtils.showAlert("", response.body().getMessage(), getActivity(), false);
                        }
                    } else {
                        loaderDialog.dismissDialog(getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<PromoCodeListModel> call, Throwable t) {
                loaderDialog.dismissDialog(getActivity());
                // Alerts need the fragment attached for getString and getActivity, so a failure
                // that arrives after the sheet is gone only closes the loader.
                if (!isAdded()) return;
                // A SocketException is shown as a poor-connection message; any other failure is
                // shown as a server error and sent to Crashlytics twice, once wrapped with a tag
                // and once as is.
                if (t instanceof SocketException) {
                    alertUtils.showAlert("", getString(R.string.poor_internet_connection), getActivity(), false);
                } else {
                    alertUtils.showAlert("", getString(R.string.server_error), getActivity(), false);
                    Crashlytics.logException(new Throwable("promoCodeList " + t.toString()));
                    Crashlytics.logException(t);
                }
            }
        });


        inputPromoCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming means a field holding only spaces counts as empty: "  " leaves the
                // button disabled and grey, while " A1 " enables it.
                if (s.toString().trim().length() != 0) {
                    couponApplyBtn.setEnabled(true);
                    couponApplyBtn.setBackgroundResource(R.drawable.confirm_booking_selector);
                } else {
                    couponApplyBtn.setEnabled(false);
                    couponApplyBtn.setBackgroundColor(Color.LTGRAY);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Attached in setupDialog to the sheet's BottomSheetBehavior, and also called directly by the
     * cross icon.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Cases fall through: every state also runs the cases below it
            switch (newState) {
                case BottomSheetBehavior.STATE_COLLAPSED:
                    Log.d("BSB", "collapsed");
                case BottomSheetBehavior.STATE_SETTLING:
                    Log.d("BSB", "settling");
                case BottomSheetBehavior.STATE_EXPANDED:
                    Log.d("BSB", "expanded");
                case BottomSheetBehavior.STATE_HIDDEN:
                    dismiss();
                    Log.d("BSB", "hidden");
                case BottomSheetBehavior.STATE_DRAGGING:
                    Log.d("BSB", "dragging");
            }

        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            // Any drag movement of the sheet closes the dialog.
            dismiss();
            Log.d("BSB", "sliding " + slideOffset);
        }
    };

    @Override
    public void onClick(View v) {
        // Only the apply button is handled; other view ids pass through the switch with no effect.
        switch (v.getId()) {

            case R.id.coupan_apply_btn:
                // The network check runs first, so with no connection only an alert is shown and
                // no request is built.
                boolean networkFlag = NetworkAvailablity.chkStatus(getActivity());
                if (networkFlag) {
                    try {
                        // Exceptions thrown while building the request, such as a missing estimate
                        // field, are caught here and only printed.
                        couponCodeApplyCall();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    alertUtils.showAlert("", getString(R.string.no_network_connection), getActivity(), true);
                }
                break;
        }
    }


    /**
     * Builds the apply-coupon request from the promo-free estimate and, on success, rewrites the
     * shared booking estimate with the server's amounts. An empty trimmed code is rejected
     * locally, and a null estimate sends nothing.
     */
    private void couponCodeApplyCall() {

        String couponCode = inputPromoCode.getText().toString().trim();
        if (TextUtils.isEmpty(couponCode)) {
            alertUtils.showAlert("", "Promo code can not be empty", getActivity(), true);
        } else {
            // Charges come from the promo-free estimate when a code is already applied, so the
            // server prices the new code against undiscounted figures instead of stacking
            // discounts.
            TripEstimateDataModel bookingEstimate = DataController.getInstance().getBookingModel().getBookingEstimate();
            if (DataController.getInstance().getBookingModel().isPromoCodeApplied()) {
                bookingEstimate = DataController.getInstance().getBookingEstimateWithoutPromocode();
            }
            if (bookingEstimate != null) {
                String sourceLatitude = bookingEstimate.getData().getPickLat();
                String sourceLongitude = bookingEstimate.getData().getPickLng();
                String destinationLatitude = bookingEstimate.getData().getDropLat();
                String destinationLongitude = bookingEstimate.getData().getDropLng();
                Long loadingCharge = bookingEstimate.getData().getLoadingCharge();
                Long unloadingCharge = bookingEstimate.getData().getUnloadingCharge();
                Long lowerTripCharge = bookingEstimate.getData().getLowerTripCharge();
                Long surgeAmount = bookingEstimate.getData().getSurgeAmount();
                Long dropPointCharge = bookingEstimate.getData().getDropPointCharge();
                // podCharge, finalAmount and tip go out as strings through String.valueOf, while
                // the other charges are sent as Long values.
                String podCharge = String.valueOf(bookingEstimate.getData().getPodCharge());
                Long lowerEstimatedBill = bookingEstimate.getData().getLowerEstimatedBill();
                Long selectedVehicleCategory = DataController.getInstance().getBookingModel().getSelectedVehicleCategory();
                String bookingTime = bookingEstimate.getData().getBookingTime();
                Long upperTripCharge = bookingEstimate.getData().getUpperTripCharge();
                String bookingType = DataController.getInstance().getBookingModel().getBookingType().name();
                String finalAmount = String.valueOf(bookingEstimate.getData().getFinalAmount());
                String tipData = String.valueOf(DataController.getInstance().getBookingModel().getTip());

                // The argument order must match the couponCodeApplied signature; destination
                // longitude comes before latitude here, while source latitude comes before
                // longitude.
                Call<JsonObject> call = apiClient.couponCodeApplied(customerId, couponCode, destinationLongitude, destinationLatitude,bookingType, upperTripCharge,
                        bookingTime, lowerEstimatedBill, sourceLatitude, sourceLongitude, lowerTripCharge, unloadingCharge, loadingCharge, dropPointCharge,
                        selectedVehicleCategory, surgeAmount, finalAmount, tipData, podCharge);

                loaderDialog.showDialog(getActivity(), false);
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        try {
                            loaderDialog.dismissDialog(getActivity());
                            // This runs before isSuccessful is checked, so an error response
                            // logs its null body as the text "null".
                            Log.e("resssssssss", String.valueOf(response.body()));
                            if (response.isSuccessful()) {
                                // The server's success flag becomes 1 or 0; a body without a
                                // success key throws and lands in the catch.
                                int success = response.body().getAsJsonObject().get("success").getAsBoolean()?1:0;
                                if(success==1){
                                    JsonObject jsonObject = response.body().getAsJsonObject().get("data").getAsJsonObject();
                                    // If a previous code is applied, the stored estimate is first
                                    // replaced by a deep copy of the promo-free one and the promo
                                    // flags are cleared. The fields below then overwrite
                                    // undiscounted data, and the promo-free original stays
                                    // untouched for later applies.
                                    if(DataController.getInstance().getBookingModel().isPromoCodeApplied()) {
                                        DataController.getInstance().getBookingModel().setBookingEstimate((TripEstimateDataModel) ObjectCloner.deepCopy(DataController.getInstance().getBookingEstimateWithoutPromocode()));
                                        DataController.getInstance().getBookingModel().setPromoCodeApplied(false);
                                        DataController.getInstance().getBookingModel().setPromoCode("");
                                    }
                                    TripEstimateDataModel bookingEstimateDataModel = DataController.getInstance().getBookingModel().getBookingEstimate();

                                    // Every key read below must be present in data; a missing one
                                    // throws into the catch after the earlier setters have already
                                    // run.
                                    bookingEstimateDataModel.getData().setFinalAmount(jsonObject.get("final_amount").getAsLong());
                                    bookingEstimateDataModel.getData().setUpperEstimatedBill(jsonObject.get("upper_estimated_bill").getAsLong());
                                    bookingEstimateDataModel.getData().setLowerEstimatedBill(jsonObject.get("lower_estimated_bill").getAsLong());
                                    bookingEstimateDataModel.getData().setDiscountAmount(jsonObject.get("discount_amount").getAsLong());
                                    bookingEstimateDataModel.getData().setSurgeAmount(jsonObject.get("surge_amount").getAsLong());
                                    bookingEstimateDataModel.getData().setPodCharge(jsonObject.get("pod_charge").getAsFloat());
                                    bookingEstimateDataModel.getData().setDropPointCharge(jsonObject.get("drop_point_charge").getAsLong());
                                    bookingEstimateDataModel.getData().setUnloadingCharge(jsonObject.get("unloading_charge").getAsLong());
                                    bookingEstimateDataModel.getData().setLoadingCharge(jsonObject.get("loading_charge").getAsLong());
                                    bookingEstimateDataModel.getData().setmDiscountCodeId(jsonObject.get("discount_code_id").getAsInt());
                                    bookingEstimateDataModel.getData().setCashbackAmount(jsonObject.get("cashback_amount").getAsInt());
                                    bookingEstimateDataModel.getData().setDiscount(jsonObject.get("is_discount").getAsBoolean());
                                    // The updated estimate is stored back on the booking model and
                                    // also handed to DataController as the with-promo estimate.
                                    DataController.getInstance().getBookingModel().setBookingEstimate(bookingEstimateDataModel);
                                    DataController.getInstance().setBookingEstimatewithPromocode(bookingEstimateDataModel);
                                    DataController.getInstance().getBookingModel().setPromoCodeApplied(true);
                                    // The code is read again from the field; it is the same
                                    // trimmed text as couponCode unless the field changed while
                                    // the request was pending.
                                    DataController.getInstance().getBookingModel().setPromoCode(inputPromoCode.getText().toString().trim());

                                    dismiss();
                                    // mpromoCodeApplied must already be set through
                                    // setOnPromoCodeApplied; if it is null, this call throws into
                                    // the catch after the booking model has been updated.
                                    mpromoCodeApplied.onPromoCodeApplied(true);
                                }else {
                                    // On a false flag nothing in DataController changes; the
                                    // server's message is shown and the sheet stays open.
                                    alertUtils.showAlert("", response.body().getAsJsonObject().get("message").getAsString(), getActivity(), false);
                                }
                            } else {
                                alertUtils.showAlert("", getString(R.string.server_error), getActivity(), false);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        loaderDialog.dismissDialog(getActivity());
                        Log.e("errrrrrrrrr", t.toString());
                        // As with the coupon-list call, nothing is shown once the fragment is
                        // detached.
                        if (!isAdded()) return;
                        if (t instanceof SocketException) {
                            alertUtils.showAlert("", getString(R.string.poor_internet_connection), getActivity(), false);
                        } else {
                            alertUtils.showAlert("", getString(R.string.server_error), getActivity(), false);
                            Crashlytics.logException(new Throwable("checkPromoCode " + t.toString()));
                            Crashlytics.logException(t);
                        }
                    }
                });
            }
        }

    }


    @Override
    public void onItemClick(View view, int position) {
        // getSelectedModel also refreshes the list, so the radio button at this position becomes
        // the checked one.
        PromocodeListDatum promocodeListDatum = mAdapter.getSelectedModel(position);
        if (promocodeListDatum != null) {
            String selectPromoCode = promocodeListDatum.getDiscountCode();

            // setText fires the TextWatcher, which enables the apply button whenever the chosen
            // code is not blank; the cursor is then placed after the last character.
            inputPromoCode.setText(selectPromoCode);
            inputPromoCode.requestFocus();
            inputPromoCode.setSelection(inputPromoCode.getText().toString().length());
        }
    }

    /**
     * The latest listener set replaces any earlier one for all instances and is the one notified
     * after a successful apply.
     */
    public static void setOnPromoCodeApplied(PromoCodeApplied promoCodeAppliedInstance) {
        mpromoCodeApplied = promoCodeAppliedInstance;
    }
}
