/*
 * Shows the customer's pending favourite-driver requests in a list fragment. onCreate prepares the
 * loader, the alert helper and the context, and onCreateView inflates the layout, builds the
 * Retrofit client and looks up the views. Only later, when the fragment is reported visible, does
 * setUserVisibleHint run prepareDataList. That method fetches the list asynchronously, and its
 * callback switches between the RecyclerView and the no-data text, so the views from initializeUi
 * must exist before any fetch starts.
 */
package mellalia.maalgaadicustomerapp.FavouriteDriver;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.AlertUtils;
import mellalia.maalgaadicustomerapp.Utils.LoaderDialog;
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
import mellalia.maalgaadicustomerapp.Utils.PreferenceConnector;
import mellalia.maalgaadicustomerapp.Utils.SnakeAlert;
import mellalia.maalgaadicustomerapp.controller.DataController;

import com.crashlytics.android.Crashlytics;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PendingFragment extends Fragment {

    /**
     * Root view, kept so the snackbar calls in the callbacks have a view to anchor to.
     */
    View view;
    /**
     * Captured in onCreate, before the view exists; the loader and alert calls in the response
     * callbacks use it.
     */
    Context mcontext;
    private RetrofitApiCall apiClient;
    private RecyclerView recyclerView;
    private FloatingActionButton floatingActionButton;

    /**
     * Replaced by a new PendingAdapter on each successful non-empty load rather than updated in
     * place.
     */
    PendingAdapter adapter;
    private TextView noDataTv;
    private ArrayList<PendingDriverDatum> pendings;
    PendingDriverDatum pending;

    LoaderDialog loaderDialog;
    AlertUtils alertUtils;
    public PendingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loaderDialog = new LoaderDialog();
        alertUtils = new AlertUtils();
        mcontext = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_pending, container, false);
        // prepareDataList needs this client; the isVisible() check in setUserVisibleHint keeps a
        // fetch from starting before this point.
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
        initializeUi(view);
        Log.e("AddBookingFragment", "onCreateView");
        return view;
    }

    /**
     * Loads data each time the fragment becomes visible. isVisible() is false until the fragment
     * is added and its view is attached, so a hint sent before onCreateView starts no request.
     * Every visible hint with a network starts a fresh request; without a network, only a snackbar
     * is shown on the root view.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(true);
        if (this.isVisible() && isVisibleToUser) {
            // we check that the fragment is becoming visible
            if (NetworkAvailablity.chkStatus(getActivity())) {
                prepareDataList();
            } else {
                SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), view);
            }

        }
    }


    /**
     * Must run before prepareDataList, because the callbacks write to recyclerView and noDataTv.
     */
    private void initializeUi(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rvPending);
        noDataTv = (TextView) view.findViewById(R.id.no_data_tv);
        floatingActionButton = (FloatingActionButton) view.findViewById(R.id.fab1);

    }

    /**
     * Requests the pending list for the stored customer id and shows a blocking loader until the
     * callback dismisses it. Each outcome shows one of the two views and hides the other. A
     * non-empty list shows the RecyclerView. An empty list, success false, a non-2xx response, an
     * exception while handling the response, or a transport failure shows the no-data text.
     */
    private void prepareDataList() {

        String customer_id;
        // The id is read as a long and sent as its decimal string, so 42 becomes "42"; when no id
        // is stored, the given default is used.
        customer_id = String.valueOf(PreferenceConnector.readLong(mcontext, "customer_id", 123L));
        final Call<PendingDriverModel> pendingDriverList = apiClient.getPendingDriverList(customer_id);
        loaderDialog.showDialog(getContext(), false);
        pendingDriverList.enqueue(new Callback<PendingDriverModel>() {
            @Override
            public void onResponse(Call<PendingDriverModel> call, Response<PendingDriverModel> response) {
                try {
                    loaderDialog.dismissDialog(mcontext);

                    // If body() is null, this line throws, and the catch below then shows the
                    // empty-list state.
                    Log.e("response", response.body().toString());
                    if (response.isSuccessful()) {
                        // getSuccess() returns a boxed Boolean, so a missing success field throws
                        // on unboxing, and the catch handles it.
                        if (response.body().getSuccess()) {
                            loaderDialog.dismissDialog(mcontext);
                            PendingDriverModel pendingDriver = response.body();
                            if (!pendingDriver.getData().equals("")) {
                                List<PendingDriverDatum> data = pendingDriver.getData();
                                if (data.size() > 0) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    noDataTv.setVisibility(View.GONE);
                                    // Each load builds a new adapter from the fetched rows, the
                                    // customer id and the root view, so the list shows only the
                                    // latest response.
                                    adapter = new PendingAdapter(mcontext, data, customer_id, view);
                                    // The layout manager and animator are set again on every load;
                                    // the list cannot render items until it has a layout manager.
                                    recyclerView.setHasFixedSize(true);
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                                    recyclerView.setLayoutManager(layoutManager);
                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                    recyclerView.setAdapter(adapter);


                                } else {
                                    noDataTv.setVisibility(View.VISIBLE);
                                    noDataTv.setText("You don't have any pending favourite driver requests to show up here.");
                                    recyclerView.setVisibility(View.INVISIBLE);
                                    loaderDialog.dismissDialog(mcontext);
                                }
                            } else
                            {
                                noDataTv.setVisibility(View.VISIBLE);
                                noDataTv.setText("You don't have any pending favourite driver requests to show up here.");
                                recyclerView.setVisibility(View.INVISIBLE);
                                loaderDialog.dismissDialog(mcontext);
                            }
                        } else {
                            noDataTv.setVisibility(View.VISIBLE);
                            noDataTv.setText("You don't have any pending favourite driver requests to show up here.");
                            recyclerView.setVisibility(View.INVISIBLE);
                            // A success-false reply still carries a server message, which is shown
                            // in an alert next to the empty-list text.
                            alertUtils.showAlert("", response.body().getMessage(), mcontext, false);
                            loaderDialog.dismissDialog(mcontext);
                        }
                    } else {
                        noDataTv.setVisibility(View.VISIBLE);
                        noDataTv.setText("You don't have any pending favourite driver requests to show up here.");
                        recyclerView.setVisibility(View.INVISIBLE);
                        loaderDialog.dismissDialog(mcontext);
                    }
                } catch (Exception e) {
                    noDataTv.setVisibility(View.VISIBLE);
                    noDataTv.setText("You don't have any pending favourite driver requests to show up here.");
                    recyclerView.setVisibility(View.INVISIBLE);
                    loaderDialog.dismissDialog(mcontext);
                }
            }

            @Override
            public void onFailure(Call<PendingDriverModel> call, Throwable t) {
                noDataTv.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.INVISIBLE);
                loaderDialog.dismissDialog(mcontext);
                if (!isAdded()) return;
                // A SocketException gets the poor-connection message. Other failures show a server
                // error and go to Crashlytics twice: once as a new Throwable whose message puts
                // the request name before t.toString(), and once as the original throwable.
                if (t instanceof SocketException) {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.poor_internet_connection), view);

                } else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), view);
                    Throwable throwable = new Throwable("customerPendingFavouriteDriverList" + t.toString());
                    Crashlytics.logException(throwable);
                    Crashlytics.logException(t);
                }
            }
        });

    }
}
