/*
 * Collects a landmark, a place name and a mobile number for one map location, then sends them to
 * the server as a customer favorite. onCreateView first reads the bundle arguments ("data",
 * "fav_location", "lat", "lng", "type") and only then calls setUpUi, so the fields can be
 * prefilled from them. Tapping save checks the network and validates the three fields. It then
 * calls saveFavoriteLocation, which enqueues the Retrofit request behind a loader and shows the
 * server's message. The dialog closes only when the server reports success.
 */
package mellalia.maalgaadicustomerapp.booknow;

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
import mellalia.maalgaadicustomerapp.LocationSearch.Datum;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.AlertUtils;
import mellalia.maalgaadicustomerapp.Utils.LoaderDialog;
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
import mellalia.maalgaadicustomerapp.Utils.SnakeAlert;
import mellalia.maalgaadicustomerapp.Utils.Utils;
import mellalia.maalgaadicustomerapp.controller.DataController;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;

import java.net.SocketException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddFavoriteLocationDialog extends DialogFragment implements View.OnClickListener {


    private View rootView;
    private Datum favData;
    private Context mContext;
    private TextView saveTV, cancelTV;
    private String favLocationType;
    private EditText landmarkEt, favPlaceEt, mobileNumberEt;
    /**
     * These "" defaults hold only when no arguments are passed. Otherwise getString replaces them,
     * giving null for a missing key, and onClick treats null as missing coordinates.
     */
    private String favLocationLat = "", favLocationLng = "";
    private String favLocation = "";

    private LoaderDialog loaderDialog;
    private RetrofitApiCall apiClient;
    private AlertUtils alertUtils;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the network check, the loader and the alerts, including those raised later from
        // the asynchronous callbacks.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.add_favorite_location_dialog_layout, container, false);
        // Removes the dialog's title bar so the window shows only the inflated layout.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
        loaderDialog = new LoaderDialog();
        alertUtils = new AlertUtils();
        Bundle mArgs = getArguments();
        if (mArgs != null) {
            // "data" is optional. Without it favData stays null, and the number and address fields
            // start empty.
            if (mArgs.getSerializable("data") != null) {
                favData = (Datum) mArgs.getSerializable("data");
            }
            favLocation = mArgs.getString("fav_location");
            favLocationLat = mArgs.getString("lat");
            favLocationLng = mArgs.getString("lng");
            favLocationType = mArgs.getString("type");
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
        // The landmark field starts with the location text passed as "fav_location".
        landmarkEt.setText(favLocation);
        saveTV.setOnClickListener(this);
        cancelTV.setOnClickListener(this);
        if (favData != null) {
            mobileNumberEt.setText(favData.getNumber());
            favPlaceEt.setText(favData.getAddress());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_txt:
                dismiss();
                break;
            case R.id.save_txt:
                // With no network, only a snackbar is shown and no field is validated.
                if (NetworkAvailablity.chkStatus(mContext)) {
                    String userId = DataController.getInstance().getUserData().getUser().getId().toString();
                    String mobileNumber = mobileNumberEt.getText().toString().trim();
                    String landmark = landmarkEt.getText().toString().trim();
                    String favLocName = favPlaceEt.getText().toString().trim();
                    if (userId != null) {
                        // Fields are checked in order: landmark, then place name, then mobile
                        // number. The first failing field gets the error and the handler returns,
                        // so an empty landmark together with a bad number flags only the landmark.
                        if (landmark.equalsIgnoreCase("")) {
                            landmarkEt.setError("Please enter landmark!!", Utils.getErrorDrawable(getContext()));
                            return;
                        }
                        if (favLocName.equalsIgnoreCase("")) {
                            favPlaceEt.setError("Please enter favorite location name!!", Utils.getErrorDrawable(getContext()));
                            return;
                        }
                        if (!Utils.isValidMobile(mobileNumber)) {
                            mobileNumberEt.setError("Please enter valid number!!", Utils.getErrorDrawable(getContext()));
                            return;
                        }
                        // Coordinates come only from the arguments. If either is null, a
                        // server-error snackbar is shown and nothing is sent.
                        if (favLocationLat != null && favLocationLng != null) {
                            saveFavoriteLocation(userId, mobileNumber, landmark, favLocName);
                        } else {
                            SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                        }
                    }
                } else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);
                }

                break;
        }
    }

    /**
     * Save favorite location
     */
    private void saveFavoriteLocation(String userId, String mobileNumber, String landmark, String favLocName) {
        // Sends the user id, place name, number, landmark and the stored lat/lng. favLocationType
        // is not part of the request.
        Call<JsonObject> call = apiClient.addCustomerFavoriteLocation(userId,
                favLocName,
                mobileNumber,
                landmark,
                favLocationLat,
                favLocationLng);

        // The loader appears before enqueueing, and each callback dismisses it first.
        loaderDialog.showDialog(mContext, false);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                loaderDialog.dismissDialog(mContext);
                try {
                    if (response.isSuccessful()) {
                        // The body's "success" flag picks the branch. Both branches show the
                        // server "message", but only success dismisses the dialog, so a rejected
                        // save keeps the user's input. A null body or a missing field throws
                        // inside the try, and the exception is only printed.
                        if (response.body().getAsJsonObject().get("success").getAsBoolean()) {
                            alertUtils.showAlert("", response.body().getAsJsonObject().get("message").getAsString(), mContext, false);
                            dismiss();
                        } else {
                            alertUtils.showAlert("", response.body().getAsJsonObject().get("message").getAsString(), mContext, false);
                        }

                    } else {
                        SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                loaderDialog.dismissDialog(mContext);
                // After a failure the fragment may already be detached, and getString and
                // getActivity need it attached, so the handler stops here.
                if (!isAdded()) return;
                // Socket and unknown-host errors are shown as a poor connection. Any other failure
                // shows a server error and is sent to Crashlytics twice: once wrapped with the
                // call name, once as the raw throwable.
                if (t instanceof SocketException || t instanceof UnknownHostException) {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.poor_internet_connection), rootView);
                } else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                    Crashlytics.logException(new Throwable("addCustomerFavoriteLocation " + t.toString()));
                    Crashlytics.logException(t);
                }

            }
        });
    }
}
