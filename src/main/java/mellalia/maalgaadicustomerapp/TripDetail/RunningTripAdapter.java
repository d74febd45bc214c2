/*
 * Binds a list of running-trip records to card rows in a RecyclerView. Each row shows vehicle,
 * date, fare, driver, trip id, pickup, drop and OTP, and sets which edit and cancel controls are
 * visible from the record's status, booking type and flags. Tapping a card hands the record over
 * through the DataController singleton and switches to a TripDetailFragment. Edit and cancel taps
 * go to a listener registered through setOnItemClickListener. Every tap first checks the network
 * and otherwise shows a snackbar-style alert on rootView.
 */
package mellalia.maalgaadicustomerapp.TripDetail;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.AlertUtils;
import mellalia.maalgaadicustomerapp.Utils.LoaderDialog;
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
import mellalia.maalgaadicustomerapp.Utils.SnakeAlert;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.controller.DataController;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RunningTripAdapter extends RecyclerView.Adapter<RunningTripAdapter.MyViewHolder> {

    /**
     * The caller's list itself, not a copy, so removeItem and outside changes act on the same list
     * that getItemCount reads.
     */
    private List<RunningTripDatum> dataList;
    private Context mContext;
    View rootView;
    /**
     * Stays null until setOnItemClickListener is called; until then the edit and cancel taps do
     * nothing beyond the network check.
     */
    private OnClickListener mListener;
    AlertUtils alertUtils;


    /**
     * Looks up every child view once per inflated row, so binding a recycled row only sets values.
     * The user_name field holds the view with the driver_name id.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView vehicle_name;
        TextView date_tx;
        TextView rate_tx;
        TextView user_name;
        TextView booking_id;
        TextView drop_off_txt;
        TextView registration_number;
        TextView pick_up_txt;
        TextView completed_txt, edit_pending, edit_now;
        CardView card_view;
        RelativeLayout completelayout, pendinglayout;
        LinearLayout picklayout;
        TextView textViewCancelNow, textViewCancelPending;
        TextView textView_driver_otp;

        public MyViewHolder(View view) {
            super(view);
            vehicle_name = (TextView) view.findViewById(R.id.vehicle_name);
            card_view = (CardView) view.findViewById(R.id.card_view);
            date_tx = (TextView) view.findViewById(R.id.date_tx);
            rate_tx = (TextView) view.findViewById(R.id.rate_tx);
            edit_pending = (TextView) view.findViewById(R.id.edit_pending);
            edit_now = (TextView) view.findViewById(R.id.edit_now);
            user_name = (TextView) view.findViewById(R.id.driver_name);
            booking_id = (TextView) view.findViewById(R.id.booking_id);
            registration_number = (TextView) view.findViewById(R.id.registration_number);
            drop_off_txt = (TextView) view.findViewById(R.id.drop_off_txt);
            pick_up_txt = (TextView) view.findViewById(R.id.pick_up_txt);
            completed_txt = (TextView) view.findViewById(R.id.completed_txt);
            completelayout = (RelativeLayout) view.findViewById(R.id.complete_layout);
            pendinglayout = (RelativeLayout) view.findViewById(R.id.Pending_layout);
            picklayout = (LinearLayout) view.findViewById(R.id.pick_layout);
            textViewCancelNow = (TextView) view.findViewById(R.id.textView_cancel_now);
            textViewCancelPending = (TextView) view.findViewById(R.id.textView_cancel_pending);
            textView_driver_otp = (TextView) view.findViewById(R.id.textView_driver_otp);

        }
    }

    /**
     * The edit callback gets the row position and the trip id as bookingId. The cancel callback
     * gets the whole record.
     */
    public interface OnClickListener {
        void onEditButtonClick(int position, long bookingId);

        void onCancelButtonClick(int position, RunningTripDatum data);
    }


    DropPointAdapter adapter;
    String driver_id;
    LoaderDialog loaderDialog;
    RetrofitApiCall apiClient;

    /**
     * rootView is the view the no-network alerts attach to; it must stay valid while rows can be
     * tapped.
     */
    public RunningTripAdapter(Context mContext, List<RunningTripDatum> dataList, View rootView) {

        this.mContext = mContext;
        this.dataList = dataList;
        this.rootView = rootView;
        alertUtils = new AlertUtils();

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.running_trip_item, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Binding runs in a fixed order. Later visibility steps override earlier ones, so reordering
     * the blocks changes what the user sees. If any step throws, the outer catch ends binding, and
     * the rest of a recycled row keeps the values from its earlier record.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            final RunningTripDatum data = dataList.get(position);
            holder.vehicle_name.setText(data.getVehicle());

            // A date that fails to parse leaves date_tx unchanged, and binding goes on.
            try {
                String date = formatDate(data.getDate());
                holder.date_tx.setText(date + "");
            } catch (ParseException e) {
                e.printStackTrace();
            }

            holder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The record goes into DataController before the fragment switch, so the
                    // detail screen can take it from there and not from fragment arguments.
                    if (NetworkAvailablity.chkStatus(mContext)) {
                        TripDetailFragment tripDetailFragment = new TripDetailFragment();
                        DataController.getInstance().setRunTripData(data);
                        MainActivity.switchFragment(tripDetailFragment);
                    } else {
                        SnakeAlert.setSnake(mContext, mContext.getString(R.string.no_network_connection), rootView);
                    }



                }
            });


            Log.e("", "onBindViewHolder: RKK >> "  + data.getmBillOffer() );
            // A flag of "1", in any letter case, shows the offered bill; any other value shows the
            // normal bill amount. A null flag throws and ends binding through the outer catch.
            if (data.getIs_offered_billing().equalsIgnoreCase("1")){

                holder.rate_tx.setText(mContext.getResources().getString(R.string.Rs) + " " + data.getmBillOffer());
            } else {

                holder.rate_tx.setText(mContext.getResources().getString(R.string.Rs) + " " + data.getBillAmount());

            }
            holder.user_name.setText(data.getDriver() + "");
            holder.booking_id.setText(data.getTripId() + "");
            holder.registration_number.setText(data.getDriverVehicleNo() + "");
            holder.pick_up_txt.setText(data.getPickUp() + "");
            // The OTP is prefixed with "OTP-", so a missing value shows as "OTP-null".
            holder.textView_driver_otp.setText("OTP-"+ data.getmDriverOtp() );


            Log.e("////////", "onBindViewHolder: "+data.getBookingType() );
            // Hourly bookings hide the pickup/drop block. This must run before the drop check,
            // which can hide the block again for an empty drop.
            if (data.getBookingType().equals("hourly")){
                holder.picklayout.setVisibility(View.GONE);
            }else {
                holder.picklayout.setVisibility(View.VISIBLE);
            }


            try {
                // A null drop throws here and is caught locally. The block then keeps the
                // visibility the booking type gave it, and drop_off_txt is not set.
                if (data.getDrop().equals("")) {

                    holder.picklayout.setVisibility(View.GONE);
                } else {
                    holder.drop_off_txt.setText(data.getDrop() + "");

                }
            } catch (NullPointerException e) {
                e.printStackTrace();
                Log.d("NullPointerException", e.getMessage());
            }



            // Of the status texts, only "Pending" shows the pending layout. Any other status shows
            // the complete layout. The edit_now visibility chosen here is overridden below by the
            // mIsEdit step.
            if (data.getStatus().equals("Pending")) {
                holder.completelayout.setVisibility(View.GONE);
                holder.pendinglayout.setVisibility(View.VISIBLE);
                holder.completed_txt.setText(data.getStatus() + "");
                holder.edit_now.setVisibility(View.GONE);
                data.setmIsEdit(false);
            } else {

                holder.completelayout.setVisibility(View.VISIBLE);
                holder.pendinglayout.setVisibility(View.GONE);
                holder.edit_now.setVisibility(View.VISIBLE);
                holder.completed_txt.setText(data.getStatus() + "");

            }


            // This overrides the mIsEdit value set just above, so the record is editable only when
            // the status is exactly "On the way". For example, "Pending" gives false, "On the way"
            // gives true, and "Completed" gives false.
            if (data.getStatus().equals("On the way")) {

                data.setmIsEdit(true);

            } else {

                data.setmIsEdit(false);

            }


            // Each listener captures the position and record of this bind. A stale position is
            // only corrected when the row is bound again.
            holder.edit_pending.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (NetworkAvailablity.chkStatus(mContext)) {

                        if (mListener != null) {

                            mListener.onEditButtonClick(position, data.getTripId());

                        }

                    } else {

                        SnakeAlert.setSnake(mContext, mContext.getString(R.string.no_network_connection), rootView);

                    }

                }
            });

            holder.edit_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (NetworkAvailablity.chkStatus(mContext)) {

                        if (mListener != null) {

                            mListener.onEditButtonClick(position, data.getTripId());

                        }

                    } else {

                        SnakeAlert.setSnake(mContext, mContext.getString(R.string.no_network_connection), rootView);

                    }
                }
            });

            // Both cancel views call the same callback with the whole record, so the listener
            // decides what to cancel.
            holder.textViewCancelNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (NetworkAvailablity.chkStatus(mContext)) {

                        if (mListener != null) {

                            mListener.onCancelButtonClick(position, data);

                        }

                    } else {

                        SnakeAlert.setSnake(mContext, mContext.getString(R.string.no_network_connection), rootView);

                    }

                }
            });

            holder.textViewCancelPending.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (NetworkAvailablity.chkStatus(mContext)) {

                        if (mListener != null) {
                            mListener.onCancelButtonClick(position, data);
                        }

                    } else {
                        SnakeAlert.setSnake(mContext, mContext.getString(R.string.no_network_connection), rootView);

                    }


                }
            });

            // Runs after the status block, so this decides edit visibility. Both edit views become
            // visible only for "On the way".
            if (data.ismIsEdit()) {

                holder.edit_pending.setVisibility(View.VISIBLE);
                holder.edit_now.setVisibility(View.VISIBLE);

            } else {

                holder.edit_now.setVisibility(View.GONE);
                holder.edit_pending.setVisibility(View.GONE);

            }

            // INVISIBLE, not GONE, keeps the cancel views' space in the layout, so the row height
            // stays the same whatever the cancel flag.
            if (data.ismIsCancel()) {

                holder.textViewCancelNow.setVisibility(View.VISIBLE);
                holder.textViewCancelPending.setVisibility(View.VISIBLE);

            } else {

                holder.textViewCancelNow.setVisibility(View.INVISIBLE);
                holder.textViewCancelPending.setVisibility(View.INVISIBLE);

            }

            // Fixed bookings hide both edit views even when mIsEdit is true, because this runs
            // last. INVISIBLE keeps their space.
            if (data.getBookingType().equals("fixed")) {

                holder.edit_pending.setVisibility(View.INVISIBLE);
                holder.edit_now.setVisibility(View.INVISIBLE);

            }


        } catch (Exception e) {
            // Catches any failure in the steps above, so one bad record does not crash the list.
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // Throws if the list passed to the constructor is null.
        return dataList.size();
    }

    /**
     * Removes from the shared list and then notifies, so the list size and the adapter agree
     * before the removal animation. An index out of range throws before the notify.
     */
    void removeItem(int currentPosition) {
        dataList.remove(currentPosition);
        notifyItemRemoved(currentPosition);
    }

    /**
     * Parses "dd-MM-yyyy HH:mm:ss" with the default locale. HH is the 0-23 hour field, so
     * "05-03-2021 14:30:00" prints as "05 Mar 2021 14:30:00".
     */
    public String formatDate(String s) throws ParseException {
        // A new SimpleDateFormat is made on each call. Input that does not match throws
        // ParseException to the caller.
        Date date = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").parse(s);
        String formattedDate = new SimpleDateFormat("dd MMM yyyy HH:mm:ss").format(date);
        System.out.println(formattedDate);
        return formattedDate;
    }

    /**
     * Replaces any listener set before. Passing null turns off the edit and cancel callbacks.
     */
    public void setOnItemClickListener(OnClickListener listener) {
        mListener = listener;
    }


}
