/*
 * Lists a trip's drop points in a RecyclerView, one drop_points row for each DropModel, with each
 * row showing only that point's landmark text.
 */
package mellalia.maalgaadicustomerapp.TripDetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DropPointAdapter extends RecyclerView.Adapter<DropPointAdapter.MyViewHolder> {
    /**
     * Kept by reference as passed in; getItemCount reads its current size each time.
     */
    private List<DropModel> dataList;
    private Context context;

    public DropPointAdapter(Context context, List<DropModel> dataList) {
        this.context = context;
        this.dataList= dataList;
    }

    @Override
    public DropPointAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.drop_points, parent, false);

        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        return new DropPointAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DropPointAdapter.MyViewHolder holder, final int position) {

        final DropModel data = dataList.get(position);

        // Only the landmark is bound; no other DropModel field appears in the row.
        holder.drop_off_points.setText(data.getDrop_landmark());

    }
    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView drop_off_points;

        public MyViewHolder(View view) {
            super(view);
            drop_off_points = (TextView) view.findViewById(R.id.drop_off_points);
        }
    }
    /**
     * Reformats a date string into "dd MMM yyyy" using SimpleDateFormat with the default locale; a
     * ParseException propagates to the caller, and the result is also printed to standard output.
     */
    public String formatDate(String date_initDate) throws ParseException {
        String initDateFormat = "dd mm, yyyy hh:mm:ss";
        String endDateFormat = "dd MMM yyyy";


        Date parsedDate = new SimpleDateFormat(initDateFormat).parse(date_initDate);
        SimpleDateFormat formatter = new SimpleDateFormat(endDateFormat);
        String formatted = formatter.format(parsedDate);
        System.out.println(formatted);
        return formatted;
    }


}
