/*
 * Binds pending billty rows from a list it keeps by reference, so addAll and clear also change the
 * caller's list and then refresh every row. ViewHolder routes clicks: the POD button reports the
 * row's booking id, and any other click on the row reports its position.
 */
package mellalia.maalgaadicustomerapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.Model.PendingBillty;
import mellalia.maalgaadicustomerapp.R;

import java.util.ArrayList;

/**
 * Rows of the pending billty (POD) list: booking, dates, driver and the POD OTP, with a button
 * that hands the booking id to the listener.
 */
public class PendingBilltyAdapter extends RecyclerView.Adapter<PendingBilltyAdapter.ViewHolder> {

    private final Context mContext;
    private ArrayList<PendingBillty> mList;
    private OnItemClickListener onItemClickListener;

    /**
     * Implemented by the screen to react to a row tap or to a POD submit request.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onPodSubmit(String bookingId);
    }

    public PendingBilltyAdapter(Context context, ArrayList<PendingBillty> list) {
        mContext = context;
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void addAll(ArrayList<PendingBillty> list) {
        // Appends after the current rows; calling clear first replaces the list instead.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_pending_billty, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PendingBillty billty = mList.get(position);
        holder.bookingIdTv.setText("Booking ID: " + billty.getBookingId());
        holder.bookingDateTv.setText("Booked: " + billty.getBookingDate());
        holder.completeTimeTv.setText("Completed: " + billty.getCompleteTime());
        holder.driverTv.setText("Driver: " + billty.getDriverName() + " (" + billty.getDriverNumber() + ")");
        holder.otpTv.setText("POD OTP: " + billty.getOtp());
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView bookingIdTv, bookingDateTv, completeTimeTv, driverTv, otpTv;
        private final Button podSubmitBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            bookingIdTv = (TextView) itemView.findViewById(R.id.textView_billty_booking_id);
            bookingDateTv = (TextView) itemView.findViewById(R.id.textView_billty_booking_date);
            completeTimeTv = (TextView) itemView.findViewById(R.id.textView_billty_complete_time);
            driverTv = (TextView) itemView.findViewById(R.id.textView_billty_driver);
            otpTv = (TextView) itemView.findViewById(R.id.textView_billty_otp);
            podSubmitBtn = (Button) itemView.findViewById(R.id.button_billty_pod_submit);
            // The row and its button share this one handler, which tells them apart by view id.
            itemView.setOnClickListener(this);
            podSubmitBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clicks are ignored when there is no listener. They are also ignored on a row whose
            // position is pending after a data change, which would otherwise index mList with
            // NO_POSITION (-1).
            if (onItemClickListener == null || getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            if (view.getId() == R.id.button_billty_pod_submit) {
                // The booking id is read at click time, so it matches the row's current data even
                // if the list changed after binding.
                onItemClickListener.onPodSubmit(mList.get(getAdapterPosition()).getBookingId());
            } else {
                onItemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
