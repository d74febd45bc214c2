/*
 * Shows favourite locations in a RecyclerView, one row each with address, landmark and number plus
 * edit and delete icons. The edit icon opens EditFavoriteLocationDialog through the supplied
 * FragmentManager, passing the row's values in a Bundle. The delete icon first asks for
 * confirmation, then sends a delete request through Retrofit. When the JSON reply reports success,
 * the entry is removed from the list and the rows are refreshed. Both icons check network status
 * first; when offline they only show a no-connection alert. The list passed in is kept by
 * reference, not copied, so a removal here also removes the entry from the caller's list.
 */
package mellalia.maalgaadicustomerapp.FavouriteLocation;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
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

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavouriteLocationAdapter extends RecyclerView.Adapter<FavouriteLocationAdapter.ViewHolder> {

    /**
     * Backing list for all rows; it is the caller's own object, so removals and the caller's edits
     * are seen on both sides.
     */
    private final List<FavLocation> list;
    ArrayList<FavLocation> arrayList;
    LayoutInflater mInflater;
    private ArrayList<FavLocation> mList = null;
    private FavLocation model;
    Context context;
    private int lastPosition = -1;

    /**
     * Root view from the constructor, used as the alert anchor inside the Retrofit callbacks,
     * where no clicked view is available.
     */
    private View view;

    private final RetrofitApiCall apiClient;
    private final LoaderDialog loaderDialog;

    private final FragmentManager fragmentManager;
    private final AlertUtils alertUtils;
    String data;
    /**
     * Bundle keys under which the edit click passes the row's number, position and address to the
     * dialog.
     */
    public static final String FAV_LOCATION_MOBILE = "c";
    public static final String SELECTED_POSITION = "selected postion";
    public static final String FAV_LANDMARK = "fav_landmark";

    public FavouriteLocationAdapter(Context context1, List<FavLocation> list, FragmentManager fragmentManager, View view1) {
        this.list = list;
        view = view1;
        this.context = context1;
        this.fragmentManager = fragmentManager;
        // Each adapter builds its own RetrofitApiCall from the shared Retrofit instance held by
        // DataController.
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
        loaderDialog = new LoaderDialog();
        alertUtils = new AlertUtils();
    }

    @Override
    public FavouriteLocationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_fav_location, parent, false);
        return new FavouriteLocationAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Overwritten on every bind, so it only ever holds the most recently bound row, not the
        // clicked one.
        model = list.get(position);
        holder.profile.setImageResource(R.drawable.ic_location);
        holder.locationName.setText(list.get(position).getAddress());

        holder.tvFavLocationAdd.setText(list.get(position).getLandmark());
        holder.number.setText(list.get(position).getNumber());

        // The listener captures the position from bind time and reads the row from list when
        // clicked, so it sees in-place edits made to the list.
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (NetworkAvailablity.chkStatus(context)) {
                    EditFavoriteLocationDialog editFavoriteLocationDialog = new EditFavoriteLocationDialog();
                    Bundle bundle = new Bundle();
                    // The landmark goes under "fav_location" and the address under FAV_LANDMARK;
                    // lat and lng are sent as strings.
                    bundle.putString("fav_location", list.get(position).getLandmark());
                    bundle.putString("lat", list.get(position).getLat() + "");
                    bundle.putString("lng", list.get(position).getLan() + "");
                    bundle.putString(FAV_LANDMARK, list.get(position).getAddress() + "");
                    bundle.putString(FAV_LOCATION_MOBILE, list.get(position).getNumber() + "");
                    bundle.putLong("locationId", list.get(position).getId());
                    bundle.putInt(SELECTED_POSITION, position);
                    editFavoriteLocationDialog.setArguments(bundle);
                    // Not cancelable, so only the dialog's own controls close it.
                    editFavoriteLocationDialog.setCancelable(false);
                    editFavoriteLocationDialog.show(fragmentManager, "Edit Favorite Location Dialog");
                } else {
                    SnakeAlert.setSnake(context, context.getString(R.string.no_network_connection), v);
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkAvailablity.chkStatus(context)) {
                    // No request is sent here; deletion waits for the Yes button in the
                    // confirmation dialog.
                    showAlertConfermationForDelete(context, list.get(position).getId(), position);
                } else {
                    SnakeAlert.setSnake(context, context.getString(R.string.no_network_connection), v);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    // create ViewHolder

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView locationName;
        private final TextView tvFavLocationAdd;
        TextView number;
        ImageView edit;
        ImageView delete;
        ImageView profile;

        public ViewHolder(final View view) {
            super(view);
            locationName = (TextView) view.findViewById(R.id.tvFavLocationName);
            number = (TextView) view.findViewById(R.id.tvFavLocationNumber);
            edit = (ImageView) view.findViewById(R.id.ivEdit);
            delete = (ImageView) view.findViewById(R.id.ivDelete);
            profile = (ImageView) view.findViewById(R.id.ivProfile);
            tvFavLocationAdd = (TextView) view.findViewById(R.id.tvFavLocationAdd);


        }
    }

    public interface OnItemClickListener {
    }

    /**
     * Sends the delete request for locationId and shows a loader until a reply arrives. Every
     * outcome dismisses the loader before anything else. A 2xx reply with "success" true removes
     * index position from list. A 2xx reply with "success" false shows the reply's "message" text,
     * and a non-2xx reply shows the generic server-error string.
     */
    private void deleteFavoriteLocation(long locationId, final int position) {

        final Call<JsonObject> call = apiClient.deleteCustomerFavoriteLocation(locationId);
        loaderDialog.showDialog(context, false);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                loaderDialog.dismissDialog(context);
                if (response.isSuccessful()) {

                    JsonObject jsonResponse = response.body().getAsJsonObject();
                    boolean isSuccess = jsonResponse.get("success").getAsBoolean();
                    if (isSuccess) {
                        // Removal shifts later rows down: with three rows, deleting position 1
                        // leaves two, and the row that was at index 2 is now at index 1.
                        list.remove(position);
                        // A full refresh rebinds every row, so each row's click listeners capture
                        // its new position after the shift.
                        notifyDataSetChanged();
                    } else {
                        SnakeAlert.setSnake(context, response.body().getAsJsonObject().get("message").getAsString(), view);
                    }
                } else {
                    SnakeAlert.setSnake(context, context.getString(R.string.server_error), view);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                loaderDialog.dismissDialog(context);
                // Unknown host and socket errors count as connectivity problems and are not
                // logged. Any other failure is reported twice to Crashlytics: once as a wrapper
                // carrying the call name, and once as the original throwable.
                if (t instanceof UnknownHostException || t instanceof SocketException) {
                    SnakeAlert.setSnake(context, context.getString(R.string.poor_internet_connection), view);
                } else {
                    SnakeAlert.setSnake(context, context.getString(R.string.server_error), view);
                    Crashlytics.logException(new Throwable("deleteCustomerFavoriteLocationByMobile " + t.toString()));
                    Crashlytics.logException(t);
                }
            }
        });
    }

    /**
     * Builds a title-less dialog with a transparent window background, so only the custom layout
     * is drawn. It is not cancelable, so it closes only through Yes or No.
     */
    public void showAlertConfermationForDelete(Context context, final long locationId, final int position) {

        final Dialog alertDialog = new Dialog(context);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setContentView(R.layout.alert_delete_favourite_location);
        alertDialog.setCancelable(false);

        Button buttonYes = (Button) alertDialog.findViewById(R.id.button_yes);
        Button buttonNo = (Button) alertDialog.findViewById(R.id.button_no);
        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request runs asynchronously, so the dialog is dismissed straight away,
                // before any reply arrives.
                deleteFavoriteLocation(locationId, position);
                alertDialog.dismiss();
            }
        });
        buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }
}
