/*
 * RecyclerView adapter that shows a list of ActiveDriverDatum rows, one inflated
 * favorite_driver_item per row, filling in the name, rating, vehicle name, avatar and an online
 * dot. The list is held by reference and read on each bind, so the caller owns it and must notify
 * the adapter after changing it. Row taps travel from each ViewHolder to the listener set through
 * setOnItemClickListener, along with the row's adapter position.
 */
package mellalia.maalgaadicustomerapp.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.FavouriteDriver.ActiveDriverDatum;
import mellalia.maalgaadicustomerapp.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FavoriteDriverRecyclerView extends RecyclerView.Adapter<FavoriteDriverRecyclerView.ViewHolder>{
    /**
     * Stored as passed in; a null list is accepted and shows as zero rows.
     */
    private List<ActiveDriverDatum> mFavoriteDriverDataModelList;
    private final Context mContext;
    private String TAG = FavoriteDriverRecyclerView.class.getSimpleName();

    public FavoriteDriverRecyclerView(Context mContext,
                                      List<ActiveDriverDatum> mFavoriteDriverDataModelList) {
        this.mFavoriteDriverDataModelList = mFavoriteDriverDataModelList;
        this.mContext = mContext;
    }

    /**
     * Inflates with attachToRoot false because the RecyclerView attaches the row itself; the
     * holder looks up its child views once here.
     */
    @Override
    public FavoriteDriverRecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite_driver_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(FavoriteDriverRecyclerView.ViewHolder holder, int position) {
        ActiveDriverDatum mFavoriteDriverDatum = mFavoriteDriverDataModelList.get(position);
        holder.driverNameTv.setText(mFavoriteDriverDatum.getName());
        holder.ratingBar.setRating(mFavoriteDriverDatum.getAvgRating());
        holder.driverVehicleName.setText(mFavoriteDriverDatum.getVehicleName());
        // The literal text "null" and an empty string both mean there is no picture, and the
        // bundled avatar is shown without a network load.
        if (mFavoriteDriverDatum.getProfileImage().equalsIgnoreCase("null") || mFavoriteDriverDatum.getProfileImage().equalsIgnoreCase("")) {
            Glide.with(mContext)
                    .load(R.drawable.ic_avatar)
                    .into(holder.favoriteDriverImg);
        } else {
            // The same avatar fills the view while the image loads and if the load fails, so a
            // recycled row does not keep the previous driver's photo.
            Glide.with(mContext)
                    .load(mFavoriteDriverDatum.getProfileImage())
                    .apply(new RequestOptions().placeholder(R.drawable.ic_avatar))
                    .apply(new RequestOptions().error(R.drawable.ic_avatar))
                    .into(holder.favoriteDriverImg);
        }
        // Both branches set an image, because holders are recycled and would otherwise keep the
        // last row's dot.
        if(mFavoriteDriverDatum.isOnline()){
            holder.imageViewOnline.setImageResource(R.drawable.green_dot);
        }else{
            holder.imageViewOnline.setImageResource(R.drawable.red_dot);
        }
    }

    /**
     * Caches the row's views and acts as the click listener for the whole row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView driverNameTv = null;
        private RatingBar ratingBar;
        private ImageView imageViewOnline;
        private final TextView driverVehicleName;
        private final CircleImageView favoriteDriverImg;
        public ViewHolder(View itemView) {
            super(itemView);
            driverNameTv = (TextView)itemView.findViewById(R.id.driver_name_tv);
            favoriteDriverImg = (CircleImageView)itemView.findViewById(R.id.favorite_driver_img);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
            imageViewOnline = (ImageView) itemView.findViewById(R.id.imageView_online);
            driverVehicleName =  (TextView)itemView.findViewById(R.id.driver_vehicle_name);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            try {
                // Taps are ignored until a listener is set. getAdapterPosition can return
                // RecyclerView.NO_POSITION while a row is being removed, and that value is passed
                // on unchanged.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, getAdapterPosition());

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener{
        public void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;

    }

    @Override
    public int getItemCount() {
        // Guards against the null list that the constructor accepts.
        if (mFavoriteDriverDataModelList == null) {
            return 0;
        }
        return mFavoriteDriverDataModelList.size();
    }
}
