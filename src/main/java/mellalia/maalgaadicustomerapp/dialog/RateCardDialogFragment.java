/*
 * Shows a bottom sheet with the fare details of one vehicle category. newInstance puts the
 * category id in the arguments and onCreate reads it back. setupDialog then inflates the rate
 * card, finds the matching Vehicle in DataController's vehicle list and writes its base fare,
 * rate, loading, unloading, allowed loading time, waiting, drop point and hourly charges into the
 * text views. It also stretches the sheet to the display height and wires the cross button. The
 * shared callback field closes the sheet when the behavior reports a collapsed or settling state.
 */
package mellalia.maalgaadicustomerapp.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mellalia.maalgaadicustomerapp.Model.Vehicle;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.controller.DataController;

public class RateCardDialogFragment extends BottomSheetDialogFragment {



    TextView tvBaseFareAmount;
    TextView tvChargesAmount;
    TextView tvLoadingAmount;
    TextView tvUnloadingAmount;
    TextView tvFreeTimeAmount;
    TextView tvChargesMinuteAmount;
    TextView tvDropPointAmount;
    TextView tvHourlyChargesAmount;

    private Long selecteCategoryId;
    /**
     * The id is stored under the key "selectedVehicle", and onCreate must read it with that same
     * key.
     */
    public static RateCardDialogFragment newInstance(Long selectedCategoryId) {
        RateCardDialogFragment rateCardFragment = new RateCardDialogFragment();
        Bundle args = new Bundle();
        args.putLong("selectedVehicle", selectedCategoryId);
        rateCardFragment.setArguments(args);
        return rateCardFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        // setupDialog compares each vehicle id against this value to pick the card to show.
        selecteCategoryId = b.getLong("selectedVehicle");
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        final View contentView = View.inflate(getContext(), R.layout.popup_rate_card, null);
        dialog.setContentView(contentView);
        // DataController must already hold the vehicle list, because the card is filled only from
        // the entry whose id matches the stored category id.
        List<Vehicle> vehicleArrayList = DataController.getInstance().getVehicles();
        Vehicle selectedVehicle = null;
        // The loop has no break, so if several vehicles share the id, the last one in the list is
        // shown.
        for (Vehicle vehicle : vehicleArrayList) {
            if (vehicle.getId() == selecteCategoryId) {

                selectedVehicle = vehicle;
            }
        }



        tvBaseFareAmount = contentView.findViewById(R.id.basefare_amount);
        tvBaseFareAmount.setText("₹  " + selectedVehicle.getBaseFare().toString());
        tvChargesAmount=contentView.findViewById(R.id.charges_amount);
        tvChargesAmount.setText("₹ "+selectedVehicle.getRate());
        tvLoadingAmount=contentView.findViewById(R.id.loading_amount);
        tvLoadingAmount.setText("₹ "+selectedVehicle.getLoadingCharge().toString());
        tvUnloadingAmount=contentView.findViewById(R.id.unloading_amount);
        tvUnloadingAmount.setText("₹ "+selectedVehicle.getUnloadingCharge().toString());
        tvFreeTimeAmount=contentView.findViewById(R.id.FreeTime_amount);
        // The allowed loading/unloading time is shown as minutes with no currency prefix, so 30
        // becomes "30 Min".
        tvFreeTimeAmount.setText(selectedVehicle.getLoadingUnloadingTimeAllowed().toString()+" Min");
        tvChargesMinuteAmount=contentView.findViewById(R.id.ChargesMinute_amount);
        tvChargesMinuteAmount.setText("₹ "+selectedVehicle.getWaitingCharge().toString());
        tvDropPointAmount=contentView.findViewById(R.id.DropPoint_amount);
        tvDropPointAmount.setText("₹ "+selectedVehicle.getRatePerDropPoint().toString());
        tvHourlyChargesAmount=contentView.findViewById(R.id.HourlyCharges_amount);
        tvHourlyChargesAmount.setText("₹ "+selectedVehicle.getHourlyRate().toString());


        //set max height for bottom sheet
        final DisplayMetrics metrics = new DisplayMetrics();
        // heightPixels of the activity's default display is used below as both the peek height and
        // the container height.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);


        // contentView has a parent only after the setContentView call above. That parent is the
        // sheet container inside the dialog's CoordinatorLayout, and its layout params carry the
        // BottomSheetBehavior.
        CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if( behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }


        View parent = (View) contentView.getParent();
        parent.setFitsSystemWindows(true);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(parent);
        contentView.measure(0, 0);
        // A peek height equal to the display height makes the collapsed sheet already show the
        // whole card. On a 1920-pixel-tall display, for example, both the peek height and the
        // container height are 1920.
        bottomSheetBehavior.setPeekHeight(metrics.heightPixels);
        if (layoutParams.getBehavior() instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) layoutParams.getBehavior()).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
        layoutParams.height = metrics.heightPixels;
        // Reassigning the params makes the new height take effect on the container.
        parent.setLayoutParams(layoutParams);


        imagecross=(ImageView)contentView.findViewById(R.id.cross_id_rate);
        // The cross runs the callback with a collapsed state, which falls through to the dismiss
        // in the settling case, and then dismisses directly.
        imagecross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetBehaviorCallback.onStateChanged(contentView,BottomSheetBehavior.STATE_COLLAPSED);
                dismiss();
            }
        });
    }
    ImageView imagecross;


    /**
     * This field is created with the fragment, so it already exists when setupDialog attaches it
     * to the behavior. A collapsed or settling state closes the dialog; the expanded, hidden and
     * dragging states only log.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // each case falls through into the ones below it
            switch (newState) {
                case BottomSheetBehavior.STATE_COLLAPSED:
                    Log.d("BSB", "collapsed");
                case BottomSheetBehavior.STATE_SETTLING:
                    RateCardDialogFragment.this.dismiss();
                    Log.d("BSB", "settling");
                case BottomSheetBehavior.STATE_EXPANDED:
                    Log.d("BSB", "expanded");
                case BottomSheetBehavior.STATE_HIDDEN:
                    Log.d("BSB", "hidden");
                case BottomSheetBehavior.STATE_DRAGGING:
                    Log.d("BSB", "dragging");
                    break;
            }
        }
        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            // Only logs the offset; it does not change the sheet.
            Log.d("BSB", "sliding " + slideOffset);
        }
    };


}
