/*
 * Binds Reason items to rows, highlights the row that was tapped last, and reports that reason's
 * id as a string to an optional listener. A tap records the position and calls
 * notifyDataSetChanged, so every visible row is rebound. Each rebind then paints the background
 * grey for the selected row and white for the others.
 */
package mellalia.maalgaadicustomerapp.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.Model.Reason;
import mellalia.maalgaadicustomerapp.R;

import java.util.List;

public class CancelBookingReasonAdapter extends RecyclerView.Adapter<CancelBookingReasonAdapter.ViewHolder> {
    private String TAG = WaitingTimeDialogAdapter.class.getSimpleName();
    private List<Reason> mList;

    private final Context mContext;
    /**
     * Rows are highlighted only where this value equals their position; it changes only in a row's
     * click handler.
     */
    private int selectedItemPosition = 7879;
    private OnItemClickListener onItemClickListener;


    public interface OnItemClickListener {
        /**
         * The first argument receives the Reason id converted with String.valueOf, not the reason
         * text.
         */
        void onItemClick(String reasonId, int position);
    }




    public CancelBookingReasonAdapter(Context mContext, List<Reason> mList) {
        this.mList = mList;
        this.mContext = mContext;
    }

    /**
     * Item view holder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout rowlinearlayout;
        private final TextView txtview;
        private final TextView txtCount;

        final View view;

        public ViewHolder(View itemView) {
            super(itemView);
            rowlinearlayout = itemView.findViewById(R.id.vertical_menu);
            txtview = itemView.findViewById(R.id.txtview);
            txtCount = itemView.findViewById(R.id.txtCount);

            view = itemView.findViewById(R.id.view);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.reason_cancel_item, parent, false);
        return new ViewHolder(v);
    }

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final Reason m = mList.get(position);
        holder.txtview.setText(m.getReason());
        // Shows the id with a leading space; for example id 3 is shown as " 3".
        holder.txtCount.setText(" " + m.getId());


        // The divider is hidden on the last row and set back to visible on the others, so a
        // recycled holder shows it again.
        if (position + 1 == mList.size()) {
            holder.view.setVisibility(View.GONE);
        } else {
            holder.view.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this row was bound.
                selectedItemPosition = position;
                // Rebinding every row is what clears the old highlight and paints the new one,
                // since the colour is decided only in onBindViewHolder.
                notifyDataSetChanged();
                // With no listener set, a tap still changes the highlight but is not reported.
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(String.valueOf(m.getId()), position);
            }
        });

        // Both branches set a colour because holders are recycled; a holder that was grey for an
        // earlier position must be reset to white.
        if (selectedItemPosition == position) {
            holder.rowlinearlayout.setBackgroundColor((Color.parseColor("#E4E4E4")));

        } else {
            holder.rowlinearlayout.setBackgroundColor((Color.parseColor("#ffffff")));
        }

    }


    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is never reached with it.
        return mList == null ? 0 : mList.size();
    }
}
