/*
 * Shows the running trip's driver, vehicle, rating and ETA in a bottom sheet. It reads the trip
 * from the shared DataController as the view is created. Its first button pops the back stack to
 * HomeScreenFragment and opens trip details for the same trip. Its second dials the driver's
 * number, and its third pops back and opens a fresh home screen to start another booking.
 */
package mellalia.maalgaadicustomerapp.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.TripDetail.RunningTripDatum;
import mellalia.maalgaadicustomerapp.TripDetail.TripDetailFragment;
import mellalia.maalgaadicustomerapp.Utils.SnakeAlert;
import mellalia.maalgaadicustomerapp.Utils.Utils;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.booknow.HomeScreenFragment;
import mellalia.maalgaadicustomerapp.controller.DataController;

public class DriverConfirmBookingDialog  extends BottomSheetDialogFragment implements View.OnClickListener {

    private ImageView profileTxtId,callBtnTxtId;
    private TextView driverNameTxtId,driverRatingTxtId,vechicleNameTxtId,vechicleNoTxtId;
    private TextView etaTxtId;
   private Button viewDetail,bookMaalgaadi;
   private View rootView;
   /**
    * The trip read from DataController when the view is built; view-detail stores it back before
    * opening TripDetailFragment.
    */
   private RunningTripDatum tripDetails;
   private String driverMobileNo;
   private Utils utils;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       View view = inflater.inflate(R.layout.driver_confirm_booking_bottomshit,container);
       rootView = view;
        utils = new Utils();
       setUpUi(view);

        return view;
    }

    private void setUpUi(View view) {
        profileTxtId = view.findViewById(R.id.profile_txt_id);
        driverRatingTxtId = view.findViewById(R.id.driver_rating_txt_id);
        driverNameTxtId = view.findViewById(R.id.driver_name_txt_id);
        vechicleNameTxtId = view.findViewById(R.id.vechicle_name_txt_id);
        vechicleNoTxtId = view.findViewById(R.id.vechicle_no_txt_id);
        etaTxtId = view.findViewById(R.id.eta_txt_id);
        callBtnTxtId = view.findViewById(R.id.call_btn_txt_id);
        viewDetail = view.findViewById(R.id.view_detail);
        bookMaalgaadi = view.findViewById(R.id.book_maalgaadi);
        clickListner();
        intialize();
    }

    private void clickListner() {
       callBtnTxtId.setOnClickListener(this);
       viewDetail.setOnClickListener(this);
       bookMaalgaadi.setOnClickListener(this);
    }

    private void intialize() {
        // getDriver() and getDriverVehicleNo() must be non-null, because equalsIgnoreCase is
        // called on them directly; an empty string shows "Not Available".
        tripDetails = DataController.getInstance().getRunTripData();
            if (!tripDetails.getDriver().equalsIgnoreCase("")){
                driverNameTxtId.setText(String.valueOf(tripDetails.getDriver()));
            }else {
                driverNameTxtId.setText("Not Available");
            }
            vechicleNameTxtId.setText(String.valueOf(tripDetails.getVehicle()));
            if (!tripDetails.getDriverVehicleNo().equalsIgnoreCase("")){
                vechicleNoTxtId.setText(String.valueOf(tripDetails.getDriverVehicleNo()));
            }else {
                vechicleNoTxtId.setText("Not Available");
            }

            // May be null, which the call button checks before dialing.
            driverMobileNo = tripDetails.getDriverNumber();
            driverRatingTxtId.setText(tripDetails.getDriverRating()+"");
            // For example, an ETA of "10 min" shows as "ETA: 10 min".
            etaTxtId.setText("ETA: "+tripDetails.getEtaTime());

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.view_detail:
                dismiss();
                // With flag 0, this pops every entry above the one named with HomeScreenFragment's
                // class name and keeps that entry itself.
                getActivity().getSupportFragmentManager().popBackStack(HomeScreenFragment.class.getName(), 0);

                // Puts this trip back into DataController so that TripDetailFragment reads the
                // same trip this sheet showed.
                DataController.getInstance().setRunTripData(tripDetails);
                MainActivity.switchFragment(new TripDetailFragment());
                break;
            case R.id.call_btn_txt_id:
                // Only null is rejected; an empty number is still passed to callFunction.
                if (driverMobileNo != null){
                    utils.callFunction(getActivity(),driverMobileNo);
                }else {
                    // The snackbar is anchored to the tapped call view rather than to rootView.
                    SnakeAlert.setSnake(getActivity(), "Mobile No.not available", view);
                }
                break;
            case R.id.book_maalgaadi:
                dismiss();
                getActivity().getSupportFragmentManager().popBackStack(HomeScreenFragment.class.getName(), 0);
                // A new HomeScreenFragment instance is shown after popping back to the existing
                // one.
                MainActivity.switchFragment(new HomeScreenFragment());
                break;

        }
    }
}
