/*
 * Shows one editable mobile-number row per drop point and writes each edit back to two places: the
 * drop point in this adapter's list, and the matching landmark in the shared booking model. Rows
 * are offset by one against the landmark list, so drop row 0 maps to landmark 1. Each view holder
 * keeps its current TextWatcher so that a rebind can remove the old one before attaching a watcher
 * for the new position.
 */
package mellalia.maalgaadicustomerapp.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.Model.DropPointModel;
import mellalia.maalgaadicustomerapp.Model.LandmarkModel;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.controller.DataController;

import java.util.List;

public class AddBookingMobileAdapter extends RecyclerView.Adapter {
    private final List<DropPointModel> mList;
    private Context context;
    private int lastPosition = -1;


    public AddBookingMobileAdapter(Context context, List<DropPointModel> list) {
        this.mList = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh;

        final View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view_drop_mobile, parent, false);
        vh = new LandmarkViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        if (holder instanceof LandmarkViewHolder) {

           RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((LandmarkViewHolder) holder).layout_drop_mobile_number.getLayoutParams();
            // Every row except the last gets a 20-pixel bottom margin. For example, with 3 drops,
            // rows 0 and 1 get 20 and row 2 gets 0.
            params.setMargins(0, 0, 0, mList.size()-1==position?0:20);
            ((LandmarkViewHolder) holder).layout_drop_mobile_number.setLayoutParams(params);

           // The previous watcher must come off before setText. Otherwise, setting this row's
           // stored number would fire the old watcher and write it into the drop point the
           // recycled view was bound to before.
           if (((LandmarkViewHolder) holder).mobileWatcher != null) {
               ((LandmarkViewHolder) holder).editText_drop_mobile_number.removeTextChangedListener(((LandmarkViewHolder) holder).mobileWatcher);
           }
           ((LandmarkViewHolder) holder).editText_drop_mobile_number.setText(mList.get(position).getMobileNumber());
            ((LandmarkViewHolder) holder).editText_drop_mobile_number.setHint("Stop "+(position+1)+" mobile number");
           ((LandmarkViewHolder) holder).mobileWatcher = new TextWatcher() {
               @Override
               public void beforeTextChanged(CharSequence s, int start, int count, int after) {

               }

               @Override
               public void onTextChanged(CharSequence s, int start, int before, int count) {

               }

               @Override
               public void afterTextChanged(Editable s) {
                   try {
                       mList.get(position).setMobileNumber(s.toString());
                       // The landmark list is offset by one from the drop list. An index that is
                       // out of range in either list is caught and ignored, so the edit is simply
                       // not stored there.
                       DataController.getInstance().getBookingModel().getLandmarkList().get(position + 1).setMobileNumber(s.toString());
                   } catch (IndexOutOfBoundsException ignore) {

                   }

               }
           };
           ((LandmarkViewHolder) holder).editText_drop_mobile_number.addTextChangedListener(((LandmarkViewHolder) holder).mobileWatcher);

        } else if (holder instanceof FooterViewHolder) {

        }
    }

    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    public int getItemViewType(int position) {
            // Every row uses the same landmark layout, and onCreateViewHolder ignores the view
            // type.
            return VIEW_TYPES.Normal;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Both branches append the model at the end and notify that last index.
     */
    void addItem(DropPointModel model) {
        if (mList.size() == 1) {
            mList.add(mList.size(), model);
            notifyItemInserted(mList.size() - 1);
        } else {
            mList.add(model);
            notifyItemInserted(mList.size() - 1);
        }
    }

    void removeItem(int position) {
        mList.remove(mList.size()-1);
        notifyDataSetChanged();
    }

    void setErrorOnItem(LandmarkModel model) {
        model.setFilled(false);
        notifyItemChanged(mList.indexOf(model));
    }

    private class VIEW_TYPES {
        public static final int Header = 1;
        public static final int Normal = 2;
        public static final int Footer = 3;
    }

    private class LandmarkViewHolder extends RecyclerView.ViewHolder {
        private TextView editText_drop_mobile_number;
        private RelativeLayout layout_drop_mobile_number;
        /**
         * The watcher currently attached to this row's text field, kept so the next bind can
         * remove it.
         */
        private TextWatcher mobileWatcher;

        public LandmarkViewHolder(View view) {
            super(view);
            editText_drop_mobile_number = (TextView) view.findViewById(R.id.editText_drop_mobile_number);
            layout_drop_mobile_number = (RelativeLayout) view.findViewById(R.id.layout_drop_mobile_number);

        }

        @Override
        public String toString() {
            return super.toString() + " '" + editText_drop_mobile_number.getText() + "'";
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        private final TextView buttonAddStop;

        public FooterViewHolder(View itemView) {
            super(itemView);
            buttonAddStop = itemView.findViewById(R.id.button_add_stop);
        }
    }
}
