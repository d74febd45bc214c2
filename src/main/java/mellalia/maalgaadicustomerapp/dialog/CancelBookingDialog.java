/*
 * Shows booking-cancellation reasons in a list and sends a cancel request for the booking whose id
 * comes in through newInstance. The reasons are read from local offline storage rather than
 * fetched from the server. Tapping a row reaches onItemClick through the list adapter, which
 * stores the chosen reason string in `reason`. Done requires that string, checks the network, and
 * enqueues the cancel call. A successful response shows the server's message, closes the dialog
 * and backs out of the host screen.
 */
package mellalia.maalgaadicustomerapp.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.Model.Reason;
import mellalia.maalgaadicustomerapp.Model.ReasonListModel;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.AlertUtils;
import mellalia.maalgaadicustomerapp.Utils.LoaderDialog;
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
import mellalia.maalgaadicustomerapp.Utils.SnakeAlert;
import mellalia.maalgaadicustomerapp.controller.DBHelper;
import mellalia.maalgaadicustomerapp.controller.DataController;
import mellalia.maalgaadicustomerapp.controller.OfflineDataType;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CancelBookingDialog extends DialogFragment implements View.OnClickListener,CancelBookingAdapter.OnItemClickListener{
    private Button imageViewClose;
    private Button buttonDone;
    RecyclerView recyclerView;
    CancelBookingAdapter adapter;
    private DBHelper dbHelper;
    private AlertUtils alertUtils;
    private RetrofitApiCall apiClient;
    /**
     * Assigned nowhere in the shown code.
     */
    private ArrayList<Integer> data;
    private LoaderDialog loaderDialog;
    /**
     * Read from the arguments in onCreate and sent as a string in the cancel request.
     */
    private long bookingId;
    /**
     * Null until a row is tapped, so the submit check treats "nothing chosen" as empty.
     */
    String reason;

    View rootView;

    public CancelBookingDialog() {

    }

    /**
     * Puts the id in the arguments Bundle so that onCreate can read it back after the fragment is
     * recreated; creating the dialog through this factory is what guarantees the "booking_id" key
     * exists.
     */
    public static CancelBookingDialog newInstance(long bookingId) {
        CancelBookingDialog fragmentFirst = new CancelBookingDialog();
        Bundle args = new Bundle();
        args.putLong("booking_id", bookingId);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("ContentValues", "onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");
        // Depends on arguments set by newInstance, because getArguments() returns null for an
        // instance built with the bare constructor.
        bookingId = getArguments().getLong("booking_id");

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A transparent window background lets the inflated layout's own background define what
        // the dialog looks like.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setCancelable(true);
        rootView = inflater.inflate(R.layout.select_reason_cancel, container);
        return rootView;
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loaderDialog = new LoaderDialog();
        alertUtils = new AlertUtils();
        // The helpers are built here, before initUI runs, because initUI reads reasons through
        // dbHelper straight away.
        dbHelper = new DBHelper(getActivity());
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);

        initUI(view);

    }

    private void initUI(View view) {
        recyclerView = view.findViewById(R.id.recyclerViewcancel);
        buttonDone = view.findViewById(R.id.submit_reason);
        imageViewClose = view.findViewById(R.id.cancel_reason);
        buttonDone.setOnClickListener(this);
        imageViewClose.setOnClickListener(this);
        // The reasons come from data cached under BOOKING_CANCELLATION_REASON, so the list shows
        // whatever was stored earlier, with no network round trip.
        ReasonListModel reasonListModel = (ReasonListModel) dbHelper.getOfflineData(OfflineDataType.BOOKING_CANCELLATION_REASON);
        List<Reason> reasonArrayList = reasonListModel.getData();

         adapter= new CancelBookingAdapter(getContext(),reasonArrayList);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Registering this dialog as the listener is what makes a row tap reach onItemClick and
        // fill `reason`.
        adapter.setOnItemClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_reason:
                CancelBookingDialog.this.getDialog().dismiss();
                break;
            case R.id.submit_reason:
                // TextUtils.isEmpty is true for both null and "", so submitting before any row is
                // tapped only shows a snackbar and sends nothing.
                if (TextUtils.isEmpty(reason)){
                    SnakeAlert.setSnake(getActivity(),  "Please select cancellation reason", rootView);
                    return;
                }
                if (NetworkAvailablity.chkStatus(getActivity())) {
                    // A fresh Retrofit service is created for each submit; the two literal
                    // arguments are sent exactly as written.
                    Call call = DataController.getRetrofitInstance().create(RetrofitApiCall.class)
                            .cancelBooking(String.valueOf(bookingId), reason,
                                    "scrapOff", "all");
                    Log.e("ContentValues", "Cancel : " + call.request().toString());
                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                            try {
                                // Non-2xx responses fall through with no message. Any exception
                                // while reading "message" or touching the activity is swallowed by
                                // the catch below.
                                if (response.isSuccessful()) {
                                    Log.e("ContentValues", "cancelBooking Response: " + response.body());
                                        alertUtils.showAlert("",
                                                response.body().getAsJsonObject().get("message").getAsString(), getActivity(), true);
                                        CancelBookingDialog.this.getDialog().dismiss();
                                        // After the dialog closes, this also pops the host
                                        // activity's current screen, so the user leaves the
                                        // booking view.
                                        getActivity().onBackPressed();

                                }
                            } catch (Exception e) {
                                // ignored
                            }

                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            Log.e("ContentValues", "deleteBooking Error: " + t.toString());
                            // getString and getActivity need an attached fragment, so a callback
                            // that arrives after detach does nothing.
                            if (!isAdded()) return;
                            // SocketException is reported as a connectivity problem. Every other
                            // failure shows the server-error text and is logged to Crashlytics
                            // twice: once wrapped with a label, and once as the original
                            // throwable.
                            if (t instanceof SocketException)
                                SnakeAlert.setSnake(getActivity(), getString(R.string.poor_internet_connection), rootView);

                            else {
                                SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                                Crashlytics.logException(new Throwable("cancelCustomerBooking " + t.toString()));
                                Crashlytics.logException(t);
                            }
                        }
                    });

                }else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);
                }
                break;
        }
    }

    @Override
    public void onItemClick(String reasonCancel, int position) {
        // Keeps only the most recent tap; position is not used.
        reason  = reasonCancel;
    }
}
