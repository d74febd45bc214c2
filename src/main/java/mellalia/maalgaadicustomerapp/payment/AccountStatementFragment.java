/*
 * Shows a customer's wallet transactions for a chosen date range inside MainActivity. onCreate
 * reads the balance from the arguments and the customer id from preferences. onCreateView then
 * builds the views, sets the range to the last six days and clicks the submit button so a first
 * fetch runs at once. The date labels open pickers that set mStartDate and mEndDate, each bounded
 * by the other; submit formats both as timestamps and passes them to prepareDataList.
 * prepareDataList fetches the rows through Retrofit and refills the list the adapter shares. The
 * activity's action bar stays hidden while the fragment is started, since the layout has its own
 * toolbar.
 */
package mellalia.maalgaadicustomerapp.payment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.AlertUtils;
import mellalia.maalgaadicustomerapp.Utils.LoaderDialog;
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
import mellalia.maalgaadicustomerapp.Utils.PreferenceConnector;
import mellalia.maalgaadicustomerapp.Utils.SnakeAlert;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.controller.DataController;

import com.crashlytics.android.Crashlytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountStatementFragment extends Fragment {
    private Toolbar mToolbar;
    private ImageButton buttonSubmit;
    /**
     * mStartDate is set to six days back in initUI. mEndDate stays null until the user picks an
     * end date, and submit and the picker bounds read null as the current time.
     */
    private Calendar mStartDate, mEndDate;
    private TextView textViewStartDate, textViewEndDate, textViewError, textViewBalance;
    private RecyclerView recyclerView;
    /**
     * The adapter is built on this same list object, so results must be written into it in place
     * (clear, addAll, notify); assigning a new list here would leave the adapter showing the old
     * one.
     */
    private List<WalletDatum> mAccountStatementList;
    private PaymentAdapter mAdapter;
    /**
     * mCustomerId holds the stored customer id as a decimal string; mCurrentBalance is the
     * "balance" argument and may be null.
     */
    private String mCustomerId = "", mCurrentBalance;
    private Context mContext;
    private LoaderDialog loaderDialog;
    private RetrofitApiCall apiClient;
    private AlertUtils alertUtils;
    View rootView;

    /**
     * Stores the balance in the argument bundle so it survives re-creation of the fragment;
     * onCreate reads it back under the same "balance" key.
     */
    public static AccountStatementFragment newInstance(String balance) {

        Bundle args = new Bundle();
        args.putString("balance", balance);
        AccountStatementFragment fragment = new AccountStatementFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() returns null unless arguments were set, so the fragment must be created
        // through newInstance.
        mCurrentBalance = getArguments().getString("balance");
        mContext = getActivity();
        alertUtils = new AlertUtils();
        loaderDialog = new LoaderDialog();
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
        // Falls back to 123 when no "customer_id" value is stored.
        mCustomerId = String.valueOf(PreferenceConnector.readLong(mContext, "customer_id", 123L));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_account_statement, container, false);
        initUI(rootView);
        setupToolbar();
        // The balance is shown with a rupee sign in front, so "250" appears as "₹250"; a null or
        // empty balance leaves the layout's own text.
        if (mCurrentBalance != null && !mCurrentBalance.isEmpty()) {
            textViewBalance.setText("\u20B9" + mCurrentBalance);
        }
        return rootView;
    }

    private void setupToolbar() {
        mToolbar.setTitle("Transaction history");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onStart() {
        // Hiding here and showing again in onStop keeps the two calls paired, so the action bar
        // comes back whenever the fragment leaves the screen; the cast requires MainActivity as
        // the host.
        super.onStart();
        ((MainActivity) getActivity()).getSupportActionBar().hide();
    }

    @Override
    public void onStop() {
        super.onStop();
        ((MainActivity) getActivity()).getSupportActionBar().show();
    }

    private void initUI(View rootView) {
        mToolbar = rootView.findViewById(R.id.toolbar);
        textViewStartDate = rootView.findViewById(R.id.text_start_date);
        textViewEndDate = rootView.findViewById(R.id.text_end_date);
        buttonSubmit = rootView.findViewById(R.id.button_submit);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        textViewError = rootView.findViewById(R.id.text_error_message);
        textViewBalance = rootView.findViewById(R.id.balance);
        mStartDate = Calendar.getInstance();
        // 1000*60*60*24*6 = 518,400,000 ms, which is six days and still fits in an int. Together
        // with today the default range spans seven calendar days, and the start keeps the current
        // time of day.
        mStartDate.setTimeInMillis(System.currentTimeMillis() - (1000 * 60 * 60 * 24 * 6));
        textViewStartDate.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(mStartDate.getTime()));
        // The end label shows today even though mEndDate stays null until a date is picked.
        textViewEndDate.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(System.currentTimeMillis()));
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        mAccountStatementList = new ArrayList<>();
        mAdapter = new PaymentAdapter(mContext, mAccountStatementList);
        recyclerView.setAdapter(mAdapter);
        textViewStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(true);
            }
        });
        textViewEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(false);
            }
        });
        // Submit needs network access. It formats the start, and the end or the current time when
        // no end is picked, as "yyyy-MM-dd HH:mm:ss" strings for the request.
        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkAvailablity.chkStatus(mContext)) {
                    if (mStartDate != null) {
                        prepareDataList(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(mStartDate.getTime()), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(mEndDate != null ? mEndDate.getTime() : System.currentTimeMillis()));
                    } else {
                        Toast.makeText(getActivity(), "Please select date first", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), AccountStatementFragment.this.rootView);
                }
            }
        });
        // Runs the handler above at once, so the default range loads before onCreateView returns.
        buttonSubmit.performClick();

    }

    private void prepareDataList(String startDate, String endDate) {
        Call<WalletDataModel> responseCall = apiClient.getWallet(mCustomerId, startDate, endDate);
        loaderDialog.showDialog(getContext(), false);
        responseCall.enqueue(new Callback<WalletDataModel>() {
            @Override
            public void onResponse(Call<WalletDataModel> call, Response<WalletDataModel> response) {
                // The loader is dismissed before the try block, so it closes on every path,
                // including exceptions.
                loaderDialog.dismissDialog(mContext);
                try {
                    Log.e("response", response.body().toString());
                    if (response.isSuccessful()) {
                        if (response.body().getSuccess()) {
                            textViewError.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            WalletDataModel responseModel = response.body();
                            // Replaces the list's contents rather than appending, so a new query
                            // never mixes with the rows of an earlier one.
                            mAccountStatementList.clear();
                            mAccountStatementList.addAll(responseModel.getData());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // When success is false, the server's message replaces the list.
                            textViewError.setVisibility(View.VISIBLE);
                            textViewError.setText(response.body().getMessage());
                            recyclerView.setVisibility(View.GONE);
                            loaderDialog.dismissDialog(mContext);
                        }
                    } else {
                        // On an HTTP error status the error view appears with whatever text it
                        // already holds, and the list is hidden.
                        textViewError.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        loaderDialog.dismissDialog(mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<WalletDataModel> call, Throwable t) {
                Log.e("error", t.toString());
                loaderDialog.dismissDialog(mContext);
                // Returns early once the fragment is detached, because getString and getActivity
                // need an attached fragment.
                if (!isAdded()) return;
                SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                // Reports a tagged throwable and the original one, so both appear in Crashlytics.
                Crashlytics.logException(new Throwable("getBookingDetails " + t.toString()));
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Opens a date dialog seeded with the current selection, or with today when none is set. It
     * always returns an empty string.
     */
    private String showDatePicker(final boolean isStartDate) {
        Calendar instance;
        if (isStartDate) {
            instance = mStartDate != null ? mStartDate : Calendar.getInstance();
        } else instance = mEndDate != null ? mEndDate : Calendar.getInstance();
        final int year = instance.get(Calendar.YEAR);
        final int month = instance.get(Calendar.MONTH);
        final int day = instance.get(Calendar.DATE);
        Log.e("date", instance.getTimeInMillis() + " " + System.currentTimeMillis());
        // Each pick builds a new Calendar from the current time and overwrites only the year,
        // month and day, so a picked date keeps the current time of day in the query. monthOfYear
        // and Calendar.MONTH are both zero-based, so +1 appears only in the logs.
        final DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (isStartDate) {
                    Log.e("Start Date", dayOfMonth + " : " + (monthOfYear + 1) + " : " + year);
                    mStartDate = Calendar.getInstance();
                    mStartDate.set(Calendar.YEAR, year);
                    mStartDate.set(Calendar.MONTH, monthOfYear);
                    mStartDate.set(Calendar.DATE, dayOfMonth);
                    textViewStartDate.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(mStartDate.getTime()));
                } else {
                    Log.e("End Date", dayOfMonth + " : " + (monthOfYear + 1) + " : " + year);
                    mEndDate = Calendar.getInstance();
                    mEndDate.set(Calendar.YEAR, year);
                    mEndDate.set(Calendar.MONTH, monthOfYear);
                    mEndDate.set(Calendar.DATE, dayOfMonth);
                    textViewEndDate.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(mEndDate.getTime()));
                }
            }
        }, year, month, day
        );
        // The start picker ends at the chosen end date, or at now when none is chosen. The end
        // picker starts at the chosen start date, and neither can go past now. The same fixed
        // offset before now is the earliest date when no other bound applies.
        if (isStartDate) {
            if (mEndDate == null) {
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 5259492000L);
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            } else {
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 5259492000L);
                datePickerDialog.getDatePicker().setMaxDate(mEndDate.getTimeInMillis());
            }
        } else {
            if (mStartDate == null) {
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 5259492000L);
            } else {
                datePickerDialog.getDatePicker().setMinDate(mStartDate.getTimeInMillis());
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            }
        }
        datePickerDialog.show();
        return "";

    }
}
