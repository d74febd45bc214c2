/*
 * A RecyclerView adapter that lists cancellation reasons, one row each, and keeps track of the row
 * the user picks. A tap stores that row's position, rebinds every row so only the chosen one gets
 * the grey background, and then passes the reason's id as a string, with the position, to the
 * registered listener.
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

public class CancelBookingAdapter extends RecyclerView.Adapter<CancelBookingAdapter.ViewHolder> {


    private final Context mContext;
    private List<Reason> mList;
    private String TAG = WaitingTimeDialogAdapter.class.getSimpleName();
    /**
     * Each bound position is compared with this to choose the row background; until a row is
     * tapped it keeps its initial value, so no row in the list is highlighted unless one sits at
     * that index.
     */
    private int selectedItemPosition = 7879;
    private  OnItemClickListener onItemClickListener;

    public CancelBookingAdapter(Context context, List<Reason> mList) {
        this.mList = mList;
        mContext = context;
    }


    public interface OnItemClickListener {
        void onItemClick(String id, int pos);
    }

    @Override
    public CancelBookingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reason_item, parent, false);
        return new CancelBookingAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CancelBookingAdapter.ViewHolder holder, final int position) {

        final Reason m = mList.get(position);

        holder.txtview.setText(m.getReason());

        // Hides the divider on the last row and shows it on every other row, since views are
        // recycled.
        if (position + 1 ==mList.size()) {

            holder.view.setVisibility(View.GONE);
        } else {
            holder.view.setVisibility(View.VISIBLE);
        }
        // The click handler is attached again on every bind and captures that bind's position and
        // reason. This stays correct because each tap rebinds all rows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItemPosition = position;
                // Rebinding comes before the callback, so the old highlight is cleared even if the
                // listener is null or throws.
                notifyDataSetChanged();
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(String.valueOf(m.getId()), position);
            }
        });

        // Both branches set a colour so a recycled row never keeps another row's highlight.
        if (selectedItemPosition == position) {
            holder.rowlinearlayout.setBackgroundColor(Color.parseColor("#E4E4E4"));
        } else {
            holder.rowlinearlayout.setBackgroundColor(Color.parseColor("#ffffff"));
        }

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        if (mList == null)
            return 0;

        return mList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView txtview;
        private final LinearLayout rowlinearlayout;
        final View view;

        public ViewHolder(View view) {
            super(view);

            rowlinearlayout = (LinearLayout) view.findViewById(R.id.vertical_menu);
            txtview = (TextView) view.findViewById(R.id.txtview);
            this.view = view.findViewById(R.id.view);
        }
    }
}
