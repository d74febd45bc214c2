/*
 * Binds a list of complaint types to rows that show each type's name, and turns a row tap into a
 * call to one registered listener. On a tap the row's id is written to preferences under "id". If
 * the row's sub-issue list is non-empty, the listener gets the three-argument call with that list.
 * Otherwise DataController's sub-issue is cleared and the listener gets the two-argument call.
 * With no listener set, taps do nothing, and the list is read at both bind and click time.
 */
package mellalia.maalgaadicustomerapp.TripDetail;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.PreferenceConnector;
import mellalia.maalgaadicustomerapp.controller.DataController;

import java.util.ArrayList;
import java.util.List;

public class ComplaintAdapter extends RecyclerView.Adapter {
    long booking_id;
    Context mcontext;
    private OnItemClickListener listener;
    private Context mContext;

    private List<ComplaintModel> dataList;
    private List<ComplaintModel> originalList;
    private List<ComplaintModel> suggestions = new ArrayList<>();
    private List<ComplaintModel> mcomplaintList = new ArrayList<>();
    ComplaintData complaintData;
    List<ComplaintData> complaintDataList;
    Activity context;
    List<SubIssue> subIssueList;


    @Override
    public long getItemId(int position) {
        return 0;
    }


    /**
     * Keeps the caller's list by reference, not a copy; the activity is the context the click
     * handler uses for preference writes.
     */
    public ComplaintAdapter(List<ComplaintData> complaintDataList, Activity context) {
        this.complaintDataList = complaintDataList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving RecyclerView to attach it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_complaint, parent, false);
        return new ComplaintViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The click handler below uses the id from this entry but reads the sub-issue list again
        // at the position captured during this bind.
        final ComplaintData data = complaintDataList.get(position);

        if (holder instanceof ComplaintViewHolder) {
            ComplaintViewHolder viewHolder = (ComplaintViewHolder) holder;
            viewHolder.textViewComplaint.setText(data.getComplaintType());
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Without a listener no preference is written either, so the tap has no effect
                    // at all.
                    if (listener != null) {
                        // A null sub-issue list takes the else branch, because ComplaintData starts
                        // mSubIssue as null until it is deserialized or set.
                        if (complaintDataList.get(position).getSubIssue() != null && complaintDataList.get(position).getSubIssue().size() > 0) {
                            // The id is stored before the callback so whatever the listener opens
                            // can already read it under "id".
                            PreferenceConnector.writeLong(context, "id", data.getId());
                            listener.onItemClick(position, complaintDataList.get(position), complaintDataList.get(position).getSubIssue());

                        } else {
                            // Clears any sub-issue left in DataController from an earlier
                            // selection before the no-sub-issue path runs.
                            DataController.getInstance().setSubIssue(null);
                            PreferenceConnector.writeLong(context, "id", data.getId());
                            listener.onItemClick(position, complaintDataList.get(position));
                        }

                    }

                }
            });
        }

    }


    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than failing.
        if (complaintDataList != null) {
            return complaintDataList.size();
        }
        return 0;
    }


    /**
     * Uses the entry's inherited data list, not the entry's own complaint type, and throws if that
     * list is null or empty.
     */
    public Object getItem(int position) {
        return complaintDataList.get(position).getData().get(0).getComplaintType();
    }


    /**
     * The adapter chooses the overload: the three-argument form only when the tapped type has at
     * least one sub-issue.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, ComplaintData tripCompletedData);

        void onItemClick(int position, ComplaintData tripCompletedData, List<SubIssue> subIssueList);

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }



    public class ComplaintViewHolder extends RecyclerView.ViewHolder {
        private TextView textViewComplaint;

        public ComplaintViewHolder(View view) {
            super(view);
            // The text view is looked up once per holder, so binding only sets its text.
            textViewComplaint = (TextView) view.findViewById(R.id.mg_complaint_txt);

        }

    }


}
