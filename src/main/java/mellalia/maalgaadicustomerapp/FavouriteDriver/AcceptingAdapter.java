/*
 * Shows a list of drivers in rows and lets the user delete one after confirming in a dialog.
 * onBindViewHolder fills each row and wires its delete icon to deleteDriver with that row's index.
 * A confirmed delete takes the driver out of the shared list, notifies the RecyclerView and stores
 * the id in driver_id. If the device is online it then calls deleteActiveDriver, which sends the
 * removal request with the customer id and reports outcomes through snackbars on rootView or
 * alerts. driver_id is the only link between the dialog and the request, so it must be set before
 * the request method runs.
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
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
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

public class AcceptingAdapter extends RecyclerView.Adapter<AcceptingAdapter.ViewHolder> {
    LoaderDialog loaderDialog;
    RetrofitApiCall apiClient;
    /**
     * Assigned in the ViewHolder constructor, so it exists once any row has been created;
     * deleteActiveDriver uses it to show the server's failure message.
     */
    AlertUtils alertUtils;
    /**
     * Written by the confirm button just before deleteActiveDriver reads it; holds the id of the
     * most recently confirmed delete only.
     */
    String driver_id;
    View rootView;
    /**
     * Customer id sent unchanged with every delete request.
     */
    String customreId;

    private int lastPosition = -1;
    private Context context;
    private final List<ActiveDriverDatum> mList;
    private AddBookingAdapter.OnItemClickListener mListener;

    /**
     * The passed view is stored as rootView for the snackbar calls below. The
     * list is held by reference, so removals here change the caller's list too.
     */
    public AcceptingAdapter(Context context, List<ActiveDriverDatum> mList,String customerId,View view ) {
        this.context = context;
        this.mList = mList;
        this.customreId=customerId;
        this.rootView = view;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_accepted_fragment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rows read straight from the shared list, so the index must still be valid in it when the
        // row is bound.
        final ActiveDriverDatum datum = mList.get(position);
        holder.tvName.setText(datum.getName());
        holder.tvVehicle.setText(datum.getVehicleName());
        holder.tvVehicleNumber.setText(datum.getVehicleRegNo());
        // The literal text "null" in any letter case, or an empty string, gets the bundled avatar.
        // Any other value is loaded as an image source, with the avatar as placeholder while
        // loading and as fallback on error.
        if (datum.getProfileImage().equalsIgnoreCase("null") || datum.getProfileImage().equalsIgnoreCase("")) {
            Glide.with(context).load(R.drawable.ic_avatar).into(holder.ivFavImage);
        } else {
            Glide.with(context).load(datum.getProfileImage()).apply(new RequestOptions().placeholder(R.drawable.ic_avatar)).apply(new RequestOptions().error(R.drawable.ic_avatar)).into(holder.ivFavImage);
        }
        // A new listener is set on every bind and captures that bind's position; rows rebound
        // after a removal get listeners holding their updated index.
        holder.deleteAceptedDriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true makes the dialog cancelable by back press or an outside touch; only the
                // first string is put into the dialog.
                deleteDriver("Are you sure you want to delete this driver ?", "", context, true,position);

            }
        });



        // The badge visibility is set in both branches because a recycled row keeps whatever state
        // its previous bind left.
        if (datum.isStatusExclusive()) {
            holder.exclusiveDriver.setVisibility(View.VISIBLE);
        } else {
            holder.exclusiveDriver.setVisibility(View.GONE);
        }

    }


    /**
     * Sends the delete request for driver_id and customreId asynchronously. The row has already
     * left the list, and neither callback puts it back. A fresh API client is created on each
     * call.
     */
    private void deleteActiveDriver() {
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
        apiClient.deleteDrivers(customreId,driver_id)
                .enqueue(new Callback<ActiveDriverModel>() {
                    @Override
                    public void onResponse(Call<ActiveDriverModel> call, Response<ActiveDriverModel> response) {
                        try {
                            // An error status or a response with no body shows a server error.
                            Log.e("response", String.valueOf(response.body()));
                            if (!response.isSuccessful() || response.body() == null) {
                                SnakeAlert.setSnake(context, context.getString(R.string.server_error), rootView);
                            } else {
                                // A success flag of false shows the server's message in an alert,
                                // and true shows nothing. A missing flag fails to unbox, and the
                                // resulting exception is dropped by the empty catch below.
                                if (!response.body().getSuccess()) {
                                    alertUtils.showAlert("", response.body().getMessage(), context, false);
                                }
                            }

                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(Call<ActiveDriverModel> call, Throwable t) {
                        // A SocketException is reported as a weak connection. Every other failure
                        // shows the generic error and sends two reports: a wrapper tagged with the
                        // call name, and the original throwable.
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
        // Counts the live list, so the count shrinks as soon as the confirm button removes an
        // entry.
        return mList.size();
    }


    /**
     * Looks up each row's views once, so later binds reuse them without searching the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image,exclusiveDriver,deleteAceptedDriver,ivFavImage;
        TextView tvName, tvVehicle, tvVehicleNumber;

        public ViewHolder(final View itemView) {
            super(itemView);
            exclusiveDriver = (ImageView) itemView.findViewById(R.id.exclusiveDriver);
            // image and ivFavImage both resolve R.id.ivFavImage and so refer to the same view;
            // binding uses ivFavImage.
            image = (ImageView) itemView.findViewById(R.id.ivFavImage);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvVehicle = (TextView) itemView.findViewById(R.id.tvVehicle);
            tvVehicleNumber = (TextView) itemView.findViewById(R.id.tvVehicleNumber);
            deleteAceptedDriver = (ImageView) itemView.findViewById(R.id.delete_accepted_driver);
            ivFavImage=(ImageView)itemView.findViewById(R.id.ivFavImage);
            // These assign adapter fields, not holder fields, so each new holder replaces the
            // single loader and alert helper the adapter uses.
            loaderDialog = new LoaderDialog();
            alertUtils=new AlertUtils();

        }


    }

    /**
     * Builds a title-less confirmation dialog with a transparent window background so the custom
     * layout's own shape shows. title fills the message text, replace decides whether it can be
     * cancelled, and p is the list index removed on confirm.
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
                // The id must be read before remove(p), because after the removal index p holds
                // the next driver.
                final ActiveDriverDatum datum = mList.get(p);
                driver_id = String.valueOf(datum.getDriverId());
                mList.remove(p);
                // notifyItemRemoved animates the row away; the range change that follows rebinds
                // the later rows.
                notifyItemRemoved(p);
                // The later rows are rebound so that each delete listener gets its new index. For
                // example, with five rows, removing index 1 leaves four, and the drivers that were
                // at 2 to 4 now bind as 1 to 3.
                notifyItemRangeChanged(p, mList.size());

                // When offline, the row stays removed locally, no request is made, and only a
                // snackbar is shown.
                if (NetworkAvailablity.chkStatus(context)) {
                    deleteActiveDriver();
                } else {
                    SnakeAlert.setSnake(context, context.getString(R.string.no_network_connection), rootView);
                }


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
