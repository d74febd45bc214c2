/*
 * Binds a list of wallet entries to payment_item rows in a RecyclerView. Each row shows the
 * booking id, a badge with the entry's remark, the credit, debit and resulting balance, a note,
 * and the creation time reformatted for display. The badge color is chosen by matching the remark,
 * ignoring case, against nine known labels. The list passed to the constructor is read directly on
 * every bind and count.
 */
package mellalia.maalgaadicustomerapp.payment;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Read on every bind and count, so it must be non-null; an empty list shows no rows.
     */
    private List<WalletDatum> dataList;


    /**
     * Caches a row's views once per inflated item, so binding only sets text, visibility and
     * background.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * billpayment shows the credit, billAmount the debit and balance the final balance.
         */
        TextView paymentId,paymentDate,paymentNote,billpayment,billAmount,balance,trip,paymentType;
        LinearLayout tripType,adjustmentType;
        public MyViewHolder(View view) {
            super(view);
            paymentId = (TextView) view.findViewById(R.id.id);
            paymentDate = (TextView) view.findViewById(R.id.date_payment);
            paymentNote = (TextView) view.findViewById(R.id.note_payment);
            billpayment = (TextView) view.findViewById(R.id.bill_payment);
            billAmount = (TextView) view.findViewById(R.id.bill_amount);
            balance = (TextView) view.findViewById(R.id.balance);
            tripType = (LinearLayout) view.findViewById(R.id.trip_type);
            trip = (TextView) view.findViewById(R.id.tv_trip);

        }
    }


    /**
     * Stores the list reference as given; the fragment builds a new adapter per fetch instead of
     * changing this list.
     */
    public PaymentAdapter(Context mContext, List<WalletDatum> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // gives the item its layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.payment_item, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Fills one row. The remark picks a branch that differs only in the badge drawable: green for
     * Trip, blue for Payment and Booking Cashback, red for the other six labels. Every branch
     * writes the same amounts and note. setBackground(Drawable) needs API 16, which the annotation
     * declares.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final WalletDatum paymentData = dataList.get(position);
        // equalsIgnoreCase lets the match ignore case, so TRIP or trip also selects this branch.
        if (paymentData.getRemark().equalsIgnoreCase("Trip")) {
            holder.tripType.setVisibility(View.VISIBLE);
            holder.trip.setText(paymentData.getRemark());
            holder.trip.setBackground(mContext.getResources().getDrawable(R.drawable.green_back_payment));
            holder.billpayment.setText(String.valueOf(paymentData.getCredit()));
            holder.billAmount.setText(String.valueOf(paymentData.getDebit()));
            holder.balance.setText(String.valueOf(paymentData.getFinalBalance()));
            // An empty note is shown as Trip Charge, and every branch uses this same default
            // whatever the remark.
            if (paymentData.getNotes().equals("")){
                holder.paymentNote.setText("Trip Charge");
            }
            else {
                holder.paymentNote.setText(paymentData.getNotes());
            }

        }
        else if (paymentData.getRemark().equalsIgnoreCase("Adjustment")){
            // Adjustment sets billAmount from the debit, like the other branches.
            holder.tripType.setVisibility(View.VISIBLE);
            holder.trip.setText(paymentData.getRemark());
            holder.trip.setBackground(mContext.getResources().getDrawable(R.drawable.red_back_payment));
            holder.billpayment.setText(String.valueOf(paymentData.getCredit()));
            holder.billAmount.setText(String.valueOf(paymentData.getDebit()));
            holder.balance.setText(String.valueOf(paymentData.getFinalBalance()));
            if (paymentData.getNotes().equals("")){
                holder.paymentNote.setText("Trip Charge");
            }
            else {
                holder.paymentNote.setText(paymentData.getNotes());
            }

        }
        else if (paymentData.getRemark().equalsIgnoreCase("Discount")){
            holder.tripType.setVisibility(View.VISIBLE);
            holder.trip.setText(paymentData.getRemark());
            holder.trip.setBackground(mContext.getResources().getDrawable(R.drawable.red_back_payment));
            holder.billpayment.setText(String.valueOf(paymentData.getCredit()));
            holder.billAmount.setText(String.valueOf(paymentData.getDebit()));
            holder.balance.setText(String.valueOf(paymentData.getFinalBalance()));
            if (paymentData.getNotes().equals("")){
                holder.paymentNote.setText("Trip Charge");
            }
            else {
                holder.paymentNote.setText(paymentData.getNotes());
            }

        }
        else if (paymentData.getRemark().equalsIgnoreCase("Payment")){
            // The amounts are set in a different order here, but to the same views as in the other
            // branches.
            holder.tripType.setVisibility(View.VISIBLE);
            holder.trip.setText(paymentData.getRemark());
            holder.trip.setBackground(mContext.getResources().getDrawable(R.drawable.blue_back_payment));
            holder.billpayment.setText(String.valueOf(paymentData.getCredit()));
            holder.balance.setText(String.valueOf(paymentData.getFinalBalance()));
            holder.billAmount.setText(String.valueOf(paymentData.getDebit()));
            if (paymentData.getNotes().equals("")){
                holder.paymentNote.setText("Trip Charge");
            }
            else {
                holder.paymentNote.setText(paymentData.getNotes());
            }

        }
        else if (paymentData.getRemark().equalsIgnoreCase("Toll")){
            holder.tripType.setVisibility(View.VISIBLE);
            holder.trip.setText(paymentData.getRemark());
            holder.trip.setBackground(mContext.getResources().getDrawable(R.drawable.red_back_payment));
            holder.billpayment.setText(String.valueOf(paymentData.getCredit()));
            holder.billAmount.setText(String.valueOf(paymentData.getDebit()));
            holder.balance.setText(String.valueOf(paymentData.getFinalBalance()));
            if (paymentData.getNotes().equals("")){
                holder.paymentNote.setText("Trip Charge");
            }
            else {
                holder.paymentNote.setText(paymentData.getNotes());
            }

        }
        else if (paymentData.getRemark().equalsIgnoreCase("Overload")){
            holder.tripType.setVisibility(View.VISIBLE);
            holder.trip.setText(paymentData.getRemark());
            holder.trip.setBackground(mContext.getResources().getDrawable(R.drawable.red_back_payment));
            holder.billpayment.setText(String.valueOf(paymentData.getCredit()));
            holder.billAmount.setText(String.valueOf(paymentData.getDebit()));
            holder.balance.setText(String.valueOf(paymentData.getFinalBalance()));
            if (paymentData.getNotes().equals("")){
                holder.paymentNote.setText("Trip Charge");
            }
            else {
                holder.paymentNote.setText(paymentData.getNotes());
            }
        }
        else if (paymentData.getRemark().equalsIgnoreCase("Chaalan")){
            holder.tripType.setVisibility(View.VISIBLE);
            holder.trip.setText(paymentData.getRemark());
            holder.trip.setBackground(mContext.getResources().getDrawable(R.drawable.red_back_payment));
            holder.billpayment.setText(String.valueOf(paymentData.getCredit()));
            holder.billAmount.setText(String.valueOf(paymentData.getDebit()));
            holder.balance.setText(String.valueOf(paymentData.getFinalBalance()));
            if (paymentData.getNotes().equals("")){
                holder.paymentNote.setText("Trip Charge");
            }
            else {
                holder.paymentNote.setText(paymentData.getNotes());
            }
        }
        else if (paymentData.getRemark().equalsIgnoreCase("Booking Cashback")){
            holder.tripType.setVisibility(View.VISIBLE);
            holder.trip.setText(paymentData.getRemark());
            holder.trip.setBackground(mContext.getResources().getDrawable(R.drawable.blue_back_payment));
            holder.billpayment.setText(String.valueOf(paymentData.getCredit()));
            holder.billAmount.setText(String.valueOf(paymentData.getDebit()));
            holder.balance.setText(String.valueOf(paymentData.getFinalBalance()));
            if (paymentData.getNotes().equals("")){
                holder.paymentNote.setText("Trip Charge");
            }
            else {
                holder.paymentNote.setText(paymentData.getNotes());
            }
        }
        else if (paymentData.getRemark().equalsIgnoreCase("Cancellation")){
            holder.tripType.setVisibility(View.VISIBLE);
            holder.trip.setText(paymentData.getRemark());
            holder.trip.setBackground(mContext.getResources().getDrawable(R.drawable.red_back_payment));
            holder.billpayment.setText(String.valueOf(paymentData.getCredit()));
            holder.billAmount.setText(String.valueOf(paymentData.getDebit()));
            holder.balance.setText(String.valueOf(paymentData.getFinalBalance()));
            if (paymentData.getNotes().equals("")){
                holder.paymentNote.setText("Trip Charge");
            }
            else {
                holder.paymentNote.setText(paymentData.getNotes());
            }
        }
        // A remark that matches none of the nine labels skips every branch, so the badge, amounts
        // and note keep whatever an entry bound earlier left in this recycled holder. Only the id
        // is always rewritten.
        holder.paymentId.setText(String.valueOf(paymentData.getBookingId()));
        paymentData.getCreatedAt();
        // If createdAt does not fit the server pattern, the stack trace is printed and the date
        // view keeps its previous text.
        try {
            String date1=formatDate(paymentData.getCreatedAt());
            holder.paymentDate.setText(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }
    /**
     * Converts a server timestamp such as 2024-03-05 09:15:00 into 05 Mar 2024 09:15:00. Both
     * patterns use the 24-hour HH field.
     */
    public String formatDate(String dateString) throws ParseException {
        // Both formats use the device's default locale, so the month abbreviation produced by MMM
        // follows the device language.
        DateFormat formate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // parse reads from the start of the string and throws ParseException if it cannot match;
        // onBindViewHolder catches it.
        Date date = formate.parse(dateString);
        SimpleDateFormat newFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
        String date1 = newFormat.format(date);
        Log.e("date","date"+date1);
        System.out.println(date);
        Log.e("newDate","newDate"+date);
        return date1;

    }

    /**
     * The row count is the size of the list given to the constructor.
     */
    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
