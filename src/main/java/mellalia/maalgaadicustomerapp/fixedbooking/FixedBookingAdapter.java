/*
 * Shows a list of fixed bookings as cards and asks for confirmation before a chosen booking is
 * passed on. onBindViewHolder fills each card from a FixedBooking, turns the creation timestamp
 * into display form with formatDate, and hides the pick/drop block when it doesn't apply. The
 * book-now view opens a confirmation Dialog. On yes, the booking goes to the OnClickListener set
 * through setOnItemClickListener if the network is up; otherwise a no-network snackbar appears on
 * the view given to the constructor.
 */
package mellalia.maalgaadicustomerapp.fixedbooking;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.Model.fixedBooking.FixedBooking;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.TripDetail.DropPointAdapter;
import mellalia.maalgaadicustomerapp.Utils.AlertUtils;
import mellalia.maalgaadicustomerapp.Utils.LoaderDialog;
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
import mellalia.maalgaadicustomerapp.Utils.SnakeAlert;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FixedBookingAdapter extends RecyclerView.Adapter<FixedBookingAdapter.MyViewHolder> {
    private List<FixedBooking> dataList;
    private Context mContext;
    private OnClickListener mListener;
    DropPointAdapter adapter;
    RetrofitApiCall apiClient;
    LoaderDialog loaderDialog;
    String driver_id;
    AlertUtils alertUtils;
    View view;


    /**
     * The list is held by reference, so changes to it show on screen only after the caller
     * notifies the adapter.
     */
    public FixedBookingAdapter(final Context mContext, List<FixedBooking> userDataList,View view) {
        this.mContext = mContext;
        this.dataList = userDataList;
        this.view = view;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

       View itemView=LayoutInflater.from(parent.getContext()).inflate(R.layout.fixed_item,parent,false);
         return new FixedBookingAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Final so that the click listener below captures the booking for this position.
        final FixedBooking data=dataList.get(position);

        holder.vehicle_name.setText(data.getVehicleName());

        // A createdAt that doesn't match the input pattern throws ParseException, which is
        // printed, and date_tx is then not set for this row.
        try {
            String date = formatDate(data.getCreatedAt());
            holder.date_tx.setText(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.rate_tx.setText(mContext.getResources().getString(R.string.Rs)+" "+data.getCustomerBill());
        holder.booking_id.setText(""+data.getId());
        // The id is written into the view but hidden, so it never shows on screen.
        holder.booking_id.setVisibility(View.GONE);

        // getBookingType() and getDropLandmark() must not be null, since equals is called on them.
        // Hourly bookings hide the pick/drop block.
        if(data.getBookingType().equals("hourly")){
            holder.picklayout.setVisibility(View.GONE);
        }
        else {
            holder.picklayout.setVisibility(View.VISIBLE);
        }
        holder.pick_up_txt.setText(""+data.getPickupLandmark());

        // This check runs after the booking-type check, so an empty drop landmark hides the block
        // even for non-hourly bookings; the pickup text is set either way.
        if(data.getDropLandmark().equals("")){
            holder.picklayout.setVisibility(View.GONE);
        }else {
            holder.drop_off_txt.setText("" + data.getDropLandmark());
        }
        holder.book_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessage(mContext,data);
            }
        });



    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Throws ParseException instead of catching it, so the caller decides what to show;
     * onBindViewHolder then skips the date. It also prints the result to standard output.
     */
    public String formatDate(String inputDate) throws ParseException {
        String s1 = inputDate;
        // HH is a 24-hour field, so an input like "2020-01-05 14:30:00" is read as is; the output
        // keeps HH too, giving "05 Jan 2020 14:30:00".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = sdf.parse(s1);

        SimpleDateFormat dateformat1 = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
        String s3 = dateformat1.format(d);
        System.out.println(s3);
        return s3;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView vehicle_name,registration_number,user_name,date_tx,rate_tx,edit_pending,booking_id,book_now;
        TextView completed_txt,pick_up_txt,drop_off_txt;
        LinearLayout picklayout;
        CardView card_view;
        RelativeLayout completelayout,pendinglayout;

        public MyViewHolder(View view) {
            super(view);
            vehicle_name = view.findViewById(R.id.vehicle_name);
            card_view = view.findViewById(R.id.card_view);
            date_tx = view.findViewById(R.id.date_tx);
            rate_tx = view.findViewById(R.id.rate_tx);
            book_now = view.findViewById(R.id.book_now);
            booking_id = view.findViewById(R.id.booking_id);
            drop_off_txt = view.findViewById(R.id.drop_off_txt);
            pick_up_txt = view.findViewById(R.id.pick_up_txt);
            completelayout = view.findViewById(R.id.complete_layout);
            picklayout = view.findViewById(R.id.pick_layout);



        }
    }

    public void setOnItemClickListener(OnClickListener listener) {
        mListener = listener;
    }


    //Interface to handle complete adapter click in activity
    public interface OnClickListener {
        void onItemClick(FixedBooking fixedBooking);
    }

    /**
     * Builds a new untitled Dialog on each tap, with a transparent window so the layout's own
     * background shows. It can be closed with the back button as well as with the no button.
     */
    public void showMessage(Context context, FixedBooking fixedBooking) {
        final Dialog alertDialog = new Dialog(context);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setContentView(R.layout.alert_fixed_booking);
        alertDialog.setCancelable(true);

        Button yes =  alertDialog.findViewById(R.id.button_yes);

        Button no = alertDialog.findViewById(R.id.button_no);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The dialog closes before any other step, so yes always closes it, even when no
                // listener is set and nothing else happens.
                alertDialog.dismiss();
                if (mListener != null) {
                    // The network is checked only on confirmation, not when the dialog opens.
                    if(NetworkAvailablity.chkStatus(mContext))
                        mListener.onItemClick(fixedBooking);
                    else
                        SnakeAlert.setSnake(mContext,mContext.getString(R.string.no_network_connection),view);
                }
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }
}
