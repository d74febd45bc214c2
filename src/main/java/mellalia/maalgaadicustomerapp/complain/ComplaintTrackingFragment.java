/*
 * Lists the logged-in customer's complaints fetched from the server and opens the details of the
 * one tapped. setUpUi prepares the RecyclerView and, when the network is available, requests the
 * complaints. The Retrofit callback then creates a ComplaintBookingAdapter over the returned list
 * and registers this fragment as its click listener. A numeric search field in the toolbar menu
 * feeds each query into the adapter's filter, which matches trip ids. A tap stores the selected
 * complaint in the DataController singleton and replaces the root container with
 * ComplaintSolutionFragment, which reads it back.
 */
package mellalia.maalgaadicustomerapp.complain;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.QuickBook.QuickBookFragment;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.AlertUtils;
import mellalia.maalgaadicustomerapp.Utils.LoaderDialog;
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
import mellalia.maalgaadicustomerapp.Utils.SnakeAlert;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.complain.Model.ComplainDataModel;
import mellalia.maalgaadicustomerapp.complain.Model.ComplaintBookingModel;
import mellalia.maalgaadicustomerapp.controller.DataController;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ComplaintTrackingFragment extends Fragment implements ComplaintBookingAdapter.OnItemClickListener {
    private RecyclerView recyclerView;
    private AlertUtils alertUtils;
    private LoaderDialog loaderDialog;
    private TextView textViewNoData;
    private RetrofitApiCall apiClient;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    View rootView;
    private List<ComplainDataModel> dataList;

    /**
     * Created only when a successful response arrives and null until then; the search and click
     * handlers both go through it.
     */
    ComplaintBookingAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        rootView=inflater.inflate(R.layout.activity_complaint_tracking, container, false);
        loaderDialog = new LoaderDialog();
        alertUtils = new AlertUtils();
        toolbar = rootView.findViewById(R.id.toolbar);
        // This title is cleared two calls later, so the toolbar itself shows no title; the visible
        // heading is the separate toolbarTitle text view filled in setUpUi.
        toolbar.setTitle(getActivity().getResources().getStringArray(R.array.nav_drawer_names)[9]);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.arrow_back));
        toolbar.setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        setUpUi(rootView);
        return rootView;
    }

    private void setUpUi(View view)
    {
       recyclerView=view.findViewById(R.id.rv_complaint_booking);
       textViewNoData= view.findViewById(R.id.textView_no_data_tv_complaint);
       toolbarTitle= view.findViewById(R.id.toolbar_complaint_txt_id);
       toolbarTitle.setText("Complain Tracking");

        // Tells the RecyclerView that its own size does not depend on the adapter's contents.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
        // Without a connection no request is made and only an alert is shown, so no adapter is
        // created.
        if(NetworkAvailablity.chkStatus(getActivity()))
        {
            // The request sends the customer id from the stored user data together with an empty
            // booking id.
            customerComplaintAPI(DataController.getInstance().getUserData().getUser().getId(),"");
        }
        else
            {
            SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection),rootView);
        }
    }
    private void customerComplaintAPI(long customerId, String bookingId) {
        // The loader is shown before enqueueing and dismissed in both callbacks, so it closes
        // whichever way the call ends.
        loaderDialog.showDialog(getActivity(),false);
        apiClient.getTrackComplaint(customerId,bookingId).enqueue(new Callback<ComplaintBookingModel>() {
            @Override
            public void onResponse(Call<ComplaintBookingModel> call, Response<ComplaintBookingModel> response) {
                try {
                    // The body is logged as JSON before any check; for a non-2xx response
                    // Retrofit's body() is null.
                    Log.e("complain response", new Gson().toJson(response.body()).toString());
                    loaderDialog.dismissDialog(getActivity());
                    // The no-data view replaces the list for a non-2xx response, a false success
                    // flag, a null model or an empty data list. For a non-empty list the
                    // visibilities are left as they are.
                    if (response.isSuccessful()) {
                        if (response.body().getSuccess()) {
                            ComplaintBookingModel complaintBookingModel = response.body();
                            if(complaintBookingModel!=null){

                                dataList = complaintBookingModel.getData();

                                // A new adapter is built for each response, so filter text typed
                                // earlier is not applied to it.
                                adapter = new ComplaintBookingAdapter(getActivity(), dataList);
                                recyclerView.setAdapter(adapter);
                                adapter.setOnItemClickListener(ComplaintTrackingFragment.this);
                                if(dataList.size()==0){
                                    recyclerView.setVisibility(View.GONE);
                                    textViewNoData.setVisibility(View.VISIBLE);
                                }
                            }else{
                                recyclerView.setVisibility(View.GONE);
                                textViewNoData.setVisibility(View.VISIBLE);
                            }

                        } else {
                            textViewNoData.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        recyclerView.setVisibility(View.GONE);
                        textViewNoData.setVisibility(View.VISIBLE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ComplaintBookingModel> call, Throwable t) {
                try {
                    loaderDialog.dismissDialog(getActivity());
                    recyclerView.setVisibility(View.GONE);
                    textViewNoData.setVisibility(View.VISIBLE);
                    // isAdded guards the getString calls below, which need the fragment attached
                    // to its activity. The dismissal and visibility changes above run either way.
                    if (!isAdded()) return;
                    // Socket and unknown-host failures get a poor-connection message. Any other
                    // failure gets a server-error message and is sent to Crashlytics twice, once
                    // wrapped with a label and once as it is.
                    if (t instanceof SocketException || t instanceof UnknownHostException) {
                        SnakeAlert.setSnake(getActivity(), getString(R.string.poor_internet_connection),rootView);
                    } else {
                        SnakeAlert.setSnake(getActivity(), getString(R.string.server_error),rootView);
                        Crashlytics.logException(new Throwable("customerLastBookingForRating "+t.toString()));
                        Crashlytics.logException(t);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without setHasOptionsMenu, the menu callbacks such as onPrepareOptionsMenu are not
        // called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // When the toolbar exists, the search menu is inflated into it and its menu replaces the
        // one passed in. This method can run several times, so the menu is inflated only while
        // the search item is absent.
        if (toolbar != null) {
            if (toolbar.getMenu().findItem(R.id.search) == null) {
                toolbar.inflateMenu(R.menu.search_menu_main);
            }
            menu = toolbar.getMenu();
        }

        MenuItem search = menu.findItem(R.id.search);

        SearchView searchView = (SearchView) search.getActionView();
        // Input is limited to numbers because the adapter's filter matches trip ids as digit text.
        searchView.setInputType(InputType.TYPE_CLASS_NUMBER);

        search(searchView);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private void search(SearchView searchView) {


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                try{
                    // While the adapter is still null, the exception is caught and printed and the
                    // query has no effect.
                    adapter.getFilter().filter(query);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Returning false lets the SearchView carry out its default submit handling; the
                // list was already filtered as the text changed.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                try{
                    adapter.getFilter().filter(newText);
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Returning true marks the change as handled here. Each keystroke re-filters, and
                // clearing the text brings back the full list.
                return true;
            }
        });



    }
    @Override
    public void onStop() {
        super.onStop();
        ((MainActivity)getActivity()).getSupportActionBar().show();
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity)getActivity()).getSupportActionBar().hide();
    }
    /**
     * The bar is hidden on both start and resume and shown again on stop, so this layout's toolbar
     * stands in for it while the screen is visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity)getActivity()).getSupportActionBar().hide();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes the adapter's filtered list, so getItem returns the complaint
        // actually tapped even while a search is active. ComplaintSolutionFragment reads this
        // stored value in setUpUi.
        DataController.getInstance().setTrackComplainDataList(adapter.getItem(position));
        // The detail screen replaces this one in root_container and is added to the back stack
        // under QuickBookFragment's class name, so pressing back returns to this list.
        getActivity()
                .getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.right_in, R.anim.left_out)
                .replace(R.id.root_container, new ComplaintSolutionFragment())
                .addToBackStack(QuickBookFragment.class.getName())
                .commit();
    }

}
