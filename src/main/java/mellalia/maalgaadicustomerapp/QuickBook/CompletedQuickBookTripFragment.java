/*
 * Shows the customer's completed trips as a paged list and lets each row open its trip detail or
 * start a rebooking. onCreateView builds the API client and calls setUpUI, which fetches page 1
 * through prepareDataList. Each successful response appends to datalist, rebuilds the adapter and
 * attaches the scroll listener, which asks for the next page when the list end is reached.
 * onceRun, isLoading, pageNo and totalPage are shared by the callbacks, the scroll listener and
 * setUserVisibleHint. A rebook click fetches the booking, adjusts it, stores it in DataController
 * and opens AddBookingFragment.
 */
package mellalia.maalgaadicustomerapp.QuickBook;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.Model.BookingModel;
import mellalia.maalgaadicustomerapp.Model.BookingModelList;
import mellalia.maalgaadicustomerapp.Model.Vehicle;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.TripDetail.CompleteTripDetail;
import mellalia.maalgaadicustomerapp.TripDetail.CompletedTripAdapter;
import mellalia.maalgaadicustomerapp.TripDetail.PastTrip;
import mellalia.maalgaadicustomerapp.TripDetail.TripData;
import mellalia.maalgaadicustomerapp.TripDetail.TripDetailModel;
import mellalia.maalgaadicustomerapp.Utils.AlertUtils;
import mellalia.maalgaadicustomerapp.Utils.LoaderDialog;
import mellalia.maalgaadicustomerapp.Utils.MarshMallowPermission;
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
import mellalia.maalgaadicustomerapp.Utils.PreferenceConnector;
import mellalia.maalgaadicustomerapp.Utils.SnakeAlert;
import mellalia.maalgaadicustomerapp.Utils.Utils;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.controller.DataController;
import mellalia.maalgaadicustomerapp.fragment.AddBookingFragment;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.net.SocketException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompletedQuickBookTripFragment extends Fragment implements CompletedTripAdapter.OnClickListener {

    /**
     * Stays true until the first response with success set; while true, setUpUI fetches again on
     * view recreation and setUserVisibleHint skips its refresh.
     */
    private boolean onceRun = true;
    /**
     * Page number of the last page appended to datalist; the scroll listener requests pageNo + 1.
     */
    private int pageNo = 1;
    private Long totalPage;
    RecyclerView recyclerView;
    private RetrofitApiCall apiClient;
    private View rootView;
    LoaderDialog loaderDialog;
    AlertUtils alertUtils;
    Context mContext;
    private List<PastTrip> datalist = new ArrayList<>();
    /**
     * Set just before a next-page request and cleared in both callbacks, so scroll events during a
     * request do not enqueue duplicate pages.
     */
    private boolean isLoading;
    private LinearLayoutManager mLayoutManager;
    MarshMallowPermission marshMallowPermissionFragment;
    LinearLayout mg_trip_server_error;
    CompletedTripAdapter adapter;


    /**
     * Both parameters are ignored; the fragment gets an empty argument bundle.
     */
    public static CompletedQuickBookTripFragment newInstance(String param1, String param2) {
        CompletedQuickBookTripFragment fragment = new CompletedQuickBookTripFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loaderDialog = new LoaderDialog();
        alertUtils = new AlertUtils();
        // The activity is kept as the context for preference reads, network checks and alerts.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_running, container, false);
        // The client must exist before setUpUI, because setUpUI may call prepareDataList
        // immediately.
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
        setUpUI(rootView);

        return rootView;
    }
    private void setUpUI(View convertView) {

        recyclerView = (RecyclerView) convertView.findViewById(R.id.recycler_view);
        mg_trip_server_error = (LinearLayout) convertView.findViewById(R.id.mg_trip_server_error);
        // After a successful load, recreating the view does not refetch; the refresh comes from
        // setUserVisibleHint instead.
        if (onceRun) {
            if (NetworkAvailablity.chkStatus(mContext)) {
                prepareDataList(pageNo);

            } else {
                SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), convertView);

            }
        }
    }
    private void prepareDataList(final int pageNo) {
        // Falls back to 123 when no customer_id is stored.
        String customer = String.valueOf(PreferenceConnector.readLong(mContext, "customer_id", 123L));
        Call<TripDetailModel> call = apiClient.getCompletedTrip(customer, pageNo);
        loaderDialog.showDialog(getContext(), false);
        call.enqueue(new Callback<TripDetailModel>() {
            @Override
            public void onResponse(Call<TripDetailModel> call, Response<TripDetailModel> response) {
                isLoading = false;
                try {
                    // The loader is dismissed first so it closes whichever branch follows.
                    loaderDialog.dismissDialog(getContext());
                    Log.e("response", String.valueOf(response.body()));
                    if (response.isSuccessful()) {
                        if (response.body().getSuccess()) {
                            onceRun = false;
                            TripData tripData = response.body().getData();
                            // An empty page hides the list and shows the error layout, leaving
                            // totalPage and pageNo unchanged.
                            if (tripData.getData().equals("") || tripData.getData().size() == 0) {
                                recyclerView.setVisibility(View.GONE);
                                mg_trip_server_error.setVisibility(View.VISIBLE);
                            } else {
                                totalPage = tripData.getTotalPage();
                                recyclerView.setVisibility(View.VISIBLE);
                                mg_trip_server_error.setVisibility(View.GONE);
                                datalist.addAll(tripData.getData());
                                // The page number is stored only after its data is appended, so a
                                // failed request leaves pageNo as it was and the next scroll asks
                                // for the same page again.
                                CompletedQuickBookTripFragment.this.pageNo = pageNo;

                                // A new adapter over the whole accumulated datalist replaces the
                                // previous one on every page.
                                adapter = new CompletedTripAdapter(mContext, datalist, rootView);
                                recyclerView.setHasFixedSize(true);
                                mLayoutManager = new LinearLayoutManager(getContext());
                                recyclerView.setLayoutManager(mLayoutManager);

                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(adapter);

                                // Replacing the adapter resets the scroll position, so the list
                                // jumps back near the new rows; with 25 items it scrolls to
                                // position 15. Lists of 11 items or fewer stay at the top.
                                if (datalist.size() > 11)
                                    recyclerView.scrollToPosition(datalist.size() - 10);
                                recyclerView.addOnScrollListener(recyclerViewOnScrollListener);
                                adapter.setOnItemClickListener(CompletedQuickBookTripFragment.this);

                            }
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            mg_trip_server_error.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A non-2xx HTTP response shows its status message in an alert.
                        alertUtils.showAlert("", response.message(), mContext, true);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<TripDetailModel> call, Throwable t) {

                isLoading = false;
                loaderDialog.dismissDialog(mContext);
                // getString needs the fragment attached, so nothing is shown once it has been
                // removed.
                if (!isAdded()) return;
                // Socket errors get the poor-connection message; any other failure gets the
                // server-error message and is also reported to Crashlytics.
                if (t instanceof SocketException) {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.poor_internet_connection), rootView);

                } else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                    Crashlytics.logException(new Throwable(" getCustomerBooking " + t.toString()));
                    Crashlytics.logException(t);
                }

            }
        });

    }

    // Loads the next page once the list is scrolled to its end
    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            super.onScrolled(recyclerView, dx, dy);
            int visibleItemCount = mLayoutManager.getChildCount();
            int totalItemCount = mLayoutManager.getItemCount();
            // Returns -1 when no item is laid out, which the firstVisibleItem check below rejects.
            int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

            Log.e("totalPage: ", "" + String.valueOf(totalPage));
            Log.e("pageNo: ", "" + pageNo);

            // Example: pageNo 2, totalPage 3, 5 visible items starting at position 15 of 20 gives
            // 5 + 15 >= 20, so page 3 is requested. At pageNo 3 nothing more loads.
            if (!isLoading && pageNo < totalPage) {
                // Requiring at least 4 items keeps a very short list from triggering a load as
                // soon as it is laid out.
                if ((visibleItemCount + firstVisibleItem) >= totalItemCount && firstVisibleItem >= 0 && totalItemCount >= 4) {
                    isLoading = true;
                    prepareDataList(pageNo + 1);
                }
            }
        }
    };
    @Override
    public void onStop() {
        super.onStop();
        Log.e("stop", "hello");
    }

    private void getBookingDetail(long bookingId) {
        // The API client is created again here before the request.
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
        // The RE_BOOK event name is sent with the booking id.
        Call<BookingModelList> call = apiClient.getBookingDetail(String.valueOf(bookingId), BookingModel.BookingEventType.RE_BOOK.name());
        loaderDialog.showDialog(getContext(), false);

        call.enqueue(new Callback<BookingModelList>() {
            @Override
            public void onResponse(Call<BookingModelList> call, Response<BookingModelList> response) {
                String currentDateTimeString = null;
                try {
                    loaderDialog.dismissDialog(getContext());
                    Log.e("CompletedResponse", new Gson().toJson(response.body()));
                    if (response.isSuccessful()) {
                        if (response.body().getSuccess()) {
                            BookingModel model = response.body().getData();
                            // The returned booking's id is set to 0 and its event type to RE_BOOK
                            // before it is handed on.
                            model.setBookingId(0);
                            model.setBookingEventType(BookingModel.BookingEventType.RE_BOOK);
                            // Matches the booking's selected vehicle category against the known
                            // vehicles by long value; if several match, the last one wins, and
                            // with no match the vehicle stays as returned.
                            for (Vehicle vehicle : DataController.getInstance().getVehicles())
                                if (model.getSelectedVehicleCategory().longValue() == vehicle.getId().longValue()) {
                                    model.setVehicle(vehicle);
                                }
                            // If formatting the current time throws, the booking time is set to
                            // null.
                            try {
                                currentDateTimeString = Utils.formatDate(new Date());

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            model.setBookingTime(currentDateTimeString);
                            // The model is placed in the shared DataController before
                            // AddBookingFragment is shown.
                            DataController.getInstance().setBookingModel(model);
                            // Added to the back stack so Back returns to this list.
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.root_container, AddBookingFragment.newInstance(1)).addToBackStack(AddBookingFragment.class.getName()).commit();
                        } else {
                            // A response with success unset shows the server's message.
                            alertUtils.showAlert("", response.body().getMessage(), getContext(), false);
                            loaderDialog.dismissDialog(getContext());
                        }
                    } else {
                        loaderDialog.dismissDialog(getContext());
                        alertUtils.showAlert("", response.body().getMessage(), getContext(), false);

                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<BookingModelList> call, Throwable t) {
                // The loader is dismissed before the isAdded check, so it closes even when the
                // fragment has been removed.
                loaderDialog.dismissDialog(mContext);
                if (!isAdded()) return;
                if (t instanceof SocketException) {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.poor_internet_connection), rootView);

                } else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                    Crashlytics.logException(new Throwable("getBookingDetails " + t.toString()));
                    Crashlytics.logException(t);
                }
            }
        });
    }

    @Override
    public void onRebookClick(long bookingID) {
        Log.e("OnRebook",""+bookingID);
        // The booking is fetched only when a network is available; otherwise a snackbar is shown
        // and nothing else happens.
        if (NetworkAvailablity.chkStatus(mContext)) {
            getBookingDetail(bookingID);
        }else {
            SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);

        }

    }

    @Override
    public void onItemClick(int position, PastTrip model) {
        Log.e("onEditButtonClick", "" + model.getTripId());

        CompleteTripDetail tripDetail= new CompleteTripDetail();
        // The tapped trip is stored in DataController before the detail fragment is switched in.
        DataController.getInstance().setTripData(model);
        MainActivity.switchFragment(tripDetail);

    }

    /**
     * Left empty, so this callback has no effect in this list.
     */
    @Override
    public void onPodOtp(long mTripId) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The base class always receives true; the real argument is used only in the reload check
        // below.
        super.setUserVisibleHint(true);

        // The refresh runs only after a first successful load and only while the fragment is
        // visible. It reloads from the first page into a cleared list.
        if (isVisible() && !onceRun) {
            if (NetworkAvailablity.chkStatus(mContext)) {
                if (isVisibleToUser) {
                    datalist.clear();
                    pageNo = 1;
                    prepareDataList(pageNo);

                }
            } else {
                // This message can appear even when isVisibleToUser is false, since the network
                // check comes before the visibility check.
                SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);
            }
        }

    }
}
