/*
 * Binds a list of SubIssue items to rows that each show one sub-complaint text. When a listener is
 * set, tapping a row first writes the item's id under "complaint_type_id" and its parent complaint
 * id under "id" in preferences. It then notifies the listener with the row position and the item.
 * The Activity passed to the constructor is the context used for those preference writes.
 */
package mellalia.maalgaadicustomerapp.TripDetail;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.PreferenceConnector;

import java.util.List;

/**
 * Adapter class for display list datum
 */
public class SubComplaintAdapter extends RecyclerView.Adapter {
    Activity context;
    private List<SubIssue> subComplaintList;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position, SubIssue subIssue);
    }

    public SubComplaintAdapter(List<SubIssue> subComplaintList, RecyclerView recyclerView, Activity context) {
        this.subComplaintList = subComplaintList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_sub_complaint, parent, false);
        return new SubComplaintViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SubIssue data = subComplaintList.get(position);

        // onCreateViewHolder only creates SubComplaintViewHolder, so this check passes for every
        // holder made by this adapter.
        if (holder instanceof SubComplaintViewHolder) {
            final SubComplaintViewHolder subComplaintHolder = (SubComplaintViewHolder) holder;
            subComplaintHolder.textSubComplaint.setText(data.getSubComplaint());

            subComplaintHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener, a tap does nothing, including the preference writes. The
                    // position passed is the one captured when the row was bound.
                    if (listener != null) {
                        PreferenceConnector.writeLong(context, "complaint_type_id", data.getId());
                        PreferenceConnector.writeLong(context, "id", data.getParentComplainId());
                        listener.onItemClick(position, data);
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // The list is held by the reference passed to the constructor, so changes made to it
        // elsewhere show up in this count.
        return subComplaintList.size();
    }

    public void setOnItemClickListener(
            final OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    private class SubComplaintViewHolder extends RecyclerView.ViewHolder {
        private TextView textSubComplaint;

        public SubComplaintViewHolder(View itemView) {
            super(itemView);
            textSubComplaint = (TextView) itemView.findViewById(R.id.mg_sub_complaint_txt);
        }

    }
}
