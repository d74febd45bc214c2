/*
 * Lists drivers whose request is pending or was declined. Each row shows a name, vehicle,
 * registration, avatar, status label and exclusivity badge. The delete icon opens a confirmation
 * dialog from deleteDriver. Confirming removes the entry from the shared list, notifies the
 * RecyclerView, stores the id in driver_id and immediately calls deleteActiveDriver, which sends
 * the delete request for customreId. Server replies produce message or error alerts, and transport
 * failures produce snackbars on rootView.
 */
package mellalia.maalgaadicustomerapp.FavouriteDriver;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.AlertUtils;
import mellalia.maalgaadicustomerapp.Utils.LoaderDialog;
import mellalia.maalgaadicustomerapp.Utils.SnakeAlert;
import mellalia.maalgaadicustomerapp.controller.DataController;
import mellalia.maalgaadicustomerapp.fragment.AddBookingAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.crashlytics.android.Crashlytics;

import java.net.SocketException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PendingAdapter extends RecyclerView.Adapter<PendingAdapter.ViewHolder> {
    private Context context;
    private final List<PendingDriverDatum> pendingList;
    private int lastPosition = -1;
    private AddBookingAdapter.OnItemClickListener mListener;
    LoaderDialog loaderDialog;
    RetrofitApiCall apiClient;
    /**
     * Created in onCreateViewHolder, so it is set before any row can offer a delete.
     */
    AlertUtils alertUtils;
    /**
     * Written by the confirm button and read by deleteActiveDriver, which must run only after it
     * is set.
     */
    String driver_id;
    String customreId;
    View rootView;


    /**
     * The view argument is stored as rootView for the failure snackbars.
     */
    public PendingAdapter(Context context, List<PendingDriverDatum> pendingList,String customerId,View view ) {
        this.context = context;
        this.pendingList = pendingList;
        this.customreId=customerId;
        this.rootView = view;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_pending, parent, false);
        // Replaces the adapter's helper each time a row view is created; all later alerts use
        // whichever instance is current.
        alertUtils = new AlertUtils();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Bound straight from the shared list, so the index must still exist in it.
        final PendingDriverDatum pendingDriverData = pendingList.get(position);
        holder.name.setText(pendingDriverData.getName());
        holder.vehicleName.setText(pendingDriverData.getVehicleName());
        holder.vehicleType.setText(pendingDriverData.getVehicleRegNo());
        // The text "null" in any letter case, or an empty string, shows the bundled avatar.
        // Anything else is loaded, with the avatar shown while loading and on error.
        if (pendingDriverData.getProfileImage().equalsIgnoreCase("null") || pendingDriverData.getProfileImage().equalsIgnoreCase("")) {
            Glide.with(context).load(R.drawable.ic_avatar).into(holder.ivFavImage);
        } else {
            Glide.with(context).load(pendingDriverData.getProfileImage()).apply(new RequestOptions().placeholder(R.drawable.ic_avatar)).apply(new RequestOptions().error(R.drawable.ic_avatar)).into(holder.ivFavImage);
        }

       // The match is exact and case-sensitive: only "Declined" uses the declined label, and any
       // other text, even "declined" in lowercase, goes to the pending label.
       if (pendingDriverData.getStatus().equals("Declined")) {
            // Both labels' visibility is set in each branch because a recycled row keeps its
            // previous bind's state.
            holder.driverDeclined.setText(pendingDriverData.getStatus());
            holder.driverPending.setVisibility(View.GONE);
            holder.driverDeclined.setVisibility(View.VISIBLE);
        } else {
            holder.driverPending.setText(pendingDriverData.getStatus());
            holder.driverPending.setVisibility(View.VISIBLE);
            holder.driverDeclined.setVisibility(View.GONE);
        }

        // Set in both branches for the same recycling reason; only statusExclusive equal to 1
        // shows the badge.
        if (pendingDriverData.isStatusExclusive()) {
            holder.exclusiveDriver.setVisibility(View.VISIBLE);
        } else {
            holder.exclusiveDriver.setVisibility(View.GONE);
        }

        // position is captured per bind; the rebinds after a removal replace this listener with
        // one holding the new index.
        holder.delete_pending_driver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDriver("Are you sure you want to delete this driver ?", "", context, true,position);

            }
        });

    }

    /**
     * Sends the delete asynchronously for driver_id. The row has already left the list, and the
     * callbacks never restore it. A new API client is created for each call.
     */
    private void deleteActiveDriver() {
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
        apiClient.deleteDrivers(customreId,driver_id)
                .enqueue(new Callback<ActiveDriverModel>() {
                    @Override
                    public void onResponse(Call<ActiveDriverModel> call, Response<ActiveDriverModel> response) {
                        try {
                            // A null body throws here and is reported by the catch.
                            Log.e("response", response.body().toString());
                            // A success flag of false puts the server message in an alert; true
                            // shows nothing.
                            if (response.isSuccessful()) {
                                if (!response.body().getSuccess()) {
                                    alertUtils.showAlert("", response.body().getMessage(), context, false);
                                }
                            }

                        } catch (Exception e) {
                            // Any exception while handling the reply ends here as the generic
                            // server-error alert, including a null success flag that fails to
                            // unbox.
                            alertUtils.showAlert("", context.getString(R.string.server_error), context, false);
                        }
                    }

                    @Override
                    public void onFailure(Call<ActiveDriverModel> call, Throwable t) {
                        // A SocketException means a weak connection. Other failures show the
                        // generic snackbar and log both a tagged wrapper and the original
                        // throwable.
                        if (t instanceof SocketException) {
                            SnakeAlert.setSnake(context, context.getString(R.string.poor_internet_connection), rootView);
                        } else {
                            SnakeAlert.setSnake(context, context.getString(R.string.server_error), rootView);
                            Crashlytics.logException(new Throwable("deleteFavouriteDriverList " + t.toString()));
                            Crashlytics.logException(t);
                        }
                    }
                });


    }

    @Override
    public int getItemCount() {
        // Tracks the live list, so the count drops as soon as a confirmed delete removes an entry.
        return pendingList.size();
    }


    /**
     * Finds each row's views once so binding can reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView delete_pending_driver,profile,exclusiveDriver,ivFavImage;
        TextView name, vehicleType, vehicleName,driverDeclined,driverPending;

        public ViewHolder(View itemView) {
            super(itemView);

            exclusiveDriver=(ImageView)itemView.findViewById(R.id.exclusiveDriver);

            // profile and ivFavImage both resolve R.id.ivProfile and so are the same view; binding
            // uses ivFavImage.
            profile=(ImageView) itemView.findViewById(R.id.ivProfile);
            delete_pending_driver=(ImageView)itemView.findViewById(R.id.delete_pending_driver);
            // driver_status carries the declined label and textView_driver_status the pending one.
            driverDeclined=(TextView)itemView.findViewById(R.id.driver_status);
            driverPending=(TextView)itemView.findViewById(R.id.textView_driver_status);
            name=(TextView)itemView.findViewById(R.id.tvName);
            vehicleName=(TextView)itemView.findViewById(R.id.tvVehicleName);
            vehicleType=(TextView)itemView.findViewById(R.id.tvVehicleType);
            ivFavImage=(ImageView)itemView.findViewById(R.id.ivProfile);

        }
    }

    /**
     * Builds a title-less confirmation dialog on a transparent window background; title is the
     * shown text, replace sets cancelability, and p is the index to delete.
     */
    public void deleteDriver(final String title, final String message, final Context context, final boolean replace, final int p) {
        final Dialog alertDialog = new Dialog(context);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setContentView(R.layout.alert_fixed_booking);
        alertDialog.setCancelable(replace);
        final Button button_yes = (Button) alertDialog.findViewById(R.id.button_yes);
        final Button button_no = (Button) alertDialog.findViewById(R.id.button_no);
        final TextView text_message = (TextView) alertDialog.findViewById(R.id.textView_message);
        text_message.setText("" + title);

        button_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // The id is read before remove(p), because afterwards index p holds the following
                // driver.
                final PendingDriverDatum datum = pendingList.get(p);
                driver_id = String.valueOf(datum.getDriverId());
                pendingList.remove(p);
                notifyItemRemoved(p);
                // Rebinds rows from p onward so their listeners capture new indexes. For example,
                // removing index 0 of three rows leaves two, which now bind as 0 and 1.
                notifyItemRangeChanged(p, pendingList.size());

                // The request is sent without a connectivity check; its outcome is reported only
                // through the callbacks above.
                deleteActiveDriver();


            }
        });
        button_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }


}
