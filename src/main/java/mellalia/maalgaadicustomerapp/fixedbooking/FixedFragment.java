/*
 * Shows the customer's fixed bookings in a list loaded from the server, and turns a tap on one
 * into a booking request. Loading starts only when the fragment becomes visible to the user and a
 * network is present; the reply shows either the list or an error panel. A tap saves the chosen
 * booking in DataController, opens a search dialog and sends the booking request, and the reply's
 * code decides which screen or dialog comes next. The fallback dialogs call back here to rebook,
 * change waiting or add a tip. Each of those sends a follow-up call keyed by the booking id that
 * the first reply stored in preferences, and handles the reply the same way.
 */
package mellalia.maalgaadicustomerapp.fixedbooking;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import mellalia.maalgaadicustomerapp.Interface.RebookOnTipAdded;
import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.Model.fixedBooking.FixedBooking;
import mellalia.maalgaadicustomerapp.Model.fixedBooking.FixedBookingModel;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.TripDetail.RunningTripDatum;
import mellalia.maalgaadicustomerapp.TripDetail.TripDetailFragment;
import mellalia.maalgaadicustomerapp.TripDetail.TripFragment;
import mellalia.maalgaadicustomerapp.Utils.AlertUtils;
import mellalia.maalgaadicustomerapp.Utils.LoaderDialog;
import mellalia.maalgaadicustomerapp.Utils.MarshMallowPermission;
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
import mellalia.maalgaadicustomerapp.Utils.PreferenceConnector;
import mellalia.maalgaadicustomerapp.Utils.SnakeAlert;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.booknow.HomeScreenFragment;
import mellalia.maalgaadicustomerapp.controller.DataController;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.SocketException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the row-click listener for the list adapter and as the callback target for the fallback
 * dialogs, so every step of a booking flows back through this one fragment.
 */
public class FixedFragment extends Fragment implements FixedBookingAdapter.OnClickListener, FixedFavDriverUnavailableDialogFragment.OnRegularBooking, RebookOnTipAdded {
    RecyclerView recyclerView;
    FixedBookingAdapter adapter;
    /**
     * One loader instance is reused for every list load; each reply path dismisses it before
     * touching the views.
     */
    LoaderDialog loaderDialog;
    /**
     * Static, so all instances log under the same tag.
     */
    private static String TAG = "CustomerApp";
    /**
     * Captured in onCreate, when the fragment is already attached, and later handed to adapters,
     * alerts and preference reads inside network callbacks.
     */
    Context mContext;
    /**
     * Panel shown instead of the list when the list is empty, the server reports failure or the
     * request fails; the two views are always switched together.
     */
    LinearLayout mg_trip_server_error;
    AlertUtils alertUtils;
    MarshMallowPermission marshMallowPermissionFragment;
    private View rootView;
    /**
     * Built in onCreateView, so list loading must not run before the view exists.
     */
    private RetrofitApiCall apiClient;
    public FixedFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Helpers are created here rather than in onCreateView, so they survive view re-creation
        // and are ready before any callback fires.
        loaderDialog = new LoaderDialog();
        alertUtils = new AlertUtils();
        mContext = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fixed, container, false);
        // Registers this fragment through class-level setters on the three dialog classes, so
        // whichever dialog instance is shown later calls back into this fragment. The registration
        // is repeated every time the view is rebuilt.
        FixedFavDriverUnavailableDialogFragment.setOnItemClickListener(this);
        FixedNoDriverAvailable.setOnRebookBooking(this);
        FixedSearchDriverDialogFragment.setOnTipAddedListener(this);
        // The list request uses the default client; bookNow and saveBookingResponse build theirs
        // with getRetrofitInstance(60) per call instead.
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
        setUpUI(rootView);
        return rootView;
    }

    /**
     * Only looks up the list and the error panel; the adapter and layout manager are attached
     * later, once data arrives.
     */
    private void setUpUI(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        mg_trip_server_error = view.findViewById(R.id.mg_trip_server_error);

    }

    /**
     * Fetches the fixed bookings for the stored customer id and shows either the list or the error
     * panel. The loader opens non-cancellably before the call is queued and is closed on every
     * reply path.
     */
    private void prepareDataList() {
        // The customer id falls back to 123 when no preference is stored.
        long customerId = PreferenceConnector.readLong(mContext, "customer_id", 123);
        Call<FixedBookingModel> fixedBookingModelCall = apiClient.getFixedBookingList(customerId);
        // Shown before enqueue so the user cannot interact while the request is pending; the false
        // argument is passed straight to LoaderDialog.
        loaderDialog.showDialog(getContext(), false);
        fixedBookingModelCall.enqueue(new Callback<FixedBookingModel>() {
            @Override
            public void onResponse(Call<FixedBookingModel> call, Response<FixedBookingModel> response) {
                loaderDialog.dismissDialog(mContext);
                // A non-2xx reply only closes the loader, so the list or panel keeps whatever
                // visibility it had before.
                if (response.isSuccessful()) {
                    if (response.body().getSuccess()) {
                        List<FixedBooking> data = response.body().getData();
                        // An empty list is treated like a failure for display: the panel replaces
                        // the list, but no alert is shown.
                        if (!data.isEmpty()) {
                            loaderDialog.dismissDialog(mContext);
                            mg_trip_server_error.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            // A new adapter is built on every successful load, replacing any
                            // earlier one, and the click listener has to be set on it each time.
                            adapter = new FixedBookingAdapter(mContext, data,rootView);
                            recyclerView.setHasFixedSize(true);
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                            recyclerView.setLayoutManager(mLayoutManager);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            recyclerView.setAdapter(adapter);
                            adapter.setOnItemClickListener(FixedFragment.this);
                        } else {
                            loaderDialog.dismissDialog(FixedFragment.this.getContext());
                            mg_trip_server_error.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                    else {
                        // A success flag of false shows the server's own message in an alert and
                        // then the error panel.
                        alertUtils.showAlert("", response.body().getMessage(), mContext, true);
                        loaderDialog.dismissDialog(mContext);
                        mg_trip_server_error.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    loaderDialog.dismissDialog(mContext);
                }
            }

            @Override
            public void onFailure(Call<FixedBookingModel> call, Throwable t) {
                Log.e("ERROR", t.toString());
                loaderDialog.dismissDialog(mContext);
                // The views are switched before the isAdded check, so the error panel state is
                // updated even when the fragment is detached and no snackbar can be shown.
                mg_trip_server_error.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                // getString and getActivity need an attached fragment, so everything after this
                // point is skipped once the fragment has left its activity.
                if (!isAdded()) return;
                // A SocketException is treated as a connection problem and is not reported; any
                // other failure shows a server error and is logged twice, once with a tagged
                // message and once as the raw throwable.
                if (t instanceof SocketException) {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.poor_internet_connection), rootView);
                } else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                    Crashlytics.logException(new Throwable("getCustomerFixedBookings "+t.toString()));
                    Crashlytics.logException(t);
                }
            }
        });
    }

    @Override
    public void onItemClick(FixedBooking item) {
        DataController.getInstance().setFixedBookingModel(item);
        FixedSearchDriverDialogFragment fixedSearchDriverDialogFragment = showSearchDialog();
        bookNow(item.getId(), fixedSearchDriverDialogFragment);
    }

    /**
     * Sends the booking request for one fixed booking and routes the reply by its responseCode.
     * The search dialog passed in is dismissed on every path except responseCode 3, where the back
     * stack is popped first. A null body or missing JSON field throws inside the try and ends in
     * the catch below.
     */
    private void bookNow(long book_id, FixedSearchDriverDialogFragment fragment) {
        long customerId = PreferenceConnector.readLong(mContext, "customer_id", 123);
        DataController.getRetrofitInstance(60).create(RetrofitApiCall.class)
                .addFixedBooking(customerId, book_id).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    Log.e(TAG, "onResponse: BookNow : " + response.body().toString());
                    if (response.body().getAsJsonObject().get("success").getAsBoolean()) {

                        // The server sends the id as a string; it is parsed and stored so
                        // saveBookingResponse and updateTipAmount can read it back. For example,
                        // "42" is stored as 42. A non-numeric value throws NumberFormatException,
                        // which the catch shows as a server error.
                        String booking_id = response.body().getAsJsonObject().get("data").getAsJsonObject().get("booking_id").getAsString();
                        PreferenceConnector.writeInteger(getContext(), "booking_id",Integer.parseInt(booking_id));
                        JsonObject data = response.body().getAsJsonObject().get("data").getAsJsonObject();
                        // Read before the switch, so a reply without trip_data fails even for
                        // codes that never use it. The booking id above has already been saved by
                        // then.
                        JsonObject trip_data = response.body().getAsJsonObject().get("trip_data").getAsJsonObject();

                        int responseCode = data.get("responseCode").getAsInt();
                        // responseCode selects the next screen. 4 opens the trip list; 3 and 1
                        // show the server message and open the running trip's detail; 2 offers the
                        // favourite-driver fallback; 0 shows the no-driver dialog. Any other code
                        // closes the search dialog and shows the server error.
                        switch (responseCode){
                            case 4:
                                if (fragment != null)
                                    fragment.dismiss();
                                // Flag 0 pops every entry above the HomeScreenFragment entry and
                                // keeps that entry, so the next screen opens on top of the home
                                // screen.
                                getActivity().getSupportFragmentManager().popBackStack(HomeScreenFragment.class.getName(), 0);
                                MainActivity.switchFragment(new TripFragment());
                                break;
                            case 3:
                                getActivity().getSupportFragmentManager().popBackStack(HomeScreenFragment.class.getName(), 0);
                                if (fragment != null)
                                    fragment.dismiss();
                                // The cast assumes the host activity is an AppCompatActivity; a
                                // different host throws ClassCastException, which the catch turns
                                // into a server error.
                                alertUtils.showAlert("",response.body().getAsJsonObject().get("message").getAsString(),( (AppCompatActivity)getActivity()),true);
                                // The trip_data object is mapped onto RunningTripDatum and
                                // published through DataController before TripDetailFragment is
                                // created, so the detail screen can read it.
                                RunningTripDatum runningTripDatum = new Gson().fromJson(trip_data, RunningTripDatum.class);
                                DataController.getInstance().setRunTripData(runningTripDatum);
                                MainActivity.switchFragment(new TripDetailFragment());
                                break;
                            case 2:
                                if (fragment != null)
                                    fragment.dismiss();
                                // Cancels any add-booking call held in DataController before
                                // offering the favourite-driver fallback.
                                if (DataController.getInstance().getAddBookingApi() != null)
                                    DataController.getInstance().getAddBookingApi().cancel();
                               showNoFavDriverAvailableDialog();
                                break;
                            case 1:
                                if (fragment != null)
                                    fragment.dismiss();
                                getActivity().getSupportFragmentManager().popBackStack(HomeScreenFragment.class.getName(), 0);
                                alertUtils.showAlert("",response.body().getAsJsonObject().get("message").getAsString(),( (AppCompatActivity)getActivity()),true);
                                RunningTripDatum runningTripDatums = new Gson().fromJson(trip_data, RunningTripDatum.class);
                                DataController.getInstance().setRunTripData(runningTripDatums);
                                MainActivity.switchFragment(new TripDetailFragment());
                                break;
                            case 0:
                                if (fragment != null)
                                    fragment.dismiss();
                                showNoDriverAvailableDialog();
                                break;
                            default:
                                if (fragment != null)
                                    fragment.dismiss();
                                SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                        }
                    } else {
                        if (fragment != null)
                            fragment.dismiss();
                        SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                    }

                }
                catch (Exception e) {
                    Log.e(TAG, "onResponse: Exception : "+e.toString() );
                    try {
                        if (fragment != null)
                            fragment.dismiss();
                        SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                    }
                    catch (Exception e1){

                    }
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e("ERROR", t.toString());
                // Only a cancelled call is ignored; nothing cancels this one, so every failure
                // closes the search dialog and shows an error.
                if (!call.isCanceled()) {
                    try {
                        // Dismissing can throw if the dialog's state has already been saved; the
                        // exception is printed and the error path continues.
                        if (fragment != null)
                            fragment.dismiss();
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    // Checked after the dismiss, so the dialog is closed even when no message can
                    // be shown.
                    if (!isAdded()) return;
                    SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                    Crashlytics.logException(new Throwable("getBookingDetails "+t.toString()));
                    Crashlytics.logException(t);
                }
            }
        });
    }

    /**
     * Converts density-independent pixels to whole pixels for the current screen: with a density
     * of 2.0, 16 dp becomes 32 px, and Math.round settles fractional results such as 1.5 dp on
     * density 1.5, which is 2.25 and becomes 2.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(true);
        if (isVisible() && isVisibleToUser) {
            // Without a network a snackbar is shown and no request is made; the list keeps its
            // previous contents.
            if (NetworkAvailablity.chkStatus(mContext))
                prepareDataList();
            else
                SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection),rootView);

        }
    }

    /**
     * All three dialog helpers use the same tag, so the tag alone does not tell them apart in the
     * fragment manager. Each returns the shown dialog so the caller can dismiss it when a reply
     * arrives.
     */
    private FixedSearchDriverDialogFragment showSearchDialog() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FixedSearchDriverDialogFragment fragment = FixedSearchDriverDialogFragment.newInstance(0);
        fragment.show(fm, "fragment_edit_name");
        return fragment;
    }

    private FixedNoDriverAvailable showNoDriverAvailableDialog() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FixedNoDriverAvailable fragment = FixedNoDriverAvailable.newInstance(0);
        fragment.show(fm, "fragment_edit_name");
        return fragment;
    }

    /**
     * Shown for responseCode 2.
     */
    private FixedFavDriverUnavailableDialogFragment showNoFavDriverAvailableDialog() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FixedFavDriverUnavailableDialogFragment fragment = FixedFavDriverUnavailableDialogFragment.newInstance(0.0f);
        fragment.show(fm, "fragment_edit_name");
        return fragment;
    }
    /**
     * Sends the waiting choice and time for the booking id stored by bookNow, defaulting to 0 when
     * none was stored. The reply is routed like bookNow's, with two differences: there is no
     * default case, so a code outside 0 to 4 changes nothing, and the success-false path leaves
     * the dialog open.
     */
    private void saveBookingResponse(DialogFragment dialogFragment, int time, boolean is_waiting) {
        int booking_id = PreferenceConnector.readInteger(getActivity(),"booking_id",0);
        DataController.getRetrofitInstance(60).create(RetrofitApiCall.class)
                .fixedBookingUpdateWaitingTime(booking_id,is_waiting,time).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Logs the body as JSON before the isAdded check, so replies are logged even after
                // the fragment has left its activity.
                Log.e(TAG, "onResponse: fixedBookingResponseUpdate :" +new Gson().toJson(response.body()));
                // Returning here on a detached fragment also skips dismissing the dialog.
                if (!isAdded()) return;
                try {
                    // Success false shows a server error, as in bookNow. A missing field throws
                    // and is also shown as a server error.
                    if (response.body().getAsJsonObject().get("success").getAsBoolean()) {
                        JsonObject trip_data = response.body().getAsJsonObject().get("trip_data").getAsJsonObject();
                        int responseCode;
                        // responseCode is read after trip_data, so a reply missing either field
                        // ends in the catch before any screen changes.
                        responseCode = response.body().getAsJsonObject().get("data").getAsJsonObject().get("responseCode").getAsInt();
                        switch (responseCode){
                            case 4:
                                if (dialogFragment != null)
                                    dialogFragment.dismiss();
                                getActivity().getSupportFragmentManager().popBackStack(HomeScreenFragment.class.getName(), 0);
                                MainActivity.switchFragment(new TripFragment());
                                break;
                            case 3:
                                getActivity().getSupportFragmentManager().popBackStack(HomeScreenFragment.class.getName(), 0);
                                if (dialogFragment != null)
                                    dialogFragment.dismiss();
                                alertUtils.showAlert("",response.body().getAsJsonObject().get("message").getAsString(),( (AppCompatActivity)getActivity()),true);
                                RunningTripDatum runningTripDatum = new Gson().fromJson(trip_data, RunningTripDatum.class);
                                DataController.getInstance().setRunTripData(runningTripDatum);
                                MainActivity.switchFragment(new TripDetailFragment());
                                break;
                            case 2:
                                if (dialogFragment != null)
                                    dialogFragment.dismiss();
                                if (DataController.getInstance().getAddBookingApi() != null)
                                    DataController.getInstance().getAddBookingApi().cancel();
                                showNoFavDriverAvailableDialog();
                                break;
                            case 1:
                                if (dialogFragment != null)
                                    dialogFragment.dismiss();
                                getActivity().getSupportFragmentManager().popBackStack(HomeScreenFragment.class.getName(), 0);
                                alertUtils.showAlert("",response.body().getAsJsonObject().get("message").getAsString(),( (AppCompatActivity)getActivity()),true);
                                RunningTripDatum runningTripDatums = new Gson().fromJson(trip_data, RunningTripDatum.class);
                                DataController.getInstance().setRunTripData(runningTripDatums);
                                MainActivity.switchFragment(new TripDetailFragment());
                                break;
                            case 0:
                                // Logs whether the parent fragment is a FixedFragment before
                                // handling code 0.
                                Log.e(TAG, "onResponse: 0"+(getParentFragment() instanceof FixedFragment));
                                if (dialogFragment != null)
                                    dialogFragment.dismiss();
                                showNoDriverAvailableDialog();
                                break;
                        }
                    } else {
                        SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                    }
                } catch (Exception e) {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                }
            }

            // The dialog is dismissed before the isAdded check, so it closes even when the
            // fragment can no longer show a message.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Only a cancelled call is ignored; nothing cancels this one.
                if (!call.isCanceled()) {
                    if (dialogFragment != null)
                        dialogFragment.dismiss();
                    if (!isAdded()) return;
                    SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                    // The logged label differs from this method's name, so crash reports from here
                    // and from bookNow carry the same prefix.
                    Crashlytics.logException(new Throwable("getBookingDetails "+t.toString()));
                    Crashlytics.logException(t);
                }
            }
        });
    }

    /**
     * Like the other two booking calls, a null body or a missing field falls into the catch and
     * shows a server error. Unlike them, it uses the default client rather than the one built
     * with 60.
     */
    private void updateTipAmount(DialogFragment dialogFragment, int tipamount) {
        // Same stored booking id as saveBookingResponse, defaulting to 0 when bookNow has not
        // stored one.
        int booking_id = PreferenceConnector.readInteger(getActivity(),"booking_id",0);
        DataController.getRetrofitInstance().create(RetrofitApiCall.class)
                .fixedBookingUpdateTip(booking_id,tipamount).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.e(TAG, "onResponse: fixedBookingResponseUpdate :" +new Gson().toJson(response.body()));
                // Like saveBookingResponse, there is no default case and the dialog is not
                // dismissed on the success-false or exception paths.
                if (!isAdded()) return;
                try {
                    if (response.body().getAsJsonObject().get("success").getAsBoolean()) {
                        JsonObject trip_data = response.body().getAsJsonObject().get("trip_data").getAsJsonObject();
                        int responseCode = response.body().getAsJsonObject().get("data").getAsJsonObject().get("responseCode").getAsInt();
                        switch (responseCode){
                            case 4:
                                if (dialogFragment != null)
                                    dialogFragment.dismiss();
                                getActivity().getSupportFragmentManager().popBackStack(HomeScreenFragment.class.getName(), 0);
                                MainActivity.switchFragment(new TripFragment());
                                break;
                            case 3:
                                getActivity().getSupportFragmentManager().popBackStack(HomeScreenFragment.class.getName(), 0);
                                if (dialogFragment != null)
                                    dialogFragment.dismiss();
                                alertUtils.showAlert("",response.body().getAsJsonObject().get("message").getAsString(),( AppCompatActivity)getActivity(),true);
                                RunningTripDatum runningTripDatum = new Gson().fromJson(trip_data, RunningTripDatum.class);
                                DataController.getInstance().setRunTripData(runningTripDatum);
                                MainActivity.switchFragment(new TripDetailFragment());
                                break;
                            case 2:
                                if (dialogFragment != null)
                                    dialogFragment.dismiss();
                                if (DataController.getInstance().getAddBookingApi() != null)
                                    DataController.getInstance().getAddBookingApi().cancel();
                                showNoFavDriverAvailableDialog();
                                break;
                            case 1:
                                if (dialogFragment != null)
                                    dialogFragment.dismiss();
                                getActivity().getSupportFragmentManager().popBackStack(HomeScreenFragment.class.getName(), 0);
                                alertUtils.showAlert("",response.body().getAsJsonObject().get("message").getAsString(),( AppCompatActivity)getActivity(),true);
                                RunningTripDatum runningTripDatums = new Gson().fromJson(trip_data, RunningTripDatum.class);
                                DataController.getInstance().setRunTripData(runningTripDatums);
                                MainActivity.switchFragment(new TripDetailFragment());
                                break;
                            case 0:
                                Log.e(TAG, "onResponse: 0"+(getParentFragment() instanceof FixedFragment));
                                if (dialogFragment != null)
                                    dialogFragment.dismiss();
                                showNoDriverAvailableDialog();
                                break;
                        }
                    } else {
                        SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                    }
                } catch (Exception e) {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                }
            }

            // Failure here leaves the dialog passed in open and only shows a message, splitting
            // SocketException from other errors the same way prepareDataList does.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (!isAdded()) return;
                if (t instanceof SocketException) {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.poor_internet_connection), rootView);
                } else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                    Crashlytics.logException(new Throwable("updateTipAmount "+t.toString()));
                    Crashlytics.logException(t);
                }
            }
        });
    }

    @Override
    public void updateBookingDetails(DialogFragment dialog, int time, boolean is_waiting) {
        saveBookingResponse(dialog, time, is_waiting);
    }

    @Override
    public void reBook(String message) {
        FixedSearchDriverDialogFragment fixedSearchDriverDialogFragment = showSearchDialog();
        bookNow(DataController.getInstance().getFixedBookingModel().getId(), fixedSearchDriverDialogFragment);
    }

    @Override
    public void updateTip(int tipamount) {
        FixedSearchDriverDialogFragment fixedSearchDriverDialogFragment = showSearchDialog();
        updateTipAmount(fixedSearchDriverDialogFragment,tipamount);
    }
}
