/*
 * Lists the landmarks of a booking without the first and last entries, one row per landmark name.
 * The adapter keeps a sub-list view of the list it is given and binds rows from that view. It
 * hides the separator on the last row.
 */
package mellalia.maalgaadicustomerapp.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.Model.LandmarkModel;
import mellalia.maalgaadicustomerapp.R;

import java.util.List;

public class DropPointAdapter extends RecyclerView.Adapter<DropPointAdapter.ViewHolder> {
    private String TAG = WaitingTimeDialogAdapter.class.getSimpleName();
    private final Context mContext;
    private List<LandmarkModel> mList, newList;
    private int selectedItemPosition = 7879;
    private CancelBookingAdapter.OnItemClickListener onItemClickListener;

    public DropPointAdapter(Context context, List<LandmarkModel> mList) {
        this.mList = mList;
        this.mContext = context;
        // Drops the first and last entries: for [A, B, C, D], rows show B and C. A two-entry list
        // gives no rows. Fewer than two entries makes subList throw. This is a view of mList, so
        // changes made through one list show in the other.
        newList=mList.subList(1, mList.size() - 1);

    }

    @Override
    public DropPointAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.drop_list_item, parent, false);
        DropPointAdapter.ViewHolder vh = new DropPointAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final DropPointAdapter.ViewHolder holder, int position) {
        LandmarkModel model = newList.get(position);
        holder.txtview.setText(model.getLandmark());

        // Clears any selected state a recycled row may still carry.
        if (holder.itemView.isSelected())
            holder.itemView.setSelected(false);

        // Hides the separator on the final row only. With two rows, position 1 matches because 1 +
        // 1 == 2.
        if(position+1==newList.size())
        {
            holder.view.setVisibility(View.GONE);
        }
    }

    public void setOnItemClickListener(CancelBookingAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // Reports zero rows if the sub-list is null.
        if (newList == null)
            return 0;

        return newList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView txtview;
        private final View view;
        ImageView icon;

        public ViewHolder(View itemView) {
            super(itemView);
            view=itemView.findViewById(R.id.view);
            txtview=itemView.findViewById(R.id.txtview);
            icon = itemView.findViewById(R.id.icon);
        }
    }
}
