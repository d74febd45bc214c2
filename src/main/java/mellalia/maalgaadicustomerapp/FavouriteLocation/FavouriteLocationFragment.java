/*
 * Screen listing the stored customer's favourite locations. When the view is created it reads the
 * customer id. If an id exists and the network is up, it fetches the locations 300 ms later
 * through Retrofit. A non-empty result is cached in DataController and shown through
 * FavouriteLocationAdapter; an empty result or a failed call shows the no-data text instead. As
 * the edit dialog's listener, onEdit replaces an entry in the same list the adapter holds. The
 * activity's action bar is hidden between onStart and onStop, and the fragment uses its own
 * toolbar meanwhile. The host must be MainActivity, because the lifecycle methods cast to it.
 */
package mellalia.maalgaadicustomerapp.FavouriteLocation;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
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
import android.widget.ImageView;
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

import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavouriteLocationFragment extends Fragment implements EditFavoriteLocationDialog.EditLocationListener {
    //Data Holding Variable
    List<FavLocation> dataList;
    /**
     * The same list object is handed to the adapter and to DataController, and onEdit changes it
     * in place. It stays null until a fetch returns a non-empty result.
     */
    FavLocation favoriteLocationModel;
    ArrayList<FavLocation> model;
    long customerId;
    Context context;

    //Widget Variable
    RecyclerView recyclerView;
    TextView tvNoData, tvName, tvNumber;
    public FavouriteLocationAdapter adapter;
    private Toolbar toolbar;

    //Class Utilities
    private RetrofitApiCall apiClient;
    private AlertUtils alertUtils;
    private LoaderDialog loaderDialog;
    View view;
    String name, mobileNumber;
    ActionBar actionBar;
    ImageView imageFav;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_favorite_location, container, false);
        context = getContext();
        alertUtils = new AlertUtils();
        initializeUI();
        setupToolbar();
        return view;
    }

    private void setupToolbar() {
        // Title is the third entry of nav_drawer_names, the same entry onResume uses for the
        // action bar.
        toolbar.setTitle(getActivity().getResources().getStringArray(R.array.nav_drawer_names)[2]);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    private void initializeUI() {
        model = new ArrayList<>();
        loaderDialog = new LoaderDialog();
        recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        tvNoData = (TextView) view.findViewById(R.id.data_tv);

        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);

        // Falls back to -1 when no customer id is stored, and then nothing is fetched.
        customerId = PreferenceConnector.readLong(context, "customer_id", -1);

        Log.e("customerId.....", "customerId  " + customerId);
        // With no stored id no request is made, and the empty-state text replaces the list.
        if (customerId == -1) {
            recyclerView.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        } else if (NetworkAvailablity.chkStatus(getContext())) {
            // Posts the fetch to the main-thread handler 300 ms later, so it starts after
            // onCreateView has returned the view.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    callFavLocationApi(customerId);
                }
            }, 300);
        } else {
            // When offline, the list stays visible and empty, and the no-data text is not shown.
            SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), view);
        }
    }

    /**
     * On a non-2xx reply only the loader is dismissed, and the screen is left unchanged.
     */
    private void callFavLocationApi(Long customerId) {
        loaderDialog.showDialog(context, false);

        Call<FavLocationModel> locationCall = apiClient.getFavLocation(customerId);
        locationCall.enqueue(new Callback<FavLocationModel>() {
            @Override
            public void onResponse(Call<FavLocationModel> call, Response<FavLocationModel> response) {
                Log.e("response", "" + response.body());
                loaderDialog.dismissDialog(context);
                if (response.isSuccessful()) {

                    FavLocationModel modelFav = response.body();
                    dataList = modelFav.getData();
                    // The size check assumes getData() returned a list; a body without one is not
                    // handled separately.
                    if (dataList.size() > 0) {
                        DataController.getInstance().setFavLocation(dataList);
                        // The cache is updated before the attachment check, so it is refreshed
                        // even if the fragment has left its activity. The check then keeps
                        // getChildFragmentManager from running while detached.
                        if (!isAdded()) return;
                        // The adapter opens its edit dialog through this fragment's child
                        // FragmentManager.
                        adapter = new FavouriteLocationAdapter(context, dataList, getChildFragmentManager(), view);
                        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
                        recyclerView.setAdapter(adapter);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<FavLocationModel> call, Throwable t) {
                // The empty state is shown before the attachment check. Only the alert, which
                // needs getActivity and getString, is skipped while detached.
                recyclerView.setVisibility(View.GONE);
                tvNoData.setVisibility(View.VISIBLE);
                loaderDialog.dismissDialog(context);
                if (!isAdded()) return;
                // Only SocketException counts as a poor connection here. An unknown host falls
                // through to the server-error alert and Crashlytics logging, unlike in the
                // adapter.
                if (t instanceof SocketException) {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.poor_internet_connection), view);
                } else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), view);
                    Crashlytics.logException(new Throwable("getCustomerFavoriteLocation " + t.toString()));
                    Crashlytics.logException(t);

                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast fails if the host is not MainActivity.
        ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        Log.e("actionBar", "vfvgdf");

        actionBar.setTitle(getActivity().getResources().getStringArray(R.array.nav_drawer_names)[2]);
    }

    @Override
    public void onStart() {
        // Paired with onStop, which shows the action bar again, so it is hidden only while this
        // fragment is started.
        super.onStart();
        ((MainActivity) getActivity()).getSupportActionBar().hide();

    }

    @Override
    public void onStop() {
        super.onStop();
        ((MainActivity) getActivity()).getSupportActionBar().show();

    }

    /**
     * Arguments are an empty Bundle, and nothing in this fragment reads them.
     */
    public static Fragment newInstance() {
        FavouriteLocationFragment fragment = new FavouriteLocationFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onEdit(FavLocation model, int selectedPosition) {
        Log.e("OnEdit", selectedPosition + " " + model.getAddress());

        // Removing and re-inserting at the same index replaces the entry without changing the
        // size. With three rows and selectedPosition 2, the list still has three rows and index 2
        // holds the new model. This needs a prior non-empty fetch, because dataList and adapter
        // are set only there.
        dataList.remove(selectedPosition);
        dataList.add(selectedPosition, model);
        // Only the changed row is rebound, because the adapter holds this same list object.
        adapter.notifyItemChanged(selectedPosition);
    }
}
