/*
 * Shows the signed-in user's notification list and clears the unread notification count.
 * onCreateView builds the toolbar, API client, loader and alert helpers, then calls setUpUI. When
 * the network is up, setUpUI fetches the list after a 200 ms delay. On success it caches the
 * response in DataController and binds a NotificationRecyclerView. With no network, a failed call
 * or an empty list, it shows the "no data" text instead. The host must be MainActivity: onStart
 * hides its support action bar and onStop shows it again.
 */
package mellalia.maalgaadicustomerapp.FirebaseNotification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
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
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.controller.DataController;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationFragment extends Fragment implements NotificationRecyclerView.OnItemClickListener, View.OnLongClickListener {

    private View view;
    private RecyclerView notificationRecyclerView;
    List<NotificationDatum> notificationDatumList;
    private Context mContext;
    NotificationRecyclerView mAdapter;
    private Toolbar toolbar;
    TextView noData;
    Menu context_menu;
    ArrayList<NotificationDatum> multiselect_list = new ArrayList<>();
    boolean isMultiSelect = false;
    ActionMode mActionMode;
    List<NotificationDatum> user_list = new ArrayList<>();
    Activity activity;
    TextView counter_text;
    boolean is_in_actionmode = false;
    ArrayList<NotificationDatum> contacts = new ArrayList<>();
    ArrayList<NotificationDatum> selection_list = new ArrayList<>();
    int counter = 0;
    private RetrofitApiCall apiClient;
    private LoaderDialog loaderDialog;
    private AlertUtils alertUtils;


    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        // The context is saved here because onCreateView and setUpUI run after attach and use it
        // for the network check, the loader dialog and the adapter.
        mContext = context;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){

        // The inflated root is kept in a field because setUpUI and the failure callback look up
        // widgets through it and anchor snackbars to it.
        view = inflater.inflate(R.layout.notification_screen_layout, container, false);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        setupToolbar();
        // This order matters: apiClient and loaderDialog must exist before setUpUI, because its
        // delayed runnable uses both.
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
        loaderDialog = new LoaderDialog();
        alertUtils = new AlertUtils();
        setUpUI();
        return view;
    }


    private void setupToolbar() {
        // The title is the entry at index 5 of the nav_drawer_names array, and tapping the
        // navigation icon runs the activity's normal back handling.
        toolbar.setTitle(getActivity().getResources().getStringArray(R.array.nav_drawer_names)[5]);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    private void setUpUI() {

        notificationRecyclerView = (RecyclerView) view.findViewById(R.id.notification_recycler_view);
        noData = (TextView) view.findViewById(R.id.data);
    // When offline, the empty state and a "no network" snackbar appear right away and no request
    // is made.
    if (NetworkAvailablity.chkStatus(mContext)) {
        // The Handler is created on the calling thread's looper (the main thread here), so the
        // request starts 200 ms later on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Precondition: DataController must already hold user data with a user, since its
                // id is read with no null checks.
                Long userId = DataController.getInstance().getUserData().getUser().getId();
                final Call<NotificationDataModel> call = apiClient.getNotificationList(userId);
                // The loader is shown before the call is enqueued, and both callbacks dismiss it
                // first.
                loaderDialog.showDialog(mContext, false);
                call.enqueue(new Callback<NotificationDataModel>() {
                    @Override
                    public void onResponse(Call<NotificationDataModel> call, Response<NotificationDataModel> response) {

                        Log.e("response", new Gson().toJson(response.body()).toString());
                        loaderDialog.dismissDialog(mContext);
                        try {
                            // Rows are bound only for a 2xx response whose body success flag is
                            // true. Any other response leaves the views as inflated. A null body
                            // throws here and drops into the catch, which shows the empty state.
                            if (response.isSuccessful() && response.body().getSuccess()) {

                                NotificationDataModel notificationDataModel = response.body();
                                notificationDatumList = notificationDataModel.getData();

                                user_list = notificationDataModel.getData();
                                // The whole response model, not just its list, is stored on the
                                // shared DataController instance.
                                DataController.getInstance().setNotificationDatum(notificationDataModel);
                                List<NotificationDatum> notificationDatumls = notificationDataModel.getData();
                                List<NotificationDatum> notificationData = notificationDataModel.getData();

                                // For example, a list of 3 items gets an adapter with 3 rows. The
                                // adapter is given the fragment manager so that tapping a row can
                                // replace the screen. With 0 items the list is set INVISIBLE,
                                // which keeps its layout space, and the "no data" text is shown.
                                if (notificationDatumList.size() > 0) {
                                    mAdapter = new NotificationRecyclerView(mContext, notificationDatumList, getFragmentManager());
                                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
                                    notificationRecyclerView.setLayoutManager(layoutManager);
                                    notificationRecyclerView.setItemAnimator(new DefaultItemAnimator());
                                    notificationRecyclerView.hasFixedSize();
                                    notificationRecyclerView.setHasFixedSize(true);
                                    notificationRecyclerView.setAdapter(mAdapter);
                                } else {
                                    noData.setVisibility(View.VISIBLE);
                                    notificationRecyclerView.setVisibility(View.INVISIBLE);
                                }
                            }
                        } catch (Exception ex) {
                            // Any exception while reading or binding the response, such as a null
                            // data list, falls back to the same empty state as an empty list.
                            noData.setVisibility(View.VISIBLE);
                            notificationRecyclerView.setVisibility(View.INVISIBLE);
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<NotificationDataModel> call, Throwable t) {
                        // The empty state and the loader dismissal come before the isAdded check.
                        // The snackbar comes after it, because getActivity and getString need an
                        // attached fragment.
                        noData.setVisibility(View.VISIBLE);
                        notificationRecyclerView.setVisibility(View.INVISIBLE);

                        loaderDialog.dismissDialog(mContext);
                        if (!isAdded()) return;
                        // Socket and unknown-host errors count as a poor connection and are not
                        // reported to Crashlytics. Any other failure shows a server error and logs
                        // two exceptions: a new one labelled with the request name and the
                        // original throwable.
                        if ((t instanceof SocketException) || (t instanceof UnknownHostException)) {
                            SnakeAlert.setSnake(getActivity(), getString(R.string.poor_internet_connection), view);
                        } else {
                            SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), view);
                            Crashlytics.logException(new Throwable("getPromotionalNotification " + t.toString()));
                            Crashlytics.logException(t);
                        }
                    }
                });
            }
        }, 200);
    }else {
        noData.setVisibility(View.VISIBLE);
        notificationRecyclerView.setVisibility(View.INVISIBLE);
        SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), view);

    }
        // This runs as soon as the UI is set up, in both the online and offline branches, without
        // waiting for the request. It resets the stored "noti" count to 0. It then sends a local
        // "booking_notification" broadcast with empty message and title, type "promotion" and noti
        // 0, so local receivers for that action learn the count is zero.
        PreferenceConnector.writeInteger(getActivity(), "noti", 0);
        Intent intent = new Intent("booking_notification");
        intent.putExtra("message", "");
        intent.putExtra("title", "");
        intent.putExtra("Notification_type", "promotion");
        intent.putExtra("noti", 0);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }


    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public boolean onLongClick(View view) {
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
        ((MainActivity) getActivity()).getSupportActionBar().show();
    }

    @Override
    public void onStart() {
        // Hiding the activity's action bar leaves only this fragment's own toolbar on screen. The
        // cast throws ClassCastException if the host is not MainActivity.
        super.onStart();
        ((MainActivity) getActivity()).getSupportActionBar().hide();
    }

}
