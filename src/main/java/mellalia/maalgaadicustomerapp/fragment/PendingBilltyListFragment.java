/*
 * Fragment that lists the customer's pending billty entries in a RecyclerView with
 * pull-to-refresh. initUI builds the list and adapter, then loads at once if the network check
 * passes or shows a no-connection message otherwise. getPendingBilltyList asks the server for the
 * entries of the stored customer_id, turns each JSON row into a PendingBillty and replaces the
 * adapter contents. onRefresh repeats the load with isRefreshing true, which changes only how a
 * network failure is reported.
 */
package mellalia.maalgaadicustomerapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.Model.PendingBillty;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
import mellalia.maalgaadicustomerapp.Utils.PreferenceConnector;
import mellalia.maalgaadicustomerapp.adapter.PendingBilltyAdapter;
import mellalia.maalgaadicustomerapp.controller.DataController;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PendingBilltyListFragment extends Fragment implements PendingBilltyAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private PendingBilltyAdapter mAdapter;
    private SwipeRefreshLayout swipeContainer;
    private ArrayList<PendingBillty> mList;
    private RetrofitApiCall apiClient;
    private TextView textViewErrorMessage;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the fragment_favorite_driver layout, so the view ids below must exist in that
        // layout.
        View view = inflater.inflate(R.layout.fragment_favorite_driver, container, false);
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
        initUI(view);
        return view;
    }

    private void initUI(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        textViewErrorMessage=(TextView)view.findViewById(R.id.textView_warning_msg);
        // Fixed size tells RecyclerView that content changes do not resize the list view itself.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        mList = new ArrayList<>();
        mAdapter = new PendingBilltyAdapter(getActivity(), mList);
        recyclerView.setAdapter(mAdapter);
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipe_to_refresh);
        swipeContainer.setOnRefreshListener(this);
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        if (NetworkAvailablity.chkStatus(getActivity())) {
            textViewErrorMessage.setVisibility(View.GONE);
            // The spinner is turned on by hand because this is a first load, not a swipe; the
            // callbacks turn it off.
            swipeContainer.setRefreshing(true);
            // false marks the initial load, so a network failure leaves no error text on screen.
            getPendingBilltyList(false);
        } else {
            textViewErrorMessage.setVisibility(View.VISIBLE);
            textViewErrorMessage.setText(getResources().getString(R.string.poor_internet_connection));
        }
        mAdapter.setOnItemClickListener(this);
    }

    private void getPendingBilltyList(final boolean isRefreshing) {
        // Falls back to 123 when no customer_id is stored; the same lookup feeds the request
        // below.
        Log.d("GET_PENDING_BILLTY", String.valueOf(PreferenceConnector.readLong(getActivity(), "customer_id", 123)));
        RetrofitApiCall api = DataController.getRetrofitInstance(60).create(RetrofitApiCall.class);
        Call<JsonObject> call = api.getBillti(String.valueOf(PreferenceConnector.readLong(getActivity(), "customer_id", 123)));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    Log.e("Volley", "GET_PENDING_BILLTY Response : " + response.body().toString());
                    try {
                        JsonObject mJsonObject = response.body();
                        // A missing success or data key makes get return null, and the resulting
                        // exception goes to the catch below, which only stops the spinner.
                        if (mJsonObject.get("success").getAsBoolean()) {
                            textViewErrorMessage.setVisibility(View.GONE);
                            ArrayList<PendingBillty> tempList = new ArrayList<>();
                            JsonArray mJsonArray = mJsonObject.get("data").getAsJsonArray();
                            for (int i = 0; i < mJsonArray.size(); i++) {
                                JsonObject jsonObject = mJsonArray.get(i).getAsJsonObject();
                                // Every listed key, and pod_otp_to_driver below, must be present
                                // and non-null or getAsString throws; the whole page is then
                                // dropped, because tempList is applied only after the loop.
                                PendingBillty pendingBillty=new PendingBillty(jsonObject.get("booking_id").getAsString(),jsonObject.get("customer_org").getAsString(),jsonObject.get("customer_number").getAsString(),jsonObject.get("customer_address").getAsString(),jsonObject.get("booking_date").getAsString(),jsonObject.get("complete_time").getAsString(),jsonObject.get("driver_name").getAsString(),jsonObject.get("driver_number").getAsString());
                                pendingBillty.setOtp(jsonObject.get("pod_otp_to_driver").getAsString());
                                tempList.add(pendingBillty);
                            }
                            // Rows are parsed into a temporary list first, so the visible list
                            // changes only after every row has parsed.
                            mAdapter.clear();
                            mAdapter.addAll(tempList);
                            swipeContainer.setRefreshing(false);
                            // An empty data array shows the server's message in place of the list.
                            if (tempList.size() == 0) {
                                textViewErrorMessage.setVisibility(View.VISIBLE);
                                textViewErrorMessage.setText(mJsonObject.get("message").getAsString());
                            }
                        } else {
                            swipeContainer.setRefreshing(false);
                        }
                    } catch (Exception ex) {
                        Log.e("JsonEx", ex.toString());
                        swipeContainer.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable e) {
                Log.e("JsonEx", e.getMessage());
                swipeContainer.setRefreshing(false);
                // The callback can arrive after the fragment is detached, when getResources would
                // fail, so text updates stop here.
                if (!isAdded()) return;
                // On the first load a failure is only logged; after a swipe the server error text
                // is shown.
                if (isRefreshing) {
                    textViewErrorMessage.setVisibility(View.VISIBLE);
                    textViewErrorMessage.setText(getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * A tap only refreshes the connection message; nothing is opened.
     */
    @Override
    public void onItemClick(View view, int position) {
        try {
            if (NetworkAvailablity.chkStatus(getActivity())) {
                textViewErrorMessage.setVisibility(View.GONE);
            } else {
                textViewErrorMessage.setVisibility(View.VISIBLE);
                textViewErrorMessage.setText(getResources().getString(R.string.poor_internet_connection));
            }
        } catch (Exception ex) {
            Log.e("PendingBookingFragment", ex.toString());
        }
    }

    @Override
    public void onPodSubmit(String bookingId) {
        Map<String, String> params = new HashMap<>();
        params.put("booking_id", bookingId);
    }

    /**
     * Without a connection, the spinner started by the swipe is turned off here, because no
     * request will turn it off.
     */
    @Override
    public void onRefresh() {
        if (NetworkAvailablity.chkStatus(getActivity())) {
            textViewErrorMessage.setVisibility(View.GONE);
            swipeContainer.setRefreshing(true);
            getPendingBilltyList(true);
        } else {
            textViewErrorMessage.setVisibility(View.VISIBLE);
            textViewErrorMessage.setText(getResources().getString(R.string.poor_internet_connection));
            swipeContainer.setRefreshing(false);
        }

    }
}
