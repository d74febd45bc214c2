/*
 * Shows a customer's wallet transactions between two dates. On creation, if the network check
 * passes, it fills the date fields with a range that ends today and starts seven days back, then
 * requests the wallet entries for that range at once. The two date rows open date pickers that
 * only rewrite the displayed text, and nothing is fetched again until Apply re-reads both fields
 * and repeats the request. The request runs asynchronously through Retrofit, and its callback
 * installs a fresh PaymentAdapter on success. The host activity's action bar is hidden while this
 * screen is shown and restored on back navigation or view teardown.
 */
package mellalia.maalgaadicustomerapp.payment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.Model.LandmarkModel;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.AlertUtils;
import mellalia.maalgaadicustomerapp.Utils.LoaderDialog;
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
import mellalia.maalgaadicustomerapp.Utils.PreferenceConnector;
import mellalia.maalgaadicustomerapp.Utils.SnakeAlert;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.controller.DataController;

import com.crashlytics.android.Crashlytics;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FilterWalletFragment extends Fragment implements View.OnClickListener {
    private final String TAG = "FilterWalletFragment";
    private LandmarkModel selectedLandmarkModel;
    private int selectedLandmarkPosition;
    private TextView textDate;
    TextView startDate, endDate;
    /**
     * Holds the last date picked in either picker; both listeners overwrite it and use it only to
     * build the text written to a date field.
     */
    Calendar newDate;
    Button filter,applyBtn;
    LinearLayout startdatelayout,enddatelayout;
    /**
     * Shared by both date rows; each click replaces it with a new dialog before showing it.
     */
    DatePickerDialog fromDatePickerDialog;
    private RetrofitApiCall apiClient;
    private LoaderDialog loaderDialog;
    private AlertUtils alertUtils;
    Context mContext;
    View rootView;
    /**
     * Set only in initializeUi, so it stays null when the network check fails; the null check in
     * onDestroyView relies on that.
     */
    ActionBar actionBar;
    /**
     * Start of the default range as dd/MM/yyyy text, written by getDate together with currentDate.
     */
    String oldDate;
    String currentDate;
    /**
     * Replaced by a new instance each time a request succeeds.
     */
    PaymentAdapter adapter;
    Toolbar mToolbar;
    private RecyclerView paymentRecycler;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_filter_wallet_data,container,false);
        alertUtils = new AlertUtils();
        loaderDialog = new LoaderDialog();
        // The Retrofit interface is created once per view creation and serves the first fetch and
        // every later Apply.
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
        // Without network the views are never looked up and no request is made; only a snackbar is
        // shown, and the Apply button gets no listener.
        if(NetworkAvailablity.chkStatus(getActivity()))
        {
            initializeUi(rootView);
            setupToolbar();
        } else {
            SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);
        }
        return rootView;
    }

    /**
     * Looks up the views, wires the click listener and hides the activity's action bar so the
     * layout's own toolbar takes its place, then starts the first fetch. The cast requires the
     * host activity to be MainActivity.
     */
    private void initializeUi(View rootView) {
        mContext = getContext();
        mToolbar = rootView.findViewById(R.id.toolbar);
        actionBar = ((MainActivity)getActivity()).getSupportActionBar();
        actionBar.hide();
        startDate=rootView.findViewById(R.id.startDate);
        applyBtn=rootView.findViewById(R.id.btnApply);
        endDate=rootView.findViewById(R.id.endDate);
        startdatelayout=rootView.findViewById(R.id.start_date_layout);
        startdatelayout.setOnClickListener(this);
        enddatelayout=rootView.findViewById(R.id.end_date_layout);
        enddatelayout.setOnClickListener(this);
        applyBtn.setOnClickListener(this);
        paymentRecycler = rootView.findViewById(R.id.filter_list);
        // getDate must run before prepareDataList, which reads the request range straight from the
        // two TextViews.
        getDate();
        prepareDataList();

    }
    /**
     * Builds the wallet request from the stored customer id and the two date fields, shows the
     * loader and enqueues the call; the result arrives in the callback below, not as a return
     * value.
     */
    private void prepareDataList() {
        // When no customer id has been stored, the preference read falls back to 123.
        String customerId = String.valueOf(PreferenceConnector.readLong(mContext, "customer_id", 123L));
        String date2;
        String date3;
        // formatDate throws ParseException when the text does not fit its pattern; catching
        // Exception keeps the request going with the unconverted field text.
        try {
            date2=formatDate(startDate.getText().toString());
            date3=formatDate(endDate.getText().toString());
        }
        catch (Exception e){
            // fall back to the raw text when it cannot be parsed
            date2=startDate.getText().toString();
            date3=endDate.getText().toString();
        }
        Log.e("response",date2.toString());
        Log.e("response",date3.toString());
        Call<WalletDataModel> walletCall =apiClient.getWallet(customerId,date2,date3);
        // The loader is shown before enqueue, and each callback path dismisses it.
        loaderDialog.showDialog(getContext(),false);
        Log.e(TAG, "prepareDataList: Request >> "+walletCall.request().toString());
        walletCall.enqueue(new Callback<WalletDataModel>() {
            @Override
            public void onResponse(Call<WalletDataModel> call, Response<WalletDataModel> response) {
                loaderDialog.dismissDialog(mContext);
                Log.e(TAG, "prepareDataList: Response >> "+String.valueOf(response.body()));
                if (response.isSuccessful()) {
                    // HTTP success alone is not enough: the body's own success flag must also be
                    // set before the rows are shown.
                    if (response.body().getSuccess()) {
                        List<WalletDatum> walletEntries = response.body().getData();
                        // A new adapter and layout manager are installed on every successful
                        // fetch, so a later Apply replaces the previous rows instead of appending
                        // to them.
                        adapter = new PaymentAdapter(mContext, walletEntries);
                        paymentRecycler.setHasFixedSize(true);
                        LinearLayoutManager mManager = new LinearLayoutManager(getContext());
                        paymentRecycler.setLayoutManager(mManager);
                        paymentRecycler.setItemAnimator(new DefaultItemAnimator());
                        paymentRecycler.setAdapter(adapter);


                    }
                    else {
                        // A body with the success flag cleared shows its message in an alert, and
                        // the list keeps whatever it showed before.
                        alertUtils.showAlert("",response.body().getMessage(),mContext,false);
                        loaderDialog.dismissDialog(mContext);
                    }
                }else {
                    loaderDialog.dismissDialog(mContext);

                }

            }

            @Override
            public void onFailure(Call<WalletDataModel> call, Throwable throwable) {
                loaderDialog.dismissDialog(mContext);
                Log.e("error",throwable.toString());

                // A failure can arrive after the user has left the screen. getString needs the
                // fragment to be attached, so the snackbar is skipped in that case, though the
                // loader was already dismissed above.
                if (!isAdded()) return;
                SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                // Two reports go to Crashlytics: one wrapping the message with a label, and the
                // original throwable with its own stack trace.
                Crashlytics.logException(new Throwable("getBookingDetails "+throwable.toString()));
                Crashlytics.logException(throwable);
            }
        });
    }

    /**
     * Called only after the network check passed, because mToolbar is looked up in initializeUi.
     */
    private void setupToolbar() {
        mToolbar.setTitle("Filter Transaction");
        // The action bar hidden in initializeUi is restored by this toolbar button before going
        // back, and again when the view is destroyed.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionBar.show();
                getActivity().onBackPressed();
            }
        });

    }

    @Override
    public void onDestroyView() {
        // Needed because actionBar is null when the view was created without network.
        if (actionBar != null) {
            actionBar.show();
        }
        super.onDestroyView();
    }
    /**
     * Writes the default range into the fields as zero-padded dd/MM/yyyy text: today goes into the
     * end field and the day seven days earlier into the start field.
     */
    public void getDate(){
        Calendar calendar = Calendar.getInstance();
        System.out.println("Current time => "+calendar.getTime());

        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        currentDate = df.format(calendar.getTime());
        Log.e("Current Date",currentDate);
        endDate.setText(currentDate);

        // default range starts one week before today
        Calendar c = Calendar.getInstance();
        c.setTime(calendar.getTime());
        // Calendar.add carries the change across month and year boundaries, so the 3rd of a month
        // that follows a 31-day month gives the 27th of that earlier month.
        c.add(Calendar.DAY_OF_YEAR, -7);
        oldDate = df.format(c.getTime());
        startDate.setText(oldDate);
        Log.e("Old Date",oldDate);
    }

    /**
     * Both date rows only change the displayed text; the filter takes effect only when the Apply
     * button calls prepareDataList again.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_date_layout:
                // The picker opens on today, not on the date already shown in the field.
                Calendar newCalendar = Calendar.getInstance();
                fromDatePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        String year1= String.valueOf(newDate.get(Calendar.YEAR));
                        // DatePicker months are zero-based, hence the +1. The parts are not
                        // zero-padded, so picking the fifth of March gives 5/3/yyyy while getDate
                        // writes 05/03/yyyy.
                        String month1= String.valueOf(newDate.get(Calendar.MONTH) + 1);
                        String day1= String.valueOf(newDate.get(Calendar.DAY_OF_MONTH));
                        startDate.setText(day1+"/"+month1+"/"+ year1);
                    }
                },newCalendar.get(Calendar.YEAR),newCalendar.get(Calendar.MONTH),newCalendar.get(Calendar.DAY_OF_MONTH));
                fromDatePickerDialog.show();
                break;
            case R.id.end_date_layout:
                Calendar newCalendar0 = Calendar.getInstance();
                Date date = newCalendar0.getTime();
                int day = date.getDate();
                fromDatePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        newDate = Calendar.getInstance();
                        // Same conversion as the start picker, but it writes into the end field.
                        newDate.set(year, monthOfYear, dayOfMonth);
                        Log.e("date",newDate.toString());
                        String year1= String.valueOf(newDate.get(Calendar.YEAR));
                        String month1= String.valueOf(newDate.get(Calendar.MONTH) + 1);
                        String day1= String.valueOf(newDate.get(Calendar.DAY_OF_MONTH));
                        endDate.setText(day1+"/"+month1+"/"+ year1);
                    }
                },newCalendar0.get(Calendar.YEAR),newCalendar0.get(Calendar.MONTH),newCalendar0.get(Calendar.DAY_OF_MONTH));
                fromDatePickerDialog.show();
                break;
            // Apply re-reads both fields, so the request uses whatever the pickers last wrote.
            case R.id.btnApply:
                prepareDataList();
                break;

        }

    }
    /**
     * Parses the field text with the dd/mm/yyyy pattern and re-emits the parsed Date with
     * dd-mm-yyyy hh:mm:ss, both using the device's default locale and time zone. A ParseException
     * goes to the caller, which then sends the raw text.
     */
    public String formatDate(String dateString) throws ParseException {
        DateFormat formate = new SimpleDateFormat("dd/mm/yyyy");
        Date date = formate.parse(dateString);
        SimpleDateFormat newFormat = new SimpleDateFormat("dd-mm-yyyy hh:mm:ss");
        String finalString = newFormat.format(date);
        System.out.println(finalString);
        return finalString;

    }

}
