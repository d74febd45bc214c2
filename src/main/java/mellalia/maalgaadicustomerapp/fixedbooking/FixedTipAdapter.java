/*
 * A RecyclerView adapter that lists tip amounts from a JsonArray as rupee-prefixed rows, with one
 * selected row at a time. Tapping a row writes that amount into the supplied button's label,
 * records the tapped position as selected, rebinds every row so only that row is highlighted, and
 * notifies the registered listener. The listener receives the row position, while the amount
 * itself only goes into the button text.
 */
package mellalia.maalgaadicustomerapp.fixedbooking;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.R;

import com.google.gson.JsonArray;

public class FixedTipAdapter extends RecyclerView.Adapter<FixedTipAdapter.MyViewHolder> {
    JsonArray horizontalList = null;
    Context context;
    Button button;
    /**
     * The initial position matches no row unless the array has more than 1234 entries, so no row
     * starts out highlighted.
     */
    int selectedItemPosition = 1234;
    private OnItemSelectedListener mListener;

    public static interface OnItemSelectedListener {
        public void onTipAdded(int tipAdded);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtview;
        LinearLayout row_linearlayout;

        public MyViewHolder(View view) {
            super(view);
            row_linearlayout=(LinearLayout)itemView.findViewById(R.id.vertical_menu);
            txtview = (TextView) view.findViewById(R.id.txtview);
        }
    }


    public FixedTipAdapter(JsonArray horizontalList, Context context, Button button) {
        this.horizontalList = horizontalList;
        this.context = context;
        this.button = button;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.list_row_item, parent, false);


        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Uses the JsonElement's string form. A numeric element 50 shows as "₹50".
        holder.txtview.setText("₹" + horizontalList.get(position));
        if (holder.itemView.isSelected()){
            holder.itemView.setSelected(false);
        }
        // The selected state is set on every bind because recycled views keep the state of the row
        // they last showed.
        if (selectedItemPosition == position ){
            holder.itemView.setSelected(true);
        }else{
            holder.itemView.setSelected(false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // getAsInt requires the element to be numeric; the tapped row's amount is read
               // here.
               int tip = horizontalList.get(position).getAsInt();

                button.setText("Add Tip ₹ "+tip);
                selectedItemPosition = position;
                // Rebinding all rows clears the highlight from the previously selected row.
                notifyDataSetChanged();

                if (mListener != null) {
                    // The position is passed, not the amount. Tapping the third row passes 2
                    // whatever amount that row shows.
                    mListener.onTipAdded(position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return horizontalList.size();
    }

    /**
     * Replaces any earlier listener; while it is null, taps only update the button and the
     * highlight.
     */
    public void setOnItemClickListener(OnItemSelectedListener mListener) {
        this.mListener = mListener;
    }

}
