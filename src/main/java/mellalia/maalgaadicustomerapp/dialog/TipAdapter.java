/*
 * Lists tip amounts from a JSON array as rupee-prefixed rows in a horizontal or vertical
 * RecyclerView and tracks one chosen row. onBindViewHolder draws each row and attaches a click
 * handler. A click stores the position in selectedItemPosition and relabels the button passed to
 * the constructor with the amount. It then rebinds every row so only that row is highlighted, and
 * reports the position to an optional OnItemSelectedListener.
 */
package mellalia.maalgaadicustomerapp.dialog;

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

public class TipAdapter extends RecyclerView.Adapter<TipAdapter.MyViewHolder> {

    JsonArray horizontalList = null;
    /**
     * Holds the position of the highlighted row. Until a row is clicked, a row is highlighted only
     * if its position equals this initial value.
     */
    int selectedItemPosition = 1234;
    Button button;
    Context context;
    private OnItemSelectedListener mListener;

    public TipAdapter(JsonArray horizontalList, Context context, Button button) {
        this.horizontalList = horizontalList;
        this.context = context;
        this.button = button;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Shows the rupee sign followed by the element's JSON text, so an element 50 reads "₹50".
        holder.txtview.setText("₹" + horizontalList.get(position));

        if (holder.itemView.isSelected()) {
            holder.itemView.setSelected(false);
        }

        // Rows are recycled, so the selected state is set both ways on every bind. Otherwise a
        // reused view could keep the highlight of the row it showed before.
        if (selectedItemPosition == position) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The element is read as an int for the button label, so 50 produces "Add Tip ₹
                // 50".
                int tip = horizontalList.get(position).getAsInt();
                button.setText("Add Tip ₹ " + tip);
                selectedItemPosition = position;
                // Rebinding all rows clears the highlight on the previously chosen row and sets it
                // on this one.
                notifyDataSetChanged();
                if (mListener != null) {
                    // The listener receives only the position. It must look the amount up in the
                    // same array itself.
                    mListener.onTipAdded(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Has no null check, so the array given to the constructor must be non-null.
        return horizontalList.size();

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtview;
        LinearLayout row_linearlayout;

        public MyViewHolder(View view) {
            super(view);

            row_linearlayout = (LinearLayout) itemView.findViewById(R.id.vertical_menu);
            txtview = (TextView) view.findViewById(R.id.txtview);
        }
    }

    public void setOnItemClickListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public interface OnItemSelectedListener {
        void onTipAdded(int position);
    }

}
