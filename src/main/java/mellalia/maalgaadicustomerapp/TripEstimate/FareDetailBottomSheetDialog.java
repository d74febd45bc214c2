/*
 * Shows a bottom sheet that breaks an estimated trip fare into its charges, reading the estimate
 * and the tip from the booking held by the shared DataController instance. setupDialog inflates
 * the layout and fills each charge row, hiding a row when its amount is zero. It switches the
 * distance and minimum-time rows by booking type, then sizes the sheet to the full display height.
 * One callback field reacts to sheet state changes by dismissing the fragment, and the close icon
 * reuses it by passing the collapsed state itself.
 */
package mellalia.maalgaadicustomerapp.TripEstimate;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.Model.BookingModel;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.controller.DataController;

public class FareDetailBottomSheetDialog extends BottomSheetDialogFragment {

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        View contentView = View.inflate(getContext(), R.layout.fare_detail_bottomsheet, null);
        // The content must be attached to the dialog here, because the sizing code below reads
        // contentView.getParent(), which only exists once the view is attached.
        dialog.setContentView(contentView);

        ImageView cross_id = contentView.findViewById(R.id.cross_id);
        TextView textView_trip_charge = contentView.findViewById(R.id.textView_trip_charge);
        TextView loading_charges_tv = contentView.findViewById(R.id.loading_charges_tv);
        TextView unloading_charges_tv = contentView.findViewById(R.id.unloading_charges_tv);
        TextView stop_point_charges_tv = contentView.findViewById(R.id.stop_point_charges_tv);
        TextView pod_charges_tv = contentView.findViewById(R.id.pod_charges_tv);
        TextView discount_tv = contentView.findViewById(R.id.discount_tv);
        TextView textView_surge = contentView.findViewById(R.id.textView_surge);
        TextView textView_tip = contentView.findViewById(R.id.textView_tip);

        TableRow loadingRelative = contentView.findViewById(R.id.loadingRelative);
        TableRow unloadingRelative = contentView.findViewById(R.id.unloadingRelative);
        TableRow stopPointRelative = contentView.findViewById(R.id.stopPointRelative);
        TableRow PODRelative = contentView.findViewById(R.id.PODRelative);
        TableRow discountRelative = contentView.findViewById(R.id.discountRelative);
        TableRow tipRelative = contentView.findViewById(R.id.tipRelative);

        TextView total_amount_tv = contentView.findViewById(R.id.total_amount_tv);
        TextView estimated_bill_tv = contentView.findViewById(R.id.estimated_bill_tv);
        TextView textView_minimum_time = contentView.findViewById(R.id.textView_minimum_time);
        LinearLayout layout_minimum_time = contentView.findViewById(R.id.layout_minimum_time);

        TextView textView_estimate_distance = contentView.findViewById(R.id.textView_estimate_distance);
        TextView textView_distance_label = contentView.findViewById(R.id.textView_distance_label);
        TextView discount_label = contentView.findViewById(R.id.discount_label);

        // When the estimate is null, no text is set and no row is hidden; only the sheet sizing
        // and close handling below still run.
        TripEstimateDataModel tripEstimateDataModel = DataController.getInstance().getBookingModel().getBookingEstimate();

        if(tripEstimateDataModel != null) {
            // Normal bookings show a range: a lower charge of 400 and an upper charge of 520 give
            // "₹ 400 - 520". Any other booking type shows only the upper charge.
            textView_trip_charge.setText("₹ " + (tripEstimateDataModel.getData().getBookingType().equalsIgnoreCase(BookingModel.BookingType.normal.name()) ?
                    tripEstimateDataModel.getData().getLowerTripCharge() + " - " + tripEstimateDataModel.getData().getUpperTripCharge() :
                    tripEstimateDataModel.getData().getUpperTripCharge()));
            // Each optional charge follows the same rule: a non-zero amount is written into its
            // text view, and zero hides the whole TableRow, so no "₹ 0" line appears.
            if(tripEstimateDataModel.getData().getLoadingCharge() != 0) {
                loading_charges_tv.setText("₹ " + tripEstimateDataModel.getData().getLoadingCharge());
            } else {
                loadingRelative.setVisibility(View.GONE);
            }

            if(tripEstimateDataModel.getData().getUnloadingCharge() != 0) {
                unloading_charges_tv.setText("₹ " + tripEstimateDataModel.getData().getUnloadingCharge());
            } else {
                unloadingRelative.setVisibility(View.GONE);
            }

            if(tripEstimateDataModel.getData().getDropPointCharge() != 0) {
                stop_point_charges_tv.setText("₹ " + tripEstimateDataModel.getData().getDropPointCharge());
            } else {
                stopPointRelative.setVisibility(View.GONE);
            }

            if(tripEstimateDataModel.getData().getPodCharge() != 0) {
                // The cast to int drops any fractional part before display, so 49.9 shows as "₹
                // 49".
                pod_charges_tv.setText("₹ " + (int) tripEstimateDataModel.getData().getPodCharge());
            } else {
                PODRelative.setVisibility(View.GONE);
            }

            if(tripEstimateDataModel.getData().getDiscountAmount() != 0) {
                discount_tv.setText("₹ " + tripEstimateDataModel.getData().getDiscountAmount());
            } else {
                discountRelative.setVisibility(View.GONE);
            }

            // The tip is read from the booking model, not from the estimate, so it reflects the
            // tip set on the current booking.
            if(DataController.getInstance().getBookingModel().getTip() != 0) {
                textView_tip.setText("₹ " + DataController.getInstance().getBookingModel().getTip());
            } else {
                tipRelative.setVisibility(View.GONE);
            }

            // The surge and the total are always written, even when zero. The total shown is the
            // estimate's customer balance value.
            textView_surge.setText("₹ " + tripEstimateDataModel.getData().getSurgeAmount());
            total_amount_tv.setText("₹ " + tripEstimateDataModel.getData().getCustomerBalance());
            // Same range rule as the trip charge, with a " Km" suffix: 12 and 15 give "12 - 15 Km"
            // for normal bookings, and only the upper value otherwise.
            textView_estimate_distance.setText((tripEstimateDataModel.getData().getBookingType().equalsIgnoreCase(BookingModel.BookingType.normal.name()) ?
                    tripEstimateDataModel.getData().getLowerEstDistanceKm() + " - " + tripEstimateDataModel.getData().getUpperEstDistanceKm() + " Km" :
                    tripEstimateDataModel.getData().getUpperEstDistanceKm() + " Km"));

            // The estimated bill is always shown as a lower-to-upper range, whatever the booking
            // type.
            estimated_bill_tv.setText("₹ "+tripEstimateDataModel.getData().getLowerEstimatedBill() + " - "+tripEstimateDataModel.getData().getUpperEstimatedBill());

            // Hourly bookings show the minimum-time row and label the distance as a minimum; every
            // other type hides that row and labels the distance as estimated.
            if(tripEstimateDataModel.getData().getBookingType().equalsIgnoreCase(BookingModel.BookingType.hourly.name())) {
                layout_minimum_time.setVisibility(View.VISIBLE);
                textView_minimum_time.setText(tripEstimateDataModel.getData().getMinimumTime() +" Hr");
                textView_distance_label.setText(getString(R.string.minimum_distance));
            } else {
                layout_minimum_time.setVisibility(View.GONE);
                textView_distance_label.setText(getString(R.string.estimated_distance));
            }

            // When the estimate carries no discount, the discount row is reused for cashback. If
            // the discount amount was zero, that row was hidden above, so a non-zero cashback
            // shows it again.
            if(!tripEstimateDataModel.getData().isDiscount()) {
                discount_label.setText("Cashback");
                discount_tv.setText("₹ "+tripEstimateDataModel.getData().getCashbackAmount());
                // A zero cashback leaves the row's visibility as the discount check above set it.
                if(tripEstimateDataModel.getData().getCashbackAmount() != 0) {
                    discountRelative.setVisibility(View.VISIBLE);
                }
            }
        }
        // The CoordinatorLayout params on the container around the content hold its
        // BottomSheetBehavior, which is why they are read here.
        View v = (View) contentView.getParent();
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) v.getLayoutParams();
        CoordinatorLayout.Behavior behavior = lp.getBehavior();

        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }

        View parent = ((View) contentView.getParent());
        parent.setFitsSystemWindows(true);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(parent);
        contentView.measure(0, 0);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        // Peek height is set to the full display height in pixels, so the sheet opens fully rather
        // than partially peeking; a 1920 px display gives a 1920 px peek.
        bottomSheetBehavior.setPeekHeight(screenHeight);
        if (lp.getBehavior() instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) lp.getBehavior()).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
        // The container's own height is also set to the display height and its params are applied
        // again, so the sheet fills the screen and not just its peek.
        lp.height = screenHeight;
        parent.setLayoutParams(lp);

        // The close icon routes through the callback rather than calling dismiss() itself; it
        // passes contentView as the view, which the callback never reads.
        cross_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The collapsed state falls through to dismissal in the callback
                mBottomSheetBehaviorCallback.onStateChanged(contentView, BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
    }

    /**
     * Shared by the sheet's behavior and the close icon. It holds no state of its own, only
     * logging and dismissing.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Cases fall through: every known state except dragging dismisses the sheet
            switch (newState) {
                // From a matched case, control runs on through every later case: STATE_EXPANDED
                // logs "expanded" and "hidden", calls dismiss(), then logs "dragging". States with
                // no case here do nothing.
                case BottomSheetBehavior.STATE_COLLAPSED:
                    Log.d("BSB", "collapsed");
                case BottomSheetBehavior.STATE_SETTLING:
                    Log.d("BSB", "settling");
                case BottomSheetBehavior.STATE_EXPANDED:
                    Log.d("BSB", "expanded");
                case BottomSheetBehavior.STATE_HIDDEN:
                    Log.d("BSB", "hidden");
                    dismiss();
                // Dragging only logs and breaks, so a drag in progress does not close the sheet.
                case BottomSheetBehavior.STATE_DRAGGING:
                    Log.d("BSB", "dragging");
                    break;
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            // Slide offsets are only logged and have no other effect on the sheet.
            Log.d("BSB", "sliding " + slideOffset);
        }
    };
}
