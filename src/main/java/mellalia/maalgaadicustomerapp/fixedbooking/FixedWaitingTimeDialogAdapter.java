/*
 * Turns a JSON array of waiting-time values into a horizontal list of single-select rows labelled
 * with "HRS". It tracks one selected position, starting at the first row. On a tap it updates that
 * position, rebinds every row so exactly one shows as selected, and then passes the view and
 * position to the registered listener.
 */
package mellalia.maalgaadicustomerapp.fixedbooking;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.R;

import com.google.gson.JsonArray;

public class FixedWaitingTimeDialogAdapter extends RecyclerView.Adapter<FixedWaitingTimeDialogAdapter.ViewHolder> {
    private final Context mContext;
    private JsonArray mList;
    private String TAG = FixedWaitingTimeDialogAdapter.class.getSimpleName();
    /**
     * The row drawn as selected. It starts at 0, so the first row is highlighted before any tap.
     */
    private int selectedItemPosition=0;
    private OnItemClickListener onItemClickListener;


    public FixedWaitingTimeDialogAdapter(Context context,JsonArray list) {
        this.mList = list;
        mContext = context;
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowitem = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_item, parent, false);
        return new ViewHolder(rowitem);
    }

    @Override
    public void onBindViewHolder(FixedWaitingTimeDialogAdapter.ViewHolder holder, final int position) {
        String value = String.valueOf(mList.get(position).getAsInt());
        // The label comes from the JSON element's own string form with " HRS" appended, so a
        // numeric element 3 shows "3 HRS".
        holder. txtview.setText(mList.get(position)+" HRS");

        if (holder.itemView.isSelected()) {
                holder.itemView.setSelected(false);
            }
            // Recycled row views may still carry another row's selected state, so every bind sets
            // the state explicitly: true only for the tracked position.
            if(selectedItemPosition==position){

                holder.itemView.setSelected(true);
            }else{
                holder.itemView.setSelected(false);
            }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time. This is accurate here because
                    // notifyDataSetChanged rebinds all rows, replacing every listener with a fresh
                    // position.
                    selectedItemPosition=position;
                    notifyDataSetChanged();
                    // Without a registered listener the highlight still moves, but no value is
                    // reported.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });

    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }




    @Override
    public int getItemCount() {
        // A null array counts as zero rows, not an error.
        return mList == null ? 0 : mList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder  {


        private final LinearLayout row_linearlayout;
        private final TextView txtview;


        public ViewHolder(View itemView) {
            super(itemView);
            row_linearlayout=(LinearLayout)itemView.findViewById(R.id.vertical_menu);
            txtview=(TextView)itemView.findViewById(R.id.txtview);
        }



    }
}
