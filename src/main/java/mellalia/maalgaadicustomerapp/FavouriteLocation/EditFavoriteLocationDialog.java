/*
 * A dialog that lets the customer edit a saved favourite location and sends the change to the
 * server. The arguments passed when it opens fill the fields and supply the id, the coordinates
 * and the list position. A save click validates the three text fields and calls
 * editFavoriteLocation, which sends the update. On success, that method parses the returned
 * location, passes it with the position to the parent fragment through EditLocationListener, and
 * dismisses the dialog. The coordinates cannot be edited here; the values from the arguments are
 * sent back unchanged.
 */
package mellalia.maalgaadicustomerapp.FavouriteLocation;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.AlertUtils;
import mellalia.maalgaadicustomerapp.Utils.LoaderDialog;
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
import mellalia.maalgaadicustomerapp.Utils.SnakeAlert;
import mellalia.maalgaadicustomerapp.Utils.Utils;
import mellalia.maalgaadicustomerapp.controller.DataController;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.SocketException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditFavoriteLocationDialog extends DialogFragment implements View.OnClickListener {


    private View rootView;
    private Context mContext;
    private TextView saveTV, cancelTV;
    /**
     * The empty defaults are replaced by the "lat" and "lng" arguments when a bundle is present,
     * and a bundle without those keys sets them to null; whatever is held here is sent with the
     * update.
     */
    private String favLocationLat = "";
    private String favLocationLng = "";
    private String favLocation = "", favLocationMobile, favLandmark;
    private EditText favPlaceEt, landmarkEt, mobileNumberEt;
    /**
     * Server id of the location being edited; it stays 0 when no arguments are given.
     */
    private long locationId;
    private RetrofitApiCall apiClient;
    private LoaderDialog loaderDialog;
    private AlertUtils alertUtils;
    private static EditLocationListener mListener;
    /**
     * Returned unchanged through onEdit together with the updated location.
     */
    private int selectedPosition;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.add_favorite_location_dialog_layout, container, false);
        // The no-title feature must be requested before the dialog's content is set, and the
        // dialog gets its content only after this method returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
        loaderDialog = new LoaderDialog();
        alertUtils = new AlertUtils();
        // Argument keys are read exactly as written, including "c" for the mobile number and
        // "selected postion" for the list index. A caller using other strings gets null for the
        // texts and 0 for the id and position.
        Bundle bundle = getArguments();
        if (bundle != null) {
            favLocation = bundle.getString("fav_location");
            favLocationLat = bundle.getString("lat");
            favLocationLng = bundle.getString("lng");
            locationId = bundle.getLong("locationId");
            favLandmark = bundle.getString("fav_landmark");
            favLocationMobile = bundle.getString("c");
            selectedPosition = bundle.getInt("selected postion");

        }

        setUpUi();
        return rootView;

    }

    private void setUpUi() {

        saveTV = (TextView) rootView.findViewById(R.id.save_txt);
        cancelTV = (TextView) rootView.findViewById(R.id.cancel_txt);
        favPlaceEt = (EditText) rootView.findViewById(R.id.editText_address);
        landmarkEt = (EditText) rootView.findViewById(R.id.editText_landmark);
        mobileNumberEt = (EditText) rootView.findViewById(R.id.editText_mobile);
        // The landmark field is filled from the "fav_location" argument and the address field from
        // "fav_landmark". On save, landmarkEt's text is sent as the landmark and favPlaceEt's text
        // as the address.
        landmarkEt.setText(favLocation);
        favPlaceEt.setText(favLandmark);
        mobileNumberEt.setText(favLocationMobile);

        saveTV.setOnClickListener(this);
        cancelTV.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_txt:
                dismiss();
                break;
            case R.id.save_txt:
                if (NetworkAvailablity.chkStatus(mContext)) {
                    String customerId;
                    // If any link in this chain returns null, a NullPointerException is thrown
                    // before any validation runs.
                    customerId = DataController.getInstance().getUserData().getUser().getId().toString();
                    String mobileText = mobileNumberEt.getText().toString().trim();
                    String landmarkText = landmarkEt.getText().toString().trim();
                    String addressText = favPlaceEt.getText().toString().trim();
                    if (customerId != null) {
                        // The text is trimmed first, so a field holding only spaces counts as
                        // empty.
                        if (landmarkText.equalsIgnoreCase("")) {
                            landmarkEt.setError("Please enter landmark!!", Utils.getErrorDrawable(getContext()));
                            return;
                        }
                        if (addressText.equalsIgnoreCase("")) {
                            favPlaceEt.setError("Please enter favorite location name!!", Utils.getErrorDrawable(getContext()));
                            return;
                        }
                        // The mobile-number rule lives in Utils.isValidMobile; the trimmed text is
                        // both what is checked and what is sent.
                        if (!Utils.isValidMobile(mobileText)) {
                            mobileNumberEt.setError("Please enter valid number!!", Utils.getErrorDrawable(getContext()));
                            return;
                        }
                        editFavoriteLocation(locationId,customerId, mobileText, landmarkText, addressText);
                    }
                } else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);
                }


                break;
        }
    }

    /**
     * Sends the edit with the stored coordinates and shows a loader, which each callback path
     * dismisses first. With success true, it shows the server message, parses the returned data
     * object into a FavLocation with Gson, passes it to the parent if the parent implements
     * EditLocationListener, and closes the dialog. With success false, it shows only the message
     * and leaves the dialog open for another try.
     */
    private void editFavoriteLocation(long id,String customer_id, String mobile, String landmark, String address) {

        Call<JsonObject> editTs = apiClient.editCustomerFavoriteLocation(id, customer_id, address, mobile, landmark, favLocationLat, favLocationLng);
        loaderDialog.showDialog(mContext, false);
        editTs.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                loaderDialog.dismissDialog(mContext);

                if (response.isSuccessful()) {
                    // Reads success and message straight from the raw JsonObject; for a missing
                    // key, get() returns null and the chained call throws.
                    if (response.body().getAsJsonObject().get("success").getAsBoolean()) {
                        alertUtils.showAlert("", response.body().getAsJsonObject().get("message").getAsString(),
                                mContext, false);
                        Gson gson = new Gson();
                        JsonObject jsonObject = response.body().getAsJsonObject("data");
                        FavLocation favLocation = gson.fromJson(jsonObject, FavLocation.class);
                        // Only a parent fragment is notified; when the dialog has no parent
                        // fragment, the server is still updated but no listener is told.
                        if (getParentFragment() instanceof EditLocationListener)
                        {
                            ((EditLocationListener)getParentFragment()).onEdit(favLocation,selectedPosition);
                        }
                        // Guards dismiss() in case the dialog was detached while the request was
                        // in flight.
                        if (!isAdded()) return;
                        dismiss();

                    } else {
                        alertUtils.showAlert("", response.body().getAsJsonObject().get("message").getAsString(),
                                mContext, false);
                    }


                } else {
                    if (!isAdded()) return;
                    SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                loaderDialog.dismissDialog(mContext);
                if (!isAdded()) return;
                // Both branches show the same server-error snackbar. Failures other than
                // SocketException or UnknownHostException are also sent to Crashlytics, once
                // wrapped with the request name and once as the original.
                if (t instanceof SocketException || t instanceof UnknownHostException) {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);

                } else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                    Throwable exception = new Throwable("updateCustomerFavoriteLocation " + t.toString());
                    Crashlytics.logException(exception);
                    Crashlytics.logException(t);

                }
            }
        });


    }


    /**
     * Contract the parent fragment implements to receive the updated location and the list
     * position it came from.
     */
    public interface EditLocationListener
    {
        void onEdit(FavLocation location, int position);
    }


}
