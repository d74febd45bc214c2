/*
 * Shows the customer's wallet screen: it fetches the wallet history for the stored customer id,
 * shows the balance from the first entry and lists every entry in a RecyclerView. onCreateView
 * builds the API client, then initializeUi wires the views and schedules the fetch, and
 * setupToolbar sets the title. The fetched balance is saved under the "wallet_balance" preference
 * for the add-money screens, and kept in Credit for the account statement screen. The two buttons
 * replace this fragment in root_container and add it to the back stack, so Back returns here.
 */
package mellalia.maalgaadicustomerapp.payment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.ImageView;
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
import mellalia.maalgaadicustomerapp.paymentCCAvenue.AddAmountScreen;

import com.crashlytics.android.Crashlytics;

import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentFragment extends Fragment implements View.OnClickListener {
    View root;
    private final String TAG = PaymentFragment.class.getSimpleName();
    Context mContext;
    Button filter;
    PaymentAdapter adapter;
    private RecyclerView paymentRecycler;
    private TextView current_balance;
    private ImageView add_mony_txt;
    ArrayList<WalletDataModel> list = new ArrayList<>();
    Toolbar mToolbar;
    ActionBar actionBar;
    LinearLayout noDataTV;
    private Button addAmount;

    private AlertUtils alertUtils;
    private LoaderDialog loaderDialog;
    private RetrofitApiCall apiClient;
    private LandmarkModel selectedLandmarkModel;
    private int selectedLandmarkPosition;
    /**
     * Credit holds the first entry's final balance as text and stays null until a successful
     * response with data arrives. currentDate and oldDate are yyyy-MM-dd strings filled by
     * getDate.
     */
    String Credit, currentDate, oldDate;
    private TextView textDate;

    public PaymentFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_payment, container, false);
        this.setHasOptionsMenu(true);
        alertUtils = new AlertUtils();
        loaderDialog = new LoaderDialog();
        // The client must exist before initializeUi, because the delayed prepareDataList call uses
        // it.
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);

        initializeUi(root);
        setupToolbar();
        return root;
    }

    private void initializeUi(View view) {
        mContext = getContext();
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // The activity's own action bar is hidden while this screen uses its own toolbar. The
        // toolbar's back handler shows the action bar again.
        actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        actionBar.hide();
        filter = (Button) view.findViewById(R.id.filter);
        current_balance = (TextView) view.findViewById(R.id.current_balance);
        paymentRecycler = (RecyclerView) view.findViewById(R.id.list);
        noDataTV = (LinearLayout) view.findViewById(R.id.no_data);
        add_mony_txt = (ImageView) view.findViewById(R.id.fragment_payment_add_money_txt_id);

        getDate();
        if (NetworkAvailablity.chkStatus(getActivity())) {
            // The Handler is tied to the main looper, so prepareDataList runs on the UI thread
            // about 300 ms after onCreateView has returned and all views are bound.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    prepareDataList();
                }
            }, 300);
        } else {
            // When offline, no request is made, and the list and no-data views keep their layout
            // defaults.
            SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), root);
        }
        filter.setOnClickListener(this);
        add_mony_txt.setOnClickListener(this);
    }

    private void prepareDataList() {
        // If no customer id has been stored, the fixed fallback id is sent instead.
        final long customerId = PreferenceConnector.readLong(mContext, "customer_id", 123L);

        Call<WalletDataModel> call = apiClient.getWalletList(String.valueOf(customerId));
        loaderDialog.showDialog(getContext(), false);

        Log.e(TAG, "prepareDataList: Request >> " + call.request().toString());

        call.enqueue(new Callback<WalletDataModel>() {
            @Override
            public void onResponse(Call<WalletDataModel> call, Response<WalletDataModel> response) {
                // The loader is dismissed first, so it closes on every branch below. The later
                // dismiss calls repeat this step.
                loaderDialog.dismissDialog(mContext);
                Log.e(TAG, "prepareDataList: Response >> " + String.valueOf(response.body()));

                if (response.isSuccessful()) {
                    boolean responseResult = response.body().getSuccess();
                    if (responseResult) {
                        List<WalletDatum> data;


                        data = response.body().getData();
                        // An empty list counts as no data, just like success=false or an HTTP
                        // error. Each of these shows the no-data view and hides the recycler.
                        if (data.size() != 0) {
                            // Only the first entry's final balance is used as the current balance.
                            // The adapter still receives the whole list.
                            String balance = String.valueOf(data.get(0).getFinalBalance());
                            Credit=String.valueOf(data.get(0).getFinalBalance());
                            // The fragment may have been detached while the request was in flight.
                            // Without this check, getActivity would return null for the preference
                            // write below.
                            if (!isAdded()) return;
                            // The balance is stored as a string, and AddAmountScreen and
                            // PayNowTransactionFailedFragment read it back under the same key,
                            // using "0" as their default.
                            PreferenceConnector.writeString(getActivity(), "wallet_balance", balance);
                            current_balance.setText("\u20B9" + balance);
                            Log.e("CreditLimit", balance + "");
                            adapter = new PaymentAdapter(mContext, data);
                            paymentRecycler.setHasFixedSize(true);

                            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                            paymentRecycler.setLayoutManager(layoutManager);
                            paymentRecycler.setItemAnimator(new DefaultItemAnimator());
                            paymentRecycler.setAdapter(adapter);

                        } else {
                            noDataTV.setVisibility(View.VISIBLE);
                            paymentRecycler.setVisibility(View.INVISIBLE);
                            loaderDialog.dismissDialog(mContext);
                        }

                    } else {
                        noDataTV.setVisibility(View.VISIBLE);
                        paymentRecycler.setVisibility(View.INVISIBLE);
                        loaderDialog.dismissDialog(mContext);
                    }
                } else {
                    noDataTV.setVisibility(View.VISIBLE);
                    paymentRecycler.setVisibility(View.INVISIBLE);

                    loaderDialog.dismissDialog(mContext);
                    if (!isAdded()) return;
                    SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), root);
                }
            }

            @Override
            public void onFailure(Call<WalletDataModel> call, Throwable t) {
                loaderDialog.dismissDialog(mContext);
                noDataTV.setVisibility(View.VISIBLE);
                paymentRecycler.setVisibility(View.INVISIBLE);
                Log.e(TAG, "prepareDataList: onFailure: >> " + t.toString());

                // The view updates above run before this detach check, but the alerts need an
                // attached activity and string resources.
                if (!isAdded()) return;
                // A SocketException is reported as a poor connection and is not sent to
                // Crashlytics. Any other failure logs a tagged description and the original
                // throwable.
                if (t instanceof SocketException) {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.poor_internet_connection), root);
                } else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), root);
                    Crashlytics.logException(new Throwable("getCustomerWalletAPI " + t.toString()));
                    Crashlytics.logException(t);
                }
            }
        });
    }


    private void setupToolbar() {

        // The title is the fifth entry of the navigation drawer names array.
        mToolbar.setTitle(getActivity().getResources().getStringArray(R.array.nav_drawer_names)[4]);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hidden action bar is shown again before going back, so the previous screen
                // gets it back.
                actionBar.show();
                getActivity().onBackPressed();
            }
        });
    }


    /**
     * Formats today as yyyy-MM-dd into currentDate and the same day seven days earlier into
     * oldDate. DAY_OF_YEAR arithmetic rolls across month and year boundaries.
     */
    public void getDate() {
        Calendar calendar = Calendar.getInstance();
        System.out.println("Current time => " + calendar.getTime());
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        currentDate = df.format(calendar.getTime());
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(calendar.getTime());
        calendar1.add(Calendar.DAY_OF_YEAR, -7);
        oldDate = df.format(calendar1.getTime());
        Log.e("olddate", oldDate);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.filter:
                // Credit is passed as it stands, so tapping the filter before the balance has
                // loaded passes null.
                getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.right_in, R.anim.left_out)
                        .replace(R.id.root_container, AccountStatementFragment.newInstance(Credit)).
                        addToBackStack(getActivity().getSupportFragmentManager().getClass().getName()).commit();
                break;
            case R.id.fragment_payment_add_money_txt_id:
                getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.right_in, R.anim.left_out).
                        replace(R.id.root_container, new AddAmountScreen()).
                        addToBackStack(getActivity().getSupportFragmentManager().getClass().getName()).commit();
                break;

        }
    }
}
