/*
 * Shows the customer's completed trips in a RecyclerView, loading them page by page from
 * getCompletedTrip for the customer id kept in preferences. setUserVisibleHint starts a load when
 * the fragment is visible: it clears the list and requests page 1. After that, the scroll listener
 * asks for the next page near the end of the list while isLoading is false and pageNo is below
 * totalPage. Each non-empty page is appended to datalist, and a new adapter is attached with this
 * fragment as its listener. A row click opens CompleteTripDetail through DataController. Rebook
 * fetches the old booking and opens AddBookingFragment with it, and the POD OTP click calls
 * generatePodOtp.
 */
package mellalia.maalgaadicustomerapp.TripDetail;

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
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.Model.BookingModel;
import mellalia.maalgaadicustomerapp.Model.BookingModelList;
import mellalia.maalgaadicustomerapp.Model.Vehicle;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.AlertUtils;
import mellalia.maalgaadicustomerapp.Utils.LoaderDialog;
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
import mellalia.maalgaadicustomerapp.Utils.PreferenceConnector;
import mellalia.maalgaadicustomerapp.Utils.SnakeAlert;
import mellalia.maalgaadicustomerapp.Utils.Utils;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.controller.DBHelper;
import mellalia.maalgaadicustomerapp.controller.DataController;
import mellalia.maalgaadicustomerapp.fragment.AddBookingFragment;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.net.SocketException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Paged list of completed trips. pageNo counts up from 1 as pages load and is reset to 1 when the
 * list is reloaded, and totalPage comes from the first successful non-empty response.
 */
public class CompletedTripFragment extends Fragment implements CompletedTripAdapter.OnClickListener {

    /**
     * Replaced by a new instance on every loaded page in prepareDataList.
     */
    CompletedTripAdapter adapter;
    AlertUtils alertUtils;
    RecyclerView recyclerView;
    Context mContext;
    LoaderDialog loaderDialog;
    LinearLayout mg_trip_server_error;
    private RetrofitApiCall apiClient;
    private DBHelper dbHelper;
    private boolean onceRun = true;
    private int pageNo = 1;
    /**
     * A Long that stays null until the first non-empty page; the scroll listener that reads it is
     * only added in that same branch.
     */
    private Long totalPage;
    /**
     * Set true when the scroll listener requests a page and cleared in both callbacks, so later
     * scroll events make no second request while one is pending.
     */
    private boolean isLoading;
    /**
     * Replaced together with the adapter on each page; the scroll listener always reads the
     * current one.
     */
    private LinearLayoutManager mLayoutManager;
    /**
     * Shared with every adapter built here; pages are appended to it, and setUserVisibleHint
     * clears it before reloading.
     */
    private List<PastTrip> datalist = new ArrayList<>();
    private View rootView;
    private TextView infoText;
    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Example: 5 rows visible, the first at position 15, and 20 items in all gives 5 + 15
            // >= 20, so page pageNo + 1 is requested.
            int visibleItemCount = mLayoutManager.getChildCount();
            int totalItemCount = mLayoutManager.getItemCount();
            int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();

            Log.e("totalPage: ", "" + String.valueOf(totalPage));
            Log.e("pageNo: ", "" + pageNo);
            // Stops once the last page reported by the server is loaded; with totalPage 3,
            // scrolling fetches pages 2 and 3 and then nothing more.
            if (!isLoading && (pageNo < totalPage)) {

                // Load the next page once the end of the list is reached
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                        && firstVisibleItemPosition >= 0
                        && totalItemCount >= 4) {
                    // The check above needs at least 4 rows, so a list shorter than that never
                    // requests more pages by scrolling.
                    isLoading = true;
                    // pageNo itself only advances in the response handler, and only once the page
                    // has rows.
                    prepareDataList(pageNo + 1);
                }

            }
        }
    };

    public CompletedTripFragment() {
        // Required empty public constructor
    }

    /**
     * param1 and param2 are ignored, and the arguments Bundle is left empty.
     */
    public static CompletedTripFragment newInstance(String param1, String param2) {
        CompletedTripFragment fragment = new CompletedTripFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loaderDialog = new LoaderDialog();
        alertUtils =new AlertUtils();
        // The activity at onCreate time; it is used for dialogs, preferences, network checks and
        // the DBHelper.
        mContext = getActivity();
        dbHelper = new DBHelper(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_running, container, false);
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
        setUpUI(rootView);
        return rootView;
    }

    private void setUpUI(View rootView){
        recyclerView = rootView.findViewById(R.id.recycler_view);
        mg_trip_server_error = rootView.findViewById(R.id.mg_trip_server_error);
        infoText = (TextView) rootView.findViewById(R.id.info_text);
        // The view comes from the fragment_running layout; for completed trips only the info text
        // is changed, to past_trip_msg.
        infoText.setText(getActivity().getResources().getString(R.string.past_trip_msg));
    }

    private void prepareDataList(final int pageNO) {
        // Falls back to 123 when no customer_id is stored.
        String customer_id = String.valueOf(PreferenceConnector.readLong(mContext, "customer_id", 123));
        Call<TripDetailModel> runningTrip = apiClient.getCompletedTrip(customer_id,pageNO);
        // The loader is shown before enqueue, and each callback dismisses it before doing anything
        // else.
        loaderDialog.showDialog(mContext,false);
        runningTrip.enqueue(new Callback<TripDetailModel>() {
            @Override
            public void onResponse(Call<TripDetailModel> call, Response<TripDetailModel> response) {
                try {
                    isLoading = false;
                    loaderDialog.dismissDialog(mContext);
                    // This logs body() before isSuccessful() is checked. On an error response
                    // body() is null and is logged as "null".
                    Log.e("response", String.valueOf(response.body()));
                    if (response.isSuccessful()) {
                        if (response.body().getSuccess()) {
                            onceRun = false;
                            TripData tripData = response.body().getData();
                            // An empty page hides the list and shows mg_trip_server_error, leaving
                            // totalPage and pageNo unchanged.
                            if (tripData.getData().equals("") || tripData.getData().size() == 0) {
                                recyclerView.setVisibility(View.GONE);
                                mg_trip_server_error.setVisibility(View.VISIBLE);
                            } else {

                                totalPage = tripData.getTotalPage();
                                recyclerView.setVisibility(View.VISIBLE);
                                mg_trip_server_error.setVisibility(View.GONE);
                                datalist.addAll(tripData.getData());
                                // pageNo moves to the page just loaded, and only after its rows
                                // have been appended.
                                pageNo = pageNO;
                                // A fresh adapter, layout manager and animator are attached for
                                // every page, which shows the list from the top; the scroll below
                                // moves it back near the new rows.
                                adapter = new CompletedTripAdapter(mContext, datalist, rootView);
                                recyclerView.setHasFixedSize(true);
                                mLayoutManager = new LinearLayoutManager(mContext);
                                recyclerView.setLayoutManager(mLayoutManager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(adapter);
                                adapter.setOnItemClickListener(CompletedTripFragment.this);
                                // Example: with pages of 10 rows, two pages give 20 rows, so the
                                // list jumps to position 10, the first row of the new page; lists
                                // of 11 rows or fewer stay at the top.
                                if(datalist.size()>11)
                                {
                                    recyclerView.scrollToPosition(datalist.size()-10);
                                }
                                // Added only after a non-empty page, so onScrolled never compares
                                // against a null totalPage.
                                recyclerView.addOnScrollListener(recyclerViewOnScrollListener);
                            }
                        } else {
                            // A response with success false is treated the same as an empty
                            // result.
                            recyclerView.setVisibility(View.GONE);
                            mg_trip_server_error.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // An HTTP error shows its status message in a snackbar and leaves the
                        // current list as it was.
                        SnakeAlert.setSnake(getActivity(), response.message(), rootView);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<TripDetailModel> call, Throwable t) {
                isLoading = false;
                loaderDialog.dismissDialog(mContext);
                // Dismisses the loader first, then returns before getString or getActivity are
                // used if the fragment is no longer attached.
                if (!isAdded()) return;
                // A SocketException is reported as a poor connection. Any other failure is shown
                // as a server error and sent to Crashlytics twice, once as a tagged message and
                // once as the original throwable.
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

    @Override
    public void onStop() {
        super.onStop();

    }


    private void getBookingDetail(long bookingId) {
        // Creates a new API client on each call and overwrites the field.
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
        // Requests the stored booking, passing the RE_BOOK event type by its enum name.
        Call<BookingModelList> call = apiClient.getBookingDetail(String.valueOf(bookingId), BookingModel.BookingEventType.RE_BOOK.name());
        Log.e("RK ", "getBookingDetail: "+ call.request().toString());
        loaderDialog.showDialog(mContext,false);
        call.enqueue(new Callback<BookingModelList>() {
            public String currentDateTimeString;

            @Override
            public void onResponse(Call<BookingModelList> call, Response<BookingModelList> response) {
                try {
                    loaderDialog.dismissDialog(mContext);
                    Log.e("CompletedResponse", new Gson().toJson(response.body()));
                    if (response.isSuccessful()) {
                        if (response.body().getSuccess()) {

                            BookingModel bookingData = response.body().getData();
                            // The returned booking gets id 0 and event type RE_BOOK before it is
                            // handed to AddBookingFragment.
                            bookingData.setBookingId(0);
                            bookingData.setBookingEventType(BookingModel.BookingEventType.RE_BOOK);
                            // Sets the vehicle whose id equals the booking's selected category. If
                            // several match, the last one wins; if none match, the vehicle stays
                            // as returned.
                            for (Vehicle vehicle : DataController.getInstance().getVehicles()) {
                                if (bookingData.getSelectedVehicleCategory().longValue() == vehicle.getId().longValue()) {
                                    bookingData.setVehicle(vehicle);
                                }
                            }
                            // The booking time becomes the current time as formatted by
                            // Utils.formatDate; if that throws, currentDateTimeString stays null
                            // and null is set.
                            try {
                                currentDateTimeString = Utils.formatDate(new Date());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            bookingData.setBookingTime(currentDateTimeString);
                            // Stored in DataController. AddBookingFragment then replaces
                            // root_container and is added to the back stack, so Back returns to
                            // this list.
                            DataController.getInstance().setBookingModel(bookingData);
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .setCustomAnimations(R.anim.right_in, R.anim.left_out)
                                    .replace(R.id.root_container, AddBookingFragment.newInstance(1))
                                    .addToBackStack(AddBookingFragment.class.getName()).commit();

                        } else {
                            loaderDialog.dismissDialog(mContext);
                        }
                    } else {
                        loaderDialog.dismissDialog(mContext);
                    }
                } catch (Exception e) {
                }


            }

            @Override
            public void onFailure(Call<BookingModelList> call, Throwable t) {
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
    public void onRebookClick(long item) {
        Log.e("OnRebook", "" + item);
        // When offline, shows a snackbar and sends no request.
        if (NetworkAvailablity.chkStatus(mContext)) {
            getBookingDetail(item);
        } else {
            SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);
        }

    }

    @Override
    public void onPodOtp(long item) {
        generateOtp(item);
    }

    private void generateOtp(long bookingId) {
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
        // The response is only logged; on success nothing further is shown to the user.
        Call<BookingModelList> call = apiClient.generatePodOtp(String.valueOf(bookingId));
        loaderDialog.showDialog(mContext,false);
        call.enqueue(new Callback<BookingModelList>() {
            public String currentDateTimeString;

            @Override
            public void onResponse(Call<BookingModelList> call, Response<BookingModelList> response) {
                try {
                    loaderDialog.dismissDialog(mContext);
                    Log.e("CompletedResponse", new Gson().toJson(response.body()));
                    if (!response.isSuccessful()) {
                        loaderDialog.dismissDialog(mContext);
                    }
                } catch (Exception e) {
                }


            }

            @Override
            public void onFailure(Call<BookingModelList> call, Throwable t) {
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


    // Click on completed trip list
    @Override
    public void onItemClick(int position, PastTrip data) {
        Log.e("onEditButtonClick", "" + data.getTripId());
        Fragment fragment = new CompleteTripDetail();

        // CompleteTripDetail is created without arguments; the trip reaches it through
        // DataController, which is set before the switch.
        DataController.getInstance().setTripData(data);
        MainActivity.switchFragment(fragment);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The superclass always receives true, whatever argument is passed in. Each time the
        // fragment becomes visible, the list is cleared and reloaded from page 1.
        super.setUserVisibleHint(true);
        // isVisible() is false before the view exists, so a hint that arrives before onCreateView
        // starts no load.
        if (isVisible()) {
            if (NetworkAvailablity.chkStatus(mContext)) {
                if(isVisibleToUser) {
                    datalist.clear();
                    // Resetting to page 1 together with clearing datalist makes each reload start
                    // from an empty list.
                    pageNo = 1;
                    prepareDataList(pageNo);
                }
            }
            else{
                SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);
            }
        }

    }
    /**
     * Parses "MMM dd, yyyy hh:mm:ss" and writes "dd MMM yyyy hh:mm:ss a", using the default locale
     * for month names and the AM/PM marker. Example: "Mar 05, 2021 02:30:00" has no marker, so it
     * parses as morning and becomes "05 Mar 2021 02:30:00 AM".
     */
    public String formatDate(String date_initDate) throws ParseException {
        String initDateFormat = "MMM dd, yyyy hh:mm:ss";
        String endDateFormat = "dd MMM yyyy hh:mm:ss a";


        Date parsedDate = new SimpleDateFormat(initDateFormat).parse(date_initDate);
        SimpleDateFormat formatter = new SimpleDateFormat(endDateFormat);
        String formatted = formatter.format(parsedDate);
        System.out.println(formatted);
        return formatted;
    }

}
