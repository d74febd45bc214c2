/*
 * Shows the complaint types for the current trip as a list and routes a tap to the next screen.
 * onCreateView builds the Retrofit client; only with a network does it set up the list and
 * toolbar, which fires the getCustomerComplaint request. The response goes into DataController,
 * and the first type's sub-issue parent id goes to preferences. The list is then bound to a
 * ComplaintAdapter with this fragment as its listener. A tap stores the chosen ComplaintData in
 * DataController and switches MainActivity to the sub-complaint or add-complaint screen.
 */
package mellalia.maalgaadicustomerapp.TripDetail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.Model.BookingModel;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.AlertUtils;
import mellalia.maalgaadicustomerapp.Utils.LoaderDialog;
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
import mellalia.maalgaadicustomerapp.Utils.PreferenceConnector;
import mellalia.maalgaadicustomerapp.Utils.SnakeAlert;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.controller.DataController;

import com.crashlytics.android.Crashlytics;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ComplaintFragment extends Fragment implements ComplaintAdapter.OnItemClickListener {

    LoaderDialog loaderDialog;
    AlertUtils alertUtils;
    BookingModel bookingModel;


    private RecyclerView recyclerView;
    private String complaintJson;
    private RetrofitApiCall apiClient;
    Context mContext;

    private View rootView;
    List<ComplaintModel> complaintList;
    ComplaintModel complaintModel;
    ArrayList<SubIssue> subComplaints;
    ActionBar actionBar;
    ComplaintData complaintData;
    Toolbar toolbar;
    private String bookingId;
    private ComplaintAdapter adapter;
    private String customerId;

    /**
     * Packs the screen name, booking id and customer id into the arguments; onCreate reads back
     * only the two ids, and the request itself takes its ids from preferences instead.
     */
    public static ComplaintFragment newInstance(String fragname, String bookingId, String customerId) {
        Bundle args = new Bundle();
        args.putString("fragName", fragname);
        args.putString("bookingId", bookingId);
        args.putString("customerId", customerId);
        ComplaintFragment fragment = new ComplaintFragment();
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * With an empty bundle, onCreate still takes its non-null branch, and every field it reads
     * comes back null.
     */
    public static ComplaintFragment newInstance() {
        Bundle args = new Bundle();
        ComplaintFragment fragment = new ComplaintFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loaderDialog = new LoaderDialog();
        alertUtils = new AlertUtils();

        // Taken after attachment, so it is the host's context; the response handler later casts it
        // to Activity for the adapter.
        mContext = getContext();
        Bundle bundle = getArguments();

        if (bundle != null) {
            bookingId = bundle.getString("bookingId");
            customerId = bundle.getString("customerId");
            Log.e("complaint", bookingId + ": " + customerId);
            // Neither factory here puts "tripDetailsModel", so this field stays null when the
            // fragment is built through them.
            complaintModel = (ComplaintModel) bundle.getSerializable("tripDetailsModel");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_complaint, container, false);
        // Built before the network check because setUpUI starts the request that uses it.
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);

        // With no network, setUpUI is skipped, so no request is made and the recycler, toolbar and
        // rootView stay unset.
        if (NetworkAvailablity.chkStatus(mContext)) {
            setUpUI(view);
            // Must follow setUpUI, which is where the toolbar is found.
            setupToolbar();
        } else {
            SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), view);
        }
        return view;
    }

    private void setUpUI(View view) {
        rootView = view;
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // Requires a MainActivity host; the action bar is kept so the toolbar's back button can
        // show it again.
        actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        actionBar.hide();
        recyclerView = (RecyclerView) view.findViewById(R.id.mg_complaint_recycler_view);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Starts the request only after the recycler has a layout manager and decoration.
        prepareDataListdata();

    }

    private void prepareDataListdata() {


        // Both ids come from preferences as decimal strings, with defaults when absent: a stored
        // customer_id of 57 gives "57", a missing one gives "123", and a missing trip_id gives
        // "0".
        String customerId = String.valueOf(PreferenceConnector.readLong(mContext, "customer_id", 123L));
        String id = String.valueOf(PreferenceConnector.readLong(getContext(), "trip_id", 0L));
        Call<ComplaintModel> getComplaint = apiClient.getCustomerComplaint(customerId,id);

        // Both callbacks dismiss this loader as their first step.
        loaderDialog.showDialog(getContext(), false);
        getComplaint.enqueue(new Callback<ComplaintModel>() {
            @Override
            public void onResponse(Call<ComplaintModel> call, Response<ComplaintModel> response) {
                try {
                    loaderDialog.dismissDialog(mContext);
                    // This runs before the isSuccessful() check. An error response has a null
                    // body, which is logged as "null".
                    Log.e("response", String.valueOf(response.body()));
                    if (response.isSuccessful()) {
                        if (response.body().getSuccess()) {
                            ComplaintModel complaintModel = response.body();
                            // Stored before the list is inspected, so DataController keeps the
                            // response even if the list handling below throws.
                            DataController.getInstance().setComplaintModel(complaintModel);

                            // A List never equals a String, so this is always true and the else
                            // branch never runs. An empty data list is not stopped here; get(0)
                            // below throws.
                            if (!complaintModel.getData().equals("")) {

                                List<ComplaintData> complaintlist = complaintModel.getData();
                                String Id = String.valueOf(complaintModel.getData().get(0).getId());
                                // Read only when the first type has at least one sub-issue.
                                if (complaintModel.getData().get(0).getSubIssue() != null && complaintModel.getData().get(0).getSubIssue().size() > 0) {
                                    // Only the first sub-issue of the first type is used; its
                                    // parent id goes through a string and back to a long, and a
                                    // value that does not parse throws into the catch below.
                                    String parentComplainId = String.valueOf(complaintModel.getData().get(0).getSubIssue().get(0).getParentComplainId());
                                    String id1 = String.valueOf(complaintModel.getData().get(0).getSubIssue().get(0).getId());
                                    // Checked before getContext, because a detached fragment has
                                    // no context to write preferences with.
                                    if (!isAdded()) return;
                                    PreferenceConnector.writeLong(getContext(), "sub_complaint_type_id", Long.parseLong(parentComplainId));
                                }

                                // A fresh adapter is built for each response; the listener is set
                                // in the same step, before any row can be tapped.
                                adapter = new ComplaintAdapter(complaintlist, (Activity) mContext);
                                recyclerView.setHasFixedSize(true);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(adapter);
                                adapter.setOnItemClickListener(ComplaintFragment.this);


                            } else {
                                loaderDialog.dismissDialog(mContext);
                            }


                        } else {
                            // A body with success false carries the message shown to the user.
                            if (!isAdded()) return;
                            SnakeAlert.setSnake(getActivity(), response.body().getMessage(), rootView);
                            loaderDialog.dismissDialog(mContext);
                        }

                    } else {
                        loaderDialog.dismissDialog(mContext);
                        if (!isAdded()) return;
                        SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                    }
                } catch (Exception e) {
                    // Catches anything thrown above, such as a null body or an empty data list,
                    // and shows the generic server error.
                    SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                }

            }

            @Override
            public void onFailure(Call<ComplaintModel> call, Throwable t) {
                loaderDialog.dismissDialog(mContext);
                if (!isAdded()) return;
                // A SocketException is reported as a poor connection; any other failure is logged
                // to Crashlytics twice, once wrapped with the call name and once as thrown.
                if (t instanceof SocketException) {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.poor_internet_connection), rootView);

                } else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                    Crashlytics.logException(new Throwable("getCustomerComplaint " + t.toString()));
                    Crashlytics.logException(t);

                }

            }
        });
    }


    @Override
    public void onStart() {
        // The fragment's own toolbar stands in for the activity's action bar while started; onStop
        // shows it again.
        super.onStart();
        ((MainActivity) getActivity()).getSupportActionBar().hide();

    }

    private void setupToolbar() {
        toolbar.setTitle("Issue");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionBar.show();
                getActivity().onBackPressed();
            }
        });
    }


    @Override
    public void onStop() {
        super.onStop();
        ((MainActivity) getActivity()).getSupportActionBar().show();

    }


    /**
     * The chosen type goes to DataController before the switch; the sub-issue list passed in is
     * not forwarded separately.
     */
    @Override
    public void onItemClick(int position, ComplaintData tripCompletedData, List<SubIssue> subIssueList) {
        SubComplaintFragment fragment = new SubComplaintFragment();

        DataController.getInstance().setComplaintData(tripCompletedData);
        MainActivity.switchFragment(fragment);

    }

    /**
     * Reached for types with no sub-issues, which go straight to the add-complaint screen.
     */
    @Override
    public void onItemClick(int position, ComplaintData tripCompletedData) {
        AddComplaintFragment fragment = new AddComplaintFragment();
        DataController.getInstance().setComplaintData(tripCompletedData);
        MainActivity.switchFragment(fragment);

    }




    public interface OnClickListener {
        void onItemClick(int position, ComplaintData tripCompletedData);

        void onRebookClick(long bookingId);

    }


}
