/*
 * Shows a list of complaint records in a RecyclerView and lets a search narrow it by trip id. Two
 * list references are kept: mArrayList holds the full data, and mFilteredList is what binding,
 * counting and getItem read, so positions reported by clicks refer to the filtered view. The
 * Filter builds a new list on a background thread and swaps it into mFilteredList on the main
 * thread before asking the view to rebind. Clicks go to a single listener registered through
 * setOnItemClickListener, which receives the row view and its adapter position.
 */
package mellalia.maalgaadicustomerapp.complain;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.complain.Model.ComplainDataModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ComplaintBookingAdapter extends RecyclerView.Adapter<ComplaintBookingAdapter.ViewHolder> implements Filterable
{
    /**
     * Full data as handed to the constructor; each filter pass searches this list, not the
     * filtered one.
     */
    private List<ComplainDataModel> mArrayList;
    private List<ComplainDataModel> mFilteredList;
    private Context mcontext;
    private OnItemClickListener onItemClickListener;

    public ComplaintBookingAdapter(Context context, List<ComplainDataModel> arrayList) {

        mArrayList = arrayList;
        // Both fields start as the same list reference, so until a filter runs every row of the
        // input is shown.
        mFilteredList = arrayList;
        mcontext=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_complaint_booking, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        // Rows are read from the filtered list so that position i matches the count getItemCount
        // reported.
        ComplainDataModel dataModel = mFilteredList.get(i);
        if (dataModel != null) {
       viewHolder.tvComplaintId.setText(""+dataModel.getTripId());
       viewHolder.tvComplaintDesc.setText(dataModel.getReason());
         // If the stored date does not match formatDate's input pattern, the ParseException is
         // printed and the date view's text is not set in this bind.
         try {
             viewHolder.tvDateId.setText(formatDate(dataModel.getComplaintDate()));
         } catch (ParseException e) {
             e.printStackTrace();
         }
         // Status is compared case-insensitively: only "Resolved" gets the green background and
         // every other value gets the other drawable, while both show the status upper-cased.
         if(dataModel.getStatus().equalsIgnoreCase("Resolved")){
             viewHolder.tvComplaintStatus.setBackgroundResource(R.drawable.bg_green_rounded);
             viewHolder.tvComplaintStatus.setText(""+dataModel.getStatus().toUpperCase());
         }else {
             viewHolder.tvComplaintStatus.setBackgroundResource(R.drawable.shap);
             viewHolder.tvComplaintStatus.setText(""+dataModel.getStatus().toUpperCase());
         }
            viewHolder.tvComplaintTitle.setText(""+dataModel.getComplaintTitle());
        }
    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    // Item shown at the given position, taking the current filter into account
    public ComplainDataModel getItem(int position) {
        return mFilteredList.get(position);
    }

    public void setOnItemClickListener(ComplaintBookingAdapter.OnItemClickListener mItemClickListener) {
        this.onItemClickListener = mItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvComplaintId;
        private TextView tvComplaintStatus;
        private TextView tvComplaintDesc;
        private TextView tvDateId;
        private final TextView tvComplaintTitle;

        public ViewHolder(View view) {
            super(view);

            tvComplaintId = view.findViewById(R.id.tv_complaint_id);
            tvComplaintStatus = view.findViewById(R.id.tv_complaint_status);
            tvComplaintDesc = view.findViewById(R.id.tv_complaint_desc);
            tvComplaintTitle = view.findViewById(R.id.tv_complaint_title);
            tvDateId =  view.findViewById(R.id.tv_date_id);

            // The whole row is the click target, and the holder itself handles the click.
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View view)
        {

            try
            {
                // With no listener registered, clicks do nothing. The position passed is the
                // adapter position, which is an index into mFilteredList, so the receiver resolves
                // it with getItem.
                if (onItemClickListener != null)
                {
                    onItemClickListener.onItemClick(view,getAdapterPosition());
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();

            }


        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // Runs off the main thread. An empty query yields the full list itself. Otherwise
                // each trip id is turned into its decimal text and kept when the query appears
                // anywhere inside it, so query "12" keeps trip ids 12, 512 and 1203 but not 21.
                String charString = charSequence.toString();
                List<ComplainDataModel> result;

                if (charString.isEmpty()) {

                    result = mArrayList;
                } else {

                    List<ComplainDataModel> filteredList = new ArrayList<>();

                    for ( ComplainDataModel complaint : mArrayList) {

                       if (String.valueOf(complaint.getTripId()).contains(charSequence)) {

                           filteredList.add(complaint);
                        }

                    }

                    // The result is assigned to mFilteredList only in publishResults on the
                    // main thread.
                    result = filteredList;


                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread; replacing the reference and then calling
                // notifyDataSetChanged keeps getItemCount and onBindViewHolder in step with the
                // new list.
                mFilteredList = (List<ComplainDataModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }



    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Parses a day-month-year string with a 12-hour time of day and returns the day, abbreviated
     * month name and year, dropping the time. The month name follows the default locale, and input
     * not matching the first pattern throws ParseException to the caller.
     */
    public String formatDate(String time) throws ParseException {
        SimpleDateFormat dateFormat= new SimpleDateFormat("dd-MM-yyyy hh:mm:ss");
        java.util.Date inputDate= dateFormat.parse(time);
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy");
        String date = format.format(inputDate);
        System.out.println(date);
        return date;
    }

}
