/*
 * Shows the running trips of the customer whose id is stored in preferences, and lets the user
 * edit or cancel one. onCreateView builds the view, the API client and a local broadcast receiver,
 * then setUpUI starts the first load through prepareDataList, which fetches the trips and builds a
 * new adapter on every successful response. Row actions come back through onEditButtonClick and
 * onCancelButtonClick. Editing goes through getBookingDetail, which stores the fetched booking in
 * DataController and swaps in the booking form. The onceRun flag hands refreshing over from the
 * first load to setUserVisibleHint, and the "updateBookingStatus" broadcast reloads the list
 * without a loader.
 */
package mellalia.maalgaadicustomerapp.TripDetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import mellalia.maalgaadicustomerapp.Interface.CancelBookingOrEditListener;
import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.Model.BookingModel;
import mellalia.maalgaadicustomerapp.Model.BookingModelList;
import mellalia.maalgaadicustomerapp.Model.Vehicle;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.AlertUtils;
import mellalia.maalgaadicustomerapp.Utils.LoaderDialog;
import mellalia.maalgaadicustomerapp.Utils.MarshMallowPermission;
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
import mellalia.maalgaadicustomerapp.Utils.PreferenceConnector;
import mellalia.maalgaadicustomerapp.Utils.SnakeAlert;
import mellalia.maalgaadicustomerapp.Utils.Utils;
import mellalia.maalgaadicustomerapp.controller.DataController;
import mellalia.maalgaadicustomerapp.dialog.CancelBookingDialog;
import mellalia.maalgaadicustomerapp.fragment.AddBookingFragment;

import com.crashlytics.android.Crashlytics;

import java.net.SocketException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.content.ContentValues.TAG;

public class RunningTripFragment extends Fragment implements RunningTripAdapter.OnClickListener {
    /**
     * Stays true until the first response whose success flag is true. While it is true, setUpUI
     * loads the list; once it is false, setUserVisibleHint may reload it.
     */
    boolean onceRun = true;
    private RetrofitApiCall apiClient;
    MarshMallowPermission marshMallowPermissionFragment;
    RecyclerView recyclerView;
    Context mContext;
    LoaderDialog loaderDialog;
    AlertUtils alertUtils;
    RunningTripAdapter adapter;
    /**
     * Panel shown in place of the list when the trip list is empty or the server reports failure.
     */
    LinearLayout mg_trip_server_error;
    /**
     * Anchor view for every snackbar shown by this fragment's callbacks, and also handed to each
     * new adapter.
     */
    private View rootView;
    /**
     * Set to null after unregistering, so a second onDestroyView skips the unregister call.
     */
    BroadcastReceiver mBookingCancellationReceiver;

    public RunningTripFragment() {
        // Empty constructor is required for fragment subclasses
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loaderDialog = new LoaderDialog();
        alertUtils = new AlertUtils();
        // This context is reused by the network checks, the preference read and the loader dialog.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_running, container, false);
        rootView = view;
        // The client must exist before setUpUI runs, because setUpUI can start a request at once.
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
        setUpUI(view);

        mBookingCancellationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Passing false skips the loader dialog, so a broadcast refresh updates the list
                // without blocking the screen.
                prepareDataList(false);
            }
        };

        // Registered on every onCreateView and unregistered in onDestroyView.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mBookingCancellationReceiver, new IntentFilter("updateBookingStatus"));
        return view;
    }

    @Override
    public void onDestroyView() {
        if (mBookingCancellationReceiver != null) {
            // Pairs with the registration in onCreateView. Without it, each recreated view would
            // add another receiver, and one broadcast would trigger one reload per stale
            // registration.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBookingCancellationReceiver);
            mBookingCancellationReceiver = null;
        }
        super.onDestroyView();
    }

    private void setUpUI(View view) {

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mg_trip_server_error = (LinearLayout) view.findViewById(R.id.mg_trip_server_error);
        // Only view creations before the first successful load start a request here. After that,
        // data comes from setUserVisibleHint or the broadcast.
        if (onceRun) {
            prepareDataList(true);
        }

    }

    // Loads the customer's running trips into the recycler view
    private void prepareDataList(boolean isLoaderShow) {
        // Without network, no request is made and only the no-network snackbar appears. The
        // current list stays as it was.
        if (NetworkAvailablity.chkStatus(mContext)) {
            String customerId = String.valueOf(PreferenceConnector.readLong(mContext, "customer_id", 123));
            Call<RunningTripModel> runningTrip = apiClient.getRunningTrip(customerId);

            // True for loads the user should wait on (the first load, or the page becoming
            // visible) and false for broadcast refreshes. The same flag decides dismissal in both
            // callbacks, so the dialog is dismissed only when it was shown.
            if (isLoaderShow) {
                loaderDialog.showDialog(mContext, false);
            }
            Log.e(TAG, "prepareDataList: Request >> " + runningTrip.request().toString());
            runningTrip.enqueue(new Callback<RunningTripModel>() {
                @Override
                public void onResponse(Call<RunningTripModel> call, Response<RunningTripModel> response) {
                    if (isLoaderShow) {
                        loaderDialog.dismissDialog(mContext);
                    }
                    Log.e(TAG, "prepareDataList: Response >> " + String.valueOf(response.body()));
                    // A response that is not 2xx falls through, shows no message and leaves the
                    // current list untouched.
                    if (response.isSuccessful()) {
                        // getSuccess returns a Boolean that is unboxed here, so the body's success
                        // key must be present.
                        if (response.body().getSuccess()) {
                            RunningTripModel model = response.body();
                            onceRun = false;
                            List<RunningTripDatum> data = model.getData();
                            // Each successful load replaces the adapter instead of updating its
                            // data, and the fragment registers itself again as the adapter's click
                            // listener.
                            adapter = new RunningTripAdapter(mContext, data, rootView);
                            recyclerView.setHasFixedSize(true);
                            LinearLayoutManager manager = new LinearLayoutManager(mContext);
                            recyclerView.setLayoutManager(manager);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            recyclerView.setAdapter(adapter);
                            adapter.setOnItemClickListener(RunningTripFragment.this);
                            // With an empty list the error panel shows, but the recycler view
                            // keeps whatever visibility it already had, for example GONE from an
                            // earlier response whose success flag was false.
                            if (data.size() == 0) {
                                mg_trip_server_error.setVisibility(View.VISIBLE);
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                mg_trip_server_error.setVisibility(View.GONE);
                            }
                        } else {
                            // The server answered with success false, so the list is hidden and
                            // the panel is shown.
                            recyclerView.setVisibility(View.GONE);
                            mg_trip_server_error.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailure(Call<RunningTripModel> call, Throwable e1) {
                    Log.e("ERROR", e1.toString());
                    if (isLoaderShow)
                        loaderDialog.dismissDialog(mContext);
                    // The loader is dismissed before this check. getString and getActivity need an
                    // attached fragment, so a detached fragment stops here.
                    if (!isAdded()) return;
                    // A SocketException is treated as a connection problem and not reported. Any
                    // other throwable is shown as a server error and logged to Crashlytics twice:
                    // once wrapped with the call name and once as it is.
                    if (e1 instanceof SocketException) {
                        SnakeAlert.setSnake(getActivity(), getString(R.string.poor_internet_connection), rootView);
                    } else {
                        SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                        Crashlytics.logException(new Throwable(" getCustomerRunningBooking " + e1.toString()));
                        Crashlytics.logException(e1);
                    }
                }
            });

        } else {
            SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);
        }
    }


    /**
     * Row edit action from the adapter. When online, it loads the booking for editing; otherwise
     * it only shows the no-network snackbar.
     */
    @Override
    public void onEditButtonClick(int positon, long bookingId) {
        Log.e("OnRebook", bookingId + "");
        if (NetworkAvailablity.chkStatus(mContext)) {
            getBookingDetail(positon, bookingId);
        } else {
            SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);
        }
    }

    /**
     * Opens the cancellation alert for a row. The two branches differ only in the first argument:
     * the row's status when ismIsCancel is true, and an empty string otherwise. Both listeners
     * check the network again when the user picks an action. Edit goes through getBookingDetail,
     * and cancel opens CancelBookingDialog under the tag "cancel_booking".
     */
    @Override
    public void onCancelButtonClick(final int positon, RunningTripDatum swipeBookingData) {
        Log.e("OnCancel", swipeBookingData.getStatus() + "");
        if (swipeBookingData.ismIsCancel()) {
            alertUtils.showCancelAlert(swipeBookingData.getStatus(), getString(R.string.cancellation_alert_message), new CancelBookingOrEditListener() {
                @Override
                public void onEdit(int positon, long bookingId) {
                    if (NetworkAvailablity.chkStatus(getActivity())) {
                        getBookingDetail(positon, bookingId);
                    } else {
                        SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);
                    }
                }

                @Override
                public void onCancel(long bookingId) {
                    if (NetworkAvailablity.chkStatus(getActivity())) {
                        CancelBookingDialog.newInstance(bookingId).show(getFragmentManager(), "cancel_booking");
                    } else {
                        SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);
                    }
                }
            }, swipeBookingData.getTripId(), 0, getActivity());
        } else {
            alertUtils.showCancelAlert("", getString(R.string.cancellation_alert_message), new CancelBookingOrEditListener() {
                @Override
                public void onEdit(int positon, long bookingId) {
                    if (NetworkAvailablity.chkStatus(getActivity())) {
                        getBookingDetail(positon, bookingId);
                    } else {
                        SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);
                    }
                }

                @Override
                public void onCancel(long bookingId) {
                    if (NetworkAvailablity.chkStatus(getActivity())) {
                        CancelBookingDialog.newInstance(bookingId).show(getFragmentManager(), "cancel_booking");
                    } else {
                        SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);
                    }
                }
            }, swipeBookingData.getTripId(), 0, getActivity());
        }
    }


    /**
     * Fetches one booking with the EDIT event type. On success, it prepares the booking as the
     * shared model and opens the booking form on top of this list.
     */
    private void getBookingDetail(final int position, final long bookingId) {
        // Rebuilds the client on each call, replacing the one created in onCreateView.
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
        Call<BookingModelList> bookingDetail = apiClient.getBookingDetail(String.valueOf(bookingId), BookingModel.BookingEventType.EDIT.name());
        Log.e(TAG, "getBookingDetail: >> " + bookingDetail.request().toString());
        loaderDialog.showDialog(mContext, false);
        bookingDetail.enqueue(new Callback<BookingModelList>() {
            // A field of the callback so the inner try block can assign it. If formatting never
            // succeeded, it stays null, and that null is then set as the booking time.
            public String currentDateTimeString;

            @Override
            public void onResponse(Call<BookingModelList> call, Response<BookingModelList> response) {
                try {
                    loaderDialog.dismissDialog(mContext);
                    // Runs before isSuccessful; an error response's null body is logged as "null".
                    Log.e("response", String.valueOf(response.body()));
                    if (response.isSuccessful()) {
                        if (response.body().getSuccess()) {
                            BookingModel bookingModel = response.body().getData();
                            // Marks the model as an edit and replaces its booking time with the
                            // current time formatted by Utils.formatDate.
                            bookingModel.setBookingEventType(BookingModel.BookingEventType.EDIT);

                            try {
                                currentDateTimeString = Utils.formatDate(new Date());
                            } catch (ParseException e2) {
                                e2.printStackTrace();
                            }
                            bookingModel.setBookingTime(currentDateTimeString);


                            List<Vehicle> vehicles = DataController.getInstance().getVehicles();
                            // Picks the vehicle whose id equals the booking's selected category;
                            // longValue compares the numbers, not Long identity. If several
                            // vehicles match, the last one wins. If none match, no vehicle is set
                            // here.
                            for (Vehicle vehicle : vehicles) {
                                if (bookingModel.getSelectedVehicleCategory().longValue() == vehicle.getId().longValue()) {
                                    bookingModel.setVehicle(vehicle);
                                }
                            }


                            // The model is stored before the transaction, which replaces
                            // root_container with AddBookingFragment.newInstance(1). Adding it to
                            // the back stack lets Back return to this list.
                            DataController.getInstance().setBookingModel(bookingModel);
                            getActivity().getSupportFragmentManager()
                                    .beginTransaction()
                                    .setCustomAnimations(R.anim.right_in, R.anim.left_out)
                                    .replace(R.id.root_container, AddBookingFragment.newInstance(1))
                                    .addToBackStack(AddBookingFragment.class.getName())
                                    .commit();
                        } else {
                            // When the success flag is false, only response code 1 has an effect:
                            // the server's message is shown and the row at the clicked position is
                            // removed. Other codes show nothing.
                            if (response.body().getData().getResponseCode() == 1) {
                                SnakeAlert.setSnake(getActivity(), response.body().getMessage(), rootView);
                                adapter.removeItem(position);
                            }
                        }
                    } else {
                        Log.d("response", "null");
                        SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                    }
                } catch (Exception e) {
                    // Any exception while handling the response, such as a null body or a null
                    // getActivity after detaching, is only logged. The user sees nothing beyond
                    // the dismissed loader.
                    Log.d("response", "Exception : " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<BookingModelList> call, Throwable e) {
                loaderDialog.dismissDialog(mContext);
                // Same failure handling as in prepareDataList, except that this loader was always
                // shown, so it is always dismissed.
                if (!isAdded()) return;
                if (e instanceof SocketException) {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.poor_internet_connection), rootView);
                } else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                    Crashlytics.logException(new Throwable("getBookingDetails " + e.toString()));
                    Crashlytics.logException(e);
                }

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The superclass always receives true, whatever the argument. The reload check below still
        // uses the real argument.
        super.setUserVisibleHint(true);
        // Reloads with the loader only when the view is visible, the first successful load has
        // happened, and the page is becoming visible to the user.
        if (this.isVisible()) {
            // we check that the fragment is becoming visible
            if (!onceRun) {
                if (isVisibleToUser) {
                    prepareDataList(true);
                }
            }
        }
    }

    /**
     * Turns text in the "MMM dd, yyyy hh:mm:ss" pattern into the "dd MMM yyyy hh:mm:ss a" pattern,
     * prints it to standard output and returns it. Month names use the default locale. The input
     * has no AM/PM field, so a time such as 02:30:00 is read as morning and comes out as 02:30:00
     * AM. Text whose start does not match throws ParseException.
     */
    public String formatDate(String dateStr) throws ParseException {
        Date date = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss").parse(dateStr);
        String formatttedDate = new SimpleDateFormat("dd MMM yyyy hh:mm:ss a").format(date);
        System.out.println(formatttedDate);
        return formatttedDate;
    }
}
