/*
 * Adapts a list of coupon entries to cards, each showing a code, a description and a radio button.
 * The adapter keeps one selected position. A card tap stores that position and forwards it to the
 * registered OnItemClickListener, which calls getSelectedModel. That call refreshes every row, so
 * only the stored position shows as checked.
 */
package mellalia.maalgaadicustomerapp.TripEstimate;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.R;

import java.util.List;

public class PromoCodeRecyclerView extends RecyclerView.Adapter<PromoCodeRecyclerView.ViewHolder> {

    private String TAG = PromoCodeRecyclerView.class.getSimpleName();
    private RadioButton lastCheckedRB = null;
    private List<PromocodeListDatum> mPromocodeListDatumList;



    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView promoCodeName, promoCodeDesc;
        private final RadioButton radioButton;
        private final CardView cardView;

        public ViewHolder(View view) {
            super(view);
            promoCodeName = (TextView) view.findViewById(R.id.promocode_name);
            promoCodeDesc = (TextView) view.findViewById(R.id.promocode_desc);
            radioButton = (RadioButton) view.findViewById(R.id.radio_btn);
            cardView = (CardView) view.findViewById(R.id.cardview);


        }
    }


    /**
     * Keeps the given list reference as is; a null list shows no rows because getItemCount returns
     * 0 for it.
     */
    public PromoCodeRecyclerView(Context mContext, List<PromocodeListDatum> promocodeListDatum) {

        this.mPromocodeListDatumList = promocodeListDatum;
        this.mContext = mContext;
    }


    @Override
    public PromoCodeRecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.horizontal_promocodes, parent, false);


        return new PromoCodeRecyclerView.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final PromoCodeRecyclerView.ViewHolder holder, final int position) {
        PromocodeListDatum promocodeList = mPromocodeListDatumList.get(position);

        holder.promoCodeName.setText("" + promocodeList.getDiscountCode());
        holder.promoCodeDesc.setText(promocodeList.getDescription());

        // selectedPosition starts at 0, the int default, so the first card is checked before any
        // tap.
        if (selectedPosition == position) {
            holder.radioButton.setChecked(true);
            if(position==0){
                lastCheckedRB = holder.radioButton;
            }
        } else {
            holder.radioButton.setChecked(false);
        }

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (onItemClickListener != null) {
                        // The position is stored before the listener runs, because the listener's
                        // call to getSelectedModel triggers the rebind that moves the check mark.
                        // With no listener set, taps change nothing.
                        selectedPosition = holder.getAdapterPosition();
                        onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    private int selectedPosition;
    private OnItemClickListener onItemClickListener;
    private final Context mContext;


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public PromocodeListDatum getSelectedModel(int position) {
        // Refreshing here redraws each row against selectedPosition; a position outside the list
        // throws from get.
        notifyDataSetChanged();
        return mPromocodeListDatumList.get(position);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return mPromocodeListDatumList == null ? 0 : mPromocodeListDatumList.size();
    }
}
