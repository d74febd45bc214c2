/*
 * Shows one row per Vehicle with its name, either an ETA or an animated placeholder dot, a vehicle
 * image chosen by tag and state, and a selection marker. Each bind redraws the row entirely from
 * the model's flags, so the caller changes isSelected, isCovered and related values on the list
 * items and then notifies the adapter. The constructor's list is used directly, so edits to it
 * appear after a notify call. Row taps pass through the ViewHolder to the registered listener with
 * the adapter position, and getSeletedModel returns the Vehicle at that position.
 */
package mellalia.maalgaadicustomerapp.booknow;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.Model.Vehicle;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.Utils;

import java.util.List;

public class VehicleCategoryAdapter extends RecyclerView.Adapter<VehicleCategoryAdapter.ViewHolder> {

    private final Context mContext;
    private List<Vehicle> mVehicleCategoryDataModelList;
    private String TAG = VehicleCategoryAdapter.class.getSimpleName();
    private int selectedPosition;

    /**
     * Null until setOnItemClickListener is called; taps before that do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public VehicleCategoryAdapter(final Context mContext, final List<Vehicle> mVehicleCategoryDataModelList) {
        this.mVehicleCategoryDataModelList = mVehicleCategoryDataModelList;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mRootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vehical_category_adapter_item, parent, false);
        return new VehicleCategoryAdapter.ViewHolder(mRootView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Each bind sets the text, visibility and image of every view from this model, because a
        // recycled holder still shows the previous row's state.
        final Vehicle model = mVehicleCategoryDataModelList.get(position);
        holder.vehicleNameTV.setText(model.getVehicleName());

        // While no ETA is known, the animated dot is shown instead of the ETA text
        if (model.isCovered() && model.isLoadingServices()){
            if (Utils.getEta(model.getEtaCoveredWithLoading()).equalsIgnoreCase("N/A")){
                holder.vehicleEtaTV.setVisibility(View.GONE);
                holder.vehicleEtaDot.setVisibility(View.VISIBLE);
            }else {
                holder.vehicleEtaTV.setText(Utils.getEta(model.getEtaCoveredWithLoading()));
                holder.vehicleEtaTV.setVisibility(View.VISIBLE);
                holder.vehicleEtaDot.setVisibility(View.GONE);
            }
        }else if (!model.isCovered() && model.isLoadingServices()){
            if (Utils.getEta(model.getEtaUncoveredWithLoading()).equalsIgnoreCase("N/A")){
                holder.vehicleEtaTV.setVisibility(View.GONE);
                holder.vehicleEtaDot.setVisibility(View.VISIBLE);
            }else {
                holder.vehicleEtaTV.setText(Utils.getEta(model.getEtaUncoveredWithLoading()));
                holder.vehicleEtaTV.setVisibility(View.VISIBLE);
                holder.vehicleEtaDot.setVisibility(View.GONE);
            }

        }else if (model.isCovered() && !model.isLoadingServices()){
            if (Utils.getEta(model.getEtaCovered()).equalsIgnoreCase("N/A")){
                holder.vehicleEtaTV.setVisibility(View.GONE);
                holder.vehicleEtaDot.setVisibility(View.VISIBLE);
            }else {
                holder.vehicleEtaTV.setText(Utils.getEta(model.getEtaCovered()));
                holder.vehicleEtaTV.setVisibility(View.VISIBLE);
                holder.vehicleEtaDot.setVisibility(View.GONE);
            }
        }else if (!model.isCovered() && !model.isLoadingServices()){
            if (Utils.getEta(model.getEtaUncovered()).equalsIgnoreCase("N/A")){
                holder.vehicleEtaTV.setVisibility(View.GONE);
                holder.vehicleEtaDot.setVisibility(View.VISIBLE);
            }else {
                holder.vehicleEtaTV.setText(Utils.getEta(model.getEtaUncovered()));
                holder.vehicleEtaTV.setVisibility(View.VISIBLE);
                holder.vehicleEtaDot.setVisibility(View.GONE);
            }
        }

        // Debug log of the default-covered, covered and selected flags for this row.
        Log.d("isDefaultCoveredStatus", model.isDefaultCoveredStatus() + "//" + model.isCovered()  + "//" + model.isSelected());

        // A selected row shows the marker and chooses its image from isCovered, the current
        // choice. An unselected row chooses from isDefaultCoveredStatus instead, so changing the
        // covered state alters only the selected row's picture.
        if (model.isSelected()) {
            holder.selectedCategoryIcon.setVisibility(View.VISIBLE);
            if (model.isCovered()) {
                // Tags are matched ignoring case. "Supr" reuses the Dost images, "LR" uses the
                // covered rickshaw image in both states, and "Bike" has a single image. A tag
                // matching none of these sets no image, leaving whatever the recycled view last
                // showed.
                if (model.getTag().equalsIgnoreCase("LR")) {
                    holder.imageViewVehicle.setImageResource(R.drawable.ic_vehicle_loading_rickshow_covered);
                }else if (model.getTag().equalsIgnoreCase("ACE")) {
                    holder.imageViewVehicle.setImageResource(R.drawable.ic_vehicle_tata_ace_covered);
                }else if (model.getTag().equalsIgnoreCase("Pkup")) {
                    holder.imageViewVehicle.setImageResource(R.drawable.ic_vehicle_pickup_covered);
                }else if (model.getTag().equalsIgnoreCase("Dost")) {
                    holder.imageViewVehicle.setImageResource(R.drawable.ic_vehicle_dost_covered);
                } else if (model.getTag().equalsIgnoreCase("Supr")) {
                    holder.imageViewVehicle.setImageResource(R.drawable.ic_vehicle_dost_covered);
                }else if (model.getTag().equalsIgnoreCase("Bike")) {
                    holder.imageViewVehicle.setImageResource(R.drawable.ic_vehicle_bike);
                }
            }else {
                if (model.getTag().equalsIgnoreCase("LR")) {
                    holder.imageViewVehicle.setImageResource(R.drawable.ic_vehicle_loading_rickshow_covered);
                }else if (model.getTag().equalsIgnoreCase("ACE")) {
                    holder.imageViewVehicle.setImageResource(R.drawable.ic_vehicle_tata_ace);
                }else if (model.getTag().equalsIgnoreCase("Pkup")) {
                    holder.imageViewVehicle.setImageResource(R.drawable.ic_vehicle_pickup);
                }else if (model.getTag().equalsIgnoreCase("Dost")) {
                    holder.imageViewVehicle.setImageResource(R.drawable.ic_vehicle_dost);
                }else if (model.getTag().equalsIgnoreCase("Supr")) {
                    holder.imageViewVehicle.setImageResource(R.drawable.ic_vehicle_dost);
                }else if (model.getTag().equalsIgnoreCase("Bike")) {
                    holder.imageViewVehicle.setImageResource(R.drawable.ic_vehicle_bike);
                }
            }

        } else {
            // INVISIBLE rather than GONE keeps the marker's space, so rows keep the same layout
            // whether selected or not.
            holder.selectedCategoryIcon.setVisibility(View.INVISIBLE);
            // Same tag table as above, keyed on the vehicle's default covered state instead of the
            // current one.
            if (model.isDefaultCoveredStatus()) {
                if (model.getTag().equalsIgnoreCase("LR")) {
                    holder.imageViewVehicle.setImageResource(R.drawable.ic_vehicle_loading_rickshow_covered);
                }else if (model.getTag().equalsIgnoreCase("ACE")) {
                    holder.imageViewVehicle.setImageResource(R.drawable.ic_vehicle_tata_ace_covered);
                }else if (model.getTag().equalsIgnoreCase("Pkup")) {
                    holder.imageViewVehicle.setImageResource(R.drawable.ic_vehicle_pickup_covered);
                }else if (model.getTag().equalsIgnoreCase("Dost")) {
                    holder.imageViewVehicle.setImageResource(R.drawable.ic_vehicle_dost_covered);
                }else if (model.getTag().equalsIgnoreCase("Supr")) {
                    holder.imageViewVehicle.setImageResource(R.drawable.ic_vehicle_dost_covered);
                }else if (model.getTag().equalsIgnoreCase("Bike")) {
                    holder.imageViewVehicle.setImageResource(R.drawable.ic_vehicle_bike);
                }
            }else {
                if (model.getTag().equalsIgnoreCase("LR")) {
                    holder.imageViewVehicle.setImageResource(R.drawable.ic_vehicle_loading_rickshow_covered);
                }else if (model.getTag().equalsIgnoreCase("ACE")) {
                    holder.imageViewVehicle.setImageResource(R.drawable.ic_vehicle_tata_ace);
                }else if (model.getTag().equalsIgnoreCase("Pkup")) {
                    holder.imageViewVehicle.setImageResource(R.drawable.ic_vehicle_pickup);
                }else if (model.getTag().equalsIgnoreCase("Dost")) {
                    holder.imageViewVehicle.setImageResource(R.drawable.ic_vehicle_dost);
                }else if (model.getTag().equalsIgnoreCase("Supr")) {
                    holder.imageViewVehicle.setImageResource(R.drawable.ic_vehicle_dost);
                }else if (model.getTag().equalsIgnoreCase("Bike")) {
                    holder.imageViewVehicle.setImageResource(R.drawable.ic_vehicle_bike);
                }
            }
        }

    }

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows rather than failing.
        return mVehicleCategoryDataModelList == null ? 0 : mVehicleCategoryDataModelList.size();
    }

    /**
     * No bounds check: the position must be a valid index in the current list, or list.get throws.
     */
    public Vehicle getSeletedModel(int position) {
        return mVehicleCategoryDataModelList.get(position);
    }

    /**
     * Receives the tapped row view and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView vehicleEtaTV, vehicleNameTV;
        private final ImageView imageViewVehicle, selectedCategoryIcon;
        private final ImageView vehicleEtaDot;

        public ViewHolder(final View itemView) {
            super(itemView);
            vehicleEtaTV = itemView.findViewById(R.id.vehicle_eta);
            imageViewVehicle = itemView.findViewById(R.id.imageView_vehicle);
            vehicleNameTV = itemView.findViewById(R.id.mg_pick_vehicle_name);
            selectedCategoryIcon = itemView.findViewById(R.id.selected_category_icon);
            vehicleEtaDot = itemView.findViewById(R.id.vehicle_eta_dot);
            // The whole row is the click target, not any single child view.
            itemView.setOnClickListener(this);

            // The animated drawable is set once per holder, not on each bind. Its start is
            // deferred with post so it runs once the view is in the layout. The cast requires
            // anim_progressbar to inflate to an AnimationDrawable.
            vehicleEtaDot.setImageResource(R.drawable.anim_progressbar);
            vehicleEtaDot.post(new Runnable() {
                @Override
                public void run() {
                    AnimationDrawable d = (AnimationDrawable) vehicleEtaDot.getDrawable();
                    d.start();
                }
            });

        }

        @Override
        public void onClick(final View itemView) {
            try {
                if (onItemClickListener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a row is being
                    // removed or changed, and it is passed on unchanged. Any exception thrown by
                    // the listener is caught and printed here.
                    onItemClickListener.onItemClick(itemView, getAdapterPosition());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
