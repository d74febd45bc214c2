/*
 * Lists waiting-time values from a JSON array as rows suffixed with " HRS" and highlights the last
 * clicked row. Each bind sets the row's selected state from selectedItemPosition and attaches a
 * click handler. The handler stores the position, rebinds all rows and forwards the clicked view
 * and position to an optional OnItemClickListener, which is the waiting-time dialog when that
 * dialog uses this adapter.
 */
package mellalia.maalgaadicustomerapp.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.R;

import com.google.gson.JsonArray;

public class WaitingTimeDialogAdapter extends RecyclerView.Adapter<WaitingTimeDialogAdapter.ViewHolder> {
    private String TAG = WaitingTimeDialogAdapter.class.getSimpleName();
    private JsonArray mList;
    private final Context mContext;
    /**
     * Position of the highlighted row. Before any click, a row is highlighted only if its position
     * equals this starting value.
     */
    private int selectedItemPosition = 1234;
    private OnItemClickListener onItemClickListener;

    public WaitingTimeDialogAdapter(Context context, JsonArray mList) {
        this.mList = mList;
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // The element's JSON text is followed by " HRS", so an element 2 shows "2 HRS".
        holder.txtview.setText(mList.get(position) + " HRS");

        if (holder.itemView.isSelected()) {
            holder.itemView.setSelected(false);
        }

        // Recycled views may carry another row's highlight, so selection is reset explicitly in
        // both branches.
        if (selectedItemPosition == position) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItemPosition = position;
                // Rebinding every row moves the highlight from the old choice to the new one.
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    // Passes the position rather than the value. The receiver must index the same
                    // array it supplied.
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });

    }

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows instead of an exception.
        return mList == null ? 0 : mList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView txtview;
        private final LinearLayout row_linearlayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            row_linearlayout = (LinearLayout) itemView.findViewById(R.id.vertical_menu);
            txtview = (TextView) itemView.findViewById(R.id.txtview);
        }
    }
}
