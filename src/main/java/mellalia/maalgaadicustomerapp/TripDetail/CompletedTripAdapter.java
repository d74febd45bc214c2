/*
 * Binds each PastTrip in the supplied list to a completed_trip_item row, filling in vehicle,
 * driver, booking id, registration, pick-up and drop text, a formatted date, the rate and a
 * rating. Which views are shown is decided again on every bind from the trip's status, booking
 * type, drop text and POD charge, because a recycled holder keeps whatever visibility it had for
 * its previous trip. Row, rebook and POD OTP clicks go to the one OnClickListener given through
 * setOnItemClickListener. Row and rebook clicks first check the network and show a snackbar on
 * rootView when offline.
 */
package mellalia.maalgaadicustomerapp.TripDetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.Model.BookingModel;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.AlertUtils;
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
import mellalia.maalgaadicustomerapp.Utils.SnakeAlert;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CompletedTripAdapter extends RecyclerView.Adapter<CompletedTripAdapter.MyViewHolder> {

    /**
     * Parent view passed to SnakeAlert, so offline snackbars appear on the screen that hosts the
     * list.
     */
    View rootView;
    private Context mContext;
    /**
     * Kept by reference as passed in, so rows and getItemCount reflect whatever the caller's list
     * holds at bind time.
     */
    private List<PastTrip> dataList;
    /**
     * Null until setOnItemClickListener is called; every handler checks it, so earlier clicks do
     * nothing beyond the offline snackbar.
     */
    private OnClickListener mListener;
    private final AlertUtils alertUtils;

    public CompletedTripAdapter(Context mContext, List<PastTrip> dataList, View rootView) {
        this.mContext = mContext;
        this.dataList = dataList;
        this.alertUtils = new AlertUtils();
        this.rootView = rootView;
    }

    @Override
    public CompletedTripAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.completed_trip_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // position is final so the click listeners below can capture it; they use the position
        // from bind time, not the holder's current one.
        final PastTrip data = dataList.get(position);

        holder.vehicle_name.setText(data.getVehicleName());
        try {
            // A date not matching dd-MM-yyyy HH:mm:ss throws ParseException, which is only
            // printed, so date_tx keeps the text the recycled holder showed before.
            String date = data.getDate();
            date = formatDate(date);
            holder.date_tx.setText(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Log.e("RK ", "onBindViewHolder: data.getmBillOffered() " + data.getmBillOffered());

        // Only a POD charge above zero shows the POD OTP text; zero or below hides it.
        if (data.getPodCharge() > 0)
            holder.textView_pod_otp.setVisibility(View.VISIBLE);
        else
            holder.textView_pod_otp.setVisibility(View.GONE);

        // An is_offered_billing of "1" in any case shows the offered bill, any other value the
        // plain bill, each prefixed by the R.string.Rs text and a space.
        if (data.getIs_offered_billing().equalsIgnoreCase("1")) {
            holder.rate_tx.setText(mContext.getResources().getString(R.string.Rs) + " " + data.getmBillOffered());
        } else {
            holder.rate_tx.setText(mContext.getResources().getString(R.string.Rs) + " " + data.getBill());
        }
        // The "" + prefix turns numbers into text, and a null value shows as the word "null".
        holder.user_name.setText("" + data.getDriver());
        holder.booking_id.setText("" + data.getTripId());
        holder.registration_number.setText("" + data.getVehicleRegNo());
        holder.pick_up_txt.setText("" + data.getPickUp());
        holder.ratingBar.setRating(data.getmRatings());
        holder.textViewBookingStatus.setText(data.getStatus());
        // Hourly bookings hide the pick-up layout; the drop check below can hide it again for
        // other booking types as well.
        if (data.getBookingType().equals("hourly")) {
            holder.picklayout.setVisibility(View.GONE);
        } else {
            holder.picklayout.setVisibility(View.VISIBLE);
        }
        // An empty drop hides the whole picklayout, not only the drop text, and leaves
        // drop_off_txt holding its previous text.
        if (data.getDrop().equals("")) {
            holder.picklayout.setVisibility(View.GONE);

        } else {
            holder.drop_off_txt.setText("" + data.getDrop());
        }
        // For any status other than "Completed", the rebook button and rating are hidden. A
        // completed row sets them back to VISIBLE.
        if (data.getStatus().equalsIgnoreCase("Completed")) {
            holder.textViewBookingStatus.setBackgroundResource(R.drawable.bg_green_rounded);
            holder.buttonRebook.setVisibility(View.VISIBLE);
            holder.ratingLayout.setVisibility(View.VISIBLE);
        } else {
            holder.textViewBookingStatus.setBackgroundResource(R.drawable.bg_red_rounded);
            holder.buttonRebook.setVisibility(View.GONE);
            holder.ratingLayout.setVisibility(View.GONE);
        }
        // Listeners are attached again on every bind so they capture this row's trip and position
        // rather than a recycled row's.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkAvailablity.chkStatus(mContext)) {
                    if (mListener != null) {
                        mListener.onItemClick(position, data);
                    }
                } else {
                    SnakeAlert.setSnake(mContext, mContext.getString(R.string.no_network_connection), rootView);
                }
            }
        });

        // Unlike the row and rebook clicks, the POD OTP click makes no network check.
        holder.textView_pod_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onPodOtp(data.getTripId());
                }
            }
        });

        holder.buttonRebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkAvailablity.chkStatus(mContext)) {
                    if (mListener != null) {
                        mListener.onRebookClick(data.getTripId());
                    }
                } else {
                    SnakeAlert.setSnake(mContext, mContext.getString(R.string.no_network_connection), rootView);
                }

            }
        });


        // Fixed bookings can't be rebooked and show no rate
        Log.e("BookingStatus",data.getTripId() + " : "+ data.getBookingType() +  " : " + data.getStatus()  );
        // Comparing with the enum constant's name, case-insensitively, lets "Fixed" or "FIXED"
        // match as well. Other rows make rate_tx visible again.
        if(data.getBookingType() != null && data.getBookingType().equalsIgnoreCase(BookingModel.BookingType.fixed.name()))
        {
            // Runs after the status block, so a completed fixed booking still loses its rebook
            // button here.
            holder.buttonRebook.setVisibility(View.GONE);
            holder.rate_tx.setVisibility(View.GONE);
        }
        else
        {
            // buttonRebook is not restored in this branch; it keeps the visibility the status
            // block gave it.
            holder.rate_tx.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public int getItemCount() {
        // Reads the live list size, so the count grows when the caller appends rows to the same
        // list.
        return dataList.size();
    }

    /**
     * Looks up the row's views once per inflated row rather than on every bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView vehicle_name, date_tx, rate_tx, user_name, booking_id, registration_number, drop_off_txt, pick_up_txt,
                textViewBookingStatus;
        RatingBar ratingBar;
        LinearLayout ratingLayout;
        private TextView buttonRebook;
        LinearLayout picklayout;

        private TextView textView_pod_otp;

        public MyViewHolder(View view) {
            super(view);
            vehicle_name = (TextView) view.findViewById(R.id.vehicle_name);
            date_tx = (TextView) view.findViewById(R.id.date_tx);
            rate_tx = (TextView) view.findViewById(R.id.rate_tx);
            user_name = (TextView) view.findViewById(R.id.driver_name);
            booking_id = (TextView) view.findViewById(R.id.booking_id);
            registration_number = (TextView) view.findViewById(R.id.registration_number);
            drop_off_txt = (TextView) view.findViewById(R.id.drop_off_txt_com);
            pick_up_txt = (TextView) view.findViewById(R.id.pick_up_txt_com);
            textViewBookingStatus = (TextView) view.findViewById(R.id.textView_booking_status);
            buttonRebook = (TextView) view.findViewById(R.id.button_rebook);
            picklayout = (LinearLayout) view.findViewById(R.id.pick_layout);
            ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
            ratingLayout = (LinearLayout) view.findViewById(R.id.ratingLayout);

            // No cast is needed because findViewById's generic return type is inferred as
            // TextView.
            textView_pod_otp = view.findViewById(R.id.textView_pod_otp);

        }
    }


    /**
     * Turns "dd-MM-yyyy HH:mm:ss" into "dd MMM yyyy HH:mm:ss", for example "05-03-2021 02:30:00"
     * becomes "05 Mar 2021 02:30:00". The HH fields are 24-hour, so 14:30 input is shown as
     * 14:30. The month name follows the default locale.
     */
    public String formatDate(String date_initDate) throws ParseException {
        String initDateFormat = "dd-MM-yyyy HH:mm:ss";
        String endDateFormat = "dd MMM yyyy HH:mm:ss";


        // Both formatters are built on each call with the default locale; parse reads from the
        // start of the string and ignores any trailing text.
        Date parsedDate = new SimpleDateFormat(initDateFormat).parse(date_initDate);
        SimpleDateFormat formatter = new SimpleDateFormat(endDateFormat);
        String formatted = formatter.format(parsedDate);
        // Also prints every formatted date to standard output, once per bind.
        System.out.println(formatted);
        return formatted;
    }


    /**
     * onItemClick receives the bind-time position and trip; the other two receive only the trip
     * id.
     */
    public interface OnClickListener {
        void onItemClick(int position, PastTrip data);

        void onRebookClick(long item);

        void onPodOtp(long item);
    }

    /**
     * Replaces any earlier listener; only one is held.
     */
    public void setOnItemClickListener(CompletedTripAdapter.OnClickListener listener) {
        this.mListener = listener;
    }

}
