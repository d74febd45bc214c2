/*
 * Shows a booking's route as rows of pickup and drop landmarks, optionally followed by a footer
 * row holding an "add stop" button. What is shown and what responds to taps is read from the
 * shared booking model in DataController: the booking type, the event type (edit or not) and
 * several editability flags. Taps on a landmark, the delete icon or the footer go to a single
 * OnItemClickListener. addItem, removeItem and setErrorOnItem change the backing list in place and
 * notify RecyclerView, so the caller and this adapter share the same list.
 */
package mellalia.maalgaadicustomerapp.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.Model.BookingModel;
import mellalia.maalgaadicustomerapp.Model.LandmarkModel;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.controller.DataController;

import java.util.List;

public class AddBookingAdapter extends RecyclerView.Adapter {
    private final List<LandmarkModel> mList;
    private OnItemClickListener mListener;
    private Context context;
    /**
     * Tracks the highest position animated by setAnimation.
     */
    private int lastPosition = -1;


    public AddBookingAdapter(Context context, List<LandmarkModel> list) {
        this.mList = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh;
        // Only the footer type gets the footer layout; every other view type gets the landmark
        // layout.
        if (viewType !=VIEW_TYPES.Footer ) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_view_address, parent, false);
            vh = new LandmarkViewHolder(v);
        } else {
            View v;
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_view_footer_add_booking, parent, false);
            vh = new FooterViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {


        if (holder instanceof LandmarkViewHolder) {

            // A lone landmark in an hourly booking has no following stop, so both connector lines
            // are hidden.
            if(mList.size()==1 && DataController.getInstance().getBookingModel().getBookingType().equals(BookingModel.BookingType.hourly)){
                ((LandmarkViewHolder) holder).horizontalLine.setVisibility(View.GONE);
                ((LandmarkViewHolder) holder).lowerDottedLine.setVisibility(View.GONE);
            }
            // An unfilled entry gets a red separator once, and the flag is then set back to
            // filled. The next rebind shows the normal line unless setErrorOnItem marks it again.
            if (!mList.get(position).isFilled()) {
                Log.e("Location", mList.get(position).isFilled()+"Please fill landmark ");
                ((LandmarkViewHolder) holder).horizontalLine.setBackgroundColor(context.getResources().getColor(R.color.red));
                mList.get(position).setFilled(true);
            } else {
                ((LandmarkViewHolder) holder).horizontalLine.setBackgroundColor(context.getResources().getColor(R.color.line_separator));
                ((LandmarkViewHolder) holder).textViewLandmark.setError(null);
            }

            ((LandmarkViewHolder) holder).textViewLandmark.setText(mList.get(position).getLandmark().replace("\n"," "));
            ((LandmarkViewHolder) holder).imageViewLandmarkIcon.setImageResource(mList.get(position).isPickup() ? R.drawable.suggested_pick_selected : R.drawable.suggested_drop_selected);
            // The pickup starts the route, so it has no dotted line above it. Every drop row shows
            // one.
            if (mList.get(position).isPickup()) {
                ((LandmarkViewHolder) holder).upperDottedLine.setVisibility(View.GONE);
            } else {
                ((LandmarkViewHolder) holder).upperDottedLine.setVisibility(View.VISIBLE);
            }
            // The delete icon appears only on intermediate drops. The pickup and the last entry
            // cannot be removed from here; for example, in [pickup, A, B] only A shows it.
            if ((!mList.get(position).isPickup()) && position != (mList.size() - 1)) {
                ((LandmarkViewHolder) holder).imageViewDelete.setVisibility(View.VISIBLE);
            } else {
                ((LandmarkViewHolder) holder).imageViewDelete.setVisibility(View.GONE);
            }
            // In edit mode, each row is tappable only if the booking model allows editing that
            // kind of address. Otherwise the text is made non-clickable and greyed, and no
            // listeners are attached.
            if(DataController.getInstance().getBookingModel().getBookingEventType()==BookingModel.BookingEventType.EDIT){
                if(mList.get(holder.getAdapterPosition()).isPickup()) {
                    if(DataController.getInstance().getBookingModel().isPickupAddressEditable()){
                        ((LandmarkViewHolder) holder).textViewLandmark.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (null != mListener) {
                                    // The position is read again at click time, so a row that
                                    // moved after inserts or removals reports its current index
                                    // and model.
                                    mListener.onLandmarkClick(holder.getAdapterPosition(), mList.get(holder.getAdapterPosition()));
                                }

                            }
                        });
                        ((LandmarkViewHolder) holder).imageViewDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                removeItem(holder.getAdapterPosition());
                            }
                        });
                    }else{
                        ((LandmarkViewHolder) holder).textViewLandmark.setClickable(false);
                        ((LandmarkViewHolder) holder).textViewLandmark.setTextColor(context.getResources().getColor(R.color.colorLightGray));
                    }
                }else{
                    if(DataController.getInstance().getBookingModel().isDropAddressEditable()){
                        ((LandmarkViewHolder) holder).textViewLandmark.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (null != mListener) {
                                    mListener.onLandmarkClick(holder.getAdapterPosition(), mList.get(holder.getAdapterPosition()));
                                }

                            }
                        });
                        ((LandmarkViewHolder) holder).imageViewDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                removeItem(holder.getAdapterPosition());
                            }
                        });
                    }else{
                        ((LandmarkViewHolder) holder).textViewLandmark.setClickable(false);
                        ((LandmarkViewHolder) holder).textViewLandmark.setTextColor(context.getResources().getColor(R.color.colorLightGray));
                    }
                }
            }else {
                ((LandmarkViewHolder) holder).textViewLandmark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mListener) {
                            mListener.onLandmarkClick(holder.getAdapterPosition(), mList.get(holder.getAdapterPosition()));
                        }

                    }
                });
                ((LandmarkViewHolder) holder).imageViewDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeItem(holder.getAdapterPosition());
                    }
                });
            }
        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).buttonAddStop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adding a stop also needs the booking model to allow changing the number of
                    // drops. When it does not, the tap does nothing.
                    if (null != mListener && DataController.getInstance().getBookingModel().isNumberOfDropEditable()) {
                        mListener.onAddStopClick(holder.getAdapterPosition());
                    }
                }
            });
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
        // The footer occupies the index one past the last landmark. For example, with 3 landmarks,
        // position 3 is the footer.
        if (position == mList.size())
            return VIEW_TYPES.Footer;
        else
            return VIEW_TYPES.Normal;
    }

    @Override
    public int getItemCount() {
        // Only bookings whose type name is "NORMAL" (in any case) get the extra footer row. Other
        // types show only the landmarks, so getItemViewType never sees the footer index.
        if(DataController.getInstance().getBookingModel().getBookingType().name().equalsIgnoreCase("NORMAL")){
            return mList!=null?mList.size()+1:1; }
            else{
            return mList.size();
        }
    }

    /**
     * Inserts new stops so the last entry stays last. With one entry [pickup], the new model is
     * appended at index 1. With [pickup, drop] it goes to index 1, before the drop, and
     * notifyItemInserted(size - 2) reports that same index 1.
     */
    void addItem(LandmarkModel model) {
        if (mList.size() == 1) {
            mList.add(mList.size(), model);
            notifyItemInserted(mList.size() - 1);
        } else {
            mList.add(mList.size() - 1, model);
            notifyItemInserted(mList.size() - 2);
        }
    }

    void removeItem(int position) {
        // A holder that is being removed or not yet laid out reports NO_POSITION, and that case is
        // ignored.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        mList.remove(position);
        notifyItemRemoved(position);
        // The listener is told only after the list and the view are updated, so it sees the list
        // without the removed stop.
        mListener.onRemoveStopClick(position);
    }

    /**
     * Marks the model unfilled and rebinds its row, so onBindViewHolder paints the red separator.
     */
    void setErrorOnItem(LandmarkModel model) {
        model.setFilled(false);
        notifyItemChanged(mList.indexOf(model));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Footer is the only value onCreateViewHolder compares against.
     */
    private class VIEW_TYPES {
        public static final int Header = 1;
        public static final int Normal = 2;
        public static final int Footer = 3;
    }

    private class LandmarkViewHolder extends RecyclerView.ViewHolder {
        private final View horizontalLine;
        private final View lowerDottedLine;
        private TextView textViewLandmark;
        private ImageView imageViewLandmarkIcon;
        private ImageView imageViewDelete;
        private View upperDottedLine;

        public LandmarkViewHolder(View view) {
            super(view);
            textViewLandmark = (TextView) view.findViewById(R.id.content);
            imageViewLandmarkIcon = (ImageView) view.findViewById(R.id.image_landmark_icon);
            imageViewDelete = (ImageView) view.findViewById(R.id.imageView_delete);
            upperDottedLine = view.findViewById(R.id.dotted_line_upper);
            lowerDottedLine = view.findViewById(R.id.dotted_line_lower);
            horizontalLine = view.findViewById(R.id.line_horizontal);

        }


        @Override
        public String toString() {
            return super.toString() + " '" + textViewLandmark.getText() + "'";
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        private final TextView buttonAddStop;

        public FooterViewHolder(View itemView) {
            super(itemView);
            buttonAddStop = itemView.findViewById(R.id.button_add_stop);
        }
    }

    /**
     * Implemented by the host screen. Landmark taps carry the model at the clicked position.
     * Add-stop taps carry the footer's position. Removal is reported after the entry is gone.
     */
    public interface OnItemClickListener {
        void onLandmarkClick(int position, LandmarkModel landmarkModel);
        void onAddStopClick(int position);
        void onRemoveStopClick(int position);

    }
}
