/*
 * Lets the user file a complaint about a trip and sends it to the server. Its issue, complaint and
 * booking come from the shared DataController singleton, which must be filled before the view is
 * created. onViewCreated sets the title, description and hint from the selected SubIssue, or fixed
 * "Other Issue" text when there is none. The register button checks the network and requires
 * non-blank text before addCustomerComplaint builds the request, partly from values stored in
 * PreferenceConnector. A successful reply is stored back in DataController and a popup is shown
 * whose button pops the back stack up to and including the CompleteTripDetail entry. Errors are
 * shown as snackbars.
 */
package mellalia.maalgaadicustomerapp.TripDetail;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddComplaintFragment extends Fragment {
    private View rootView;
    private RecyclerView recyclerView;
    private Button buttonRegister;
    private EditText editTextReason;
    private String message;
    private ComplaintModel complaintModel;
    private TextView textViewDescription;
    private TextView tvIssueTitle;
    private String complaintEtString;
    private RetrofitApiCall apiClient;
    private ComplaintModel complaint;
    BookingModel bookingModel;
    SubIssue subIssue;
    ComplaintData subComplaint;
    private String bookingId = "";
    private String customerId;
    LoaderDialog loaderDialog;
    ActionBar actionBar;
    Toolbar toolbar;
    List<SubIssue> subIssueList;
    List<ComplaintData> ComplaintDataList;
    AlertUtils alertUtils;
    Context mContext;


    /**
     * The SubIssue is stored under the key "subComplaint" and the ComplaintData under "complaint";
     * both types must be Serializable for putSerializable.
     */
    public static AddComplaintFragment newInstance(ComplaintData subComplaint, SubIssue sub, String bookingId) {
        Bundle args = new Bundle();
        args.putSerializable("subComplaint", sub);
        args.putSerializable("complaint", subComplaint);
        args.putString("bookingId", bookingId);

        AddComplaintFragment fragment = new AddComplaintFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Variant without a sub-issue; the ComplaintModel is stored under the same "complaint" key
     * that the other overload uses for ComplaintData.
     */
    public static AddComplaintFragment newInstance(ComplaintModel complaintModel, String bookingId) {
        Bundle args = new Bundle();
        args.putSerializable("complaint", complaintModel);
        args.putString("bookingId", bookingId);
        AddComplaintFragment fragment = new AddComplaintFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
        Log.e("response", "////////////");
        loaderDialog = new LoaderDialog();
        alertUtils = new AlertUtils();
        // Cached once while the fragment is attached; the click handler and the request callbacks
        // use this copy instead of calling getContext() each time.
        mContext = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_complaint, container, false);

        // initializeUI must come first because setupToolbar uses the toolbar it finds;
        // onViewCreated later replaces the "Issue" title.
        initializeUI(rootView);
        prepareDataList();
        setupToolbar();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        String id = "";
        id = String.valueOf(DataController.getInstance().getUserData()
                .getUser().getId());

        // These four fields are read from DataController; the arguments bundle is not consulted.
        subIssue = DataController.getInstance().getSubIssue();
        subComplaint = DataController.getInstance().getComplaintData();
        complaint = DataController.getInstance().getComplaintModel();
        bookingModel = DataController.getInstance().getBookingModel();


        // bookingModel is dereferenced here, so DataController must hold a booking before this
        // view is created.
        String bookingId = String.valueOf(bookingModel.getBookingId());
        String customerId = String.valueOf(bookingModel.getCustomerId());


        // With a sub-issue, the title, description and hint come from it; with none, fixed "Other
        // Issue" text is used and the description view is hidden.
        if (this.subIssue != null) {
            // The empty-string concatenation turns a null sub-complaint into the title "null"
            // instead of passing null.
            toolbar.setTitle("" + subIssue.getSubComplaint());

            tvIssueTitle.setText(subIssue.getSubComplaint());
            textViewDescription.setText(subIssue.getDescriptionText());
            editTextReason.setHint(subIssue.getHelpText());
        } else {
            toolbar.setTitle("Other Issue");
            tvIssueTitle.setText("Other Issue");
            textViewDescription.setVisibility(View.GONE);
            editTextReason.setHint("Help Text");
        }

        buttonRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Written back before the request because addCustomerComplaint reads the sub-issue
                // from DataController again.
                DataController.getInstance().setSubIssue(subIssue);

                // Trimming makes whitespace-only input count as empty: "   " becomes "" and
                // triggers the alert below.
                String strRemarks = editTextReason.getText().toString().trim();

                // The network is checked first, so with no connection the no-network snackbar wins
                // even when the text is empty.
                if (NetworkAvailablity.chkStatus(mContext)) {
                    if (strRemarks != null && !strRemarks.equals("")) {
                        addCustomerComplaint();
                    } else {
                        editTextReason.requestFocus();
                        alertUtils.showAlert("", "Please write your issue", mContext, false);
                    }
                } else {

                    SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);
                }
            }
        });
    }


    /**
     * Builds the complaint request, shows the loader and sends it asynchronously; the result is
     * handled entirely in the callback.
     */
    private void addCustomerComplaint() {

        ComplaintModel complaint = DataController.getInstance().getComplaintModel();

        ComplaintData complaintData = DataController.getInstance().getComplaintData();
        subIssue = DataController.getInstance().getSubIssue();

        Log.e("addCustomerComplaint", "booking" + String.valueOf(DataController.getInstance().getBookingModel().getBookingId()));

        // Calls getId on the ComplaintData from DataController, so that object must be non-null
        // when the button is pressed.
        String complaintSubId = String.valueOf(complaintData.getId());


        // Sent as typed, surrounding spaces included; only the emptiness check used the trimmed
        // text.
        String reason = editTextReason.getText().toString();

        // Each value is a long read from preferences and turned into a string, with the given
        // default when the key is absent; with no "complaint_type_id" stored, the server receives
        // "0".
        String resComplaintTypeId = String.valueOf(PreferenceConnector.readLong(getContext(), "complaint_type_id", 0L));
        String resCustomerId = String.valueOf(PreferenceConnector.readLong(getContext(), "customer_id", 123L));
        String resId = String.valueOf(PreferenceConnector.readLong(getContext(), "id", 123L));
        // DataController must also hold trip data here, or this dereference throws.
        String resTripId = String.valueOf(DataController.getInstance().getTripData().getTripId());

        Log.e("addCustomerComplaint", "bookingId" + resTripId);
        Log.e("addCustomerComplaint", "customer_id" + resCustomerId);
        Log.e("addCustomerComplaint", "id" + resId);
        Log.e("addCustomerComplaint", "complaint_sub_id" + resComplaintTypeId);
        Log.e("addCustomerComplaint", "reason" + reason);

        // Arguments are positional, so their order (customer, trip, id, complaint type, reason)
        // must match the parameter order of addCustomerComplaint in RetrofitApiCall.
        Call<AddComplaintModel> call = apiClient.addCustomerComplaint(resCustomerId, resTripId, resId, resComplaintTypeId, reason);

        loaderDialog.showDialog(getContext(), true);


        call.enqueue(new Callback<AddComplaintModel>() {
            @Override
            public void onResponse(Call<AddComplaintModel> call, Response<AddComplaintModel> response) {

                // Every exception in the callback is caught and shows the server error, as does an
                // unsuccessful response, whose body is null.
                try {
                    // Dismissing first means the loader is already closed if a later line throws
                    // into the catch block.
                    loaderDialog.dismissDialog(mContext);
                    Log.e("addCustomerComplaint", "////////////");
                    Log.e("re addCustomerComplaint", String.valueOf(response.body()));
                    if (response.isSuccessful()) {

                        // A missing success field in the JSON unboxes a null Boolean here and
                        // lands in the catch block.
                        if (response.body().getSuccess()) {
                            Log.e("response", String.valueOf(response.body().getSuccess()));
                            Log.e("re addCustomerComplaint", response.body().toString());
                            AddComplaintData data = response.body().getData();
                            // Stores the returned complaint in DataController so it outlives this
                            // fragment.
                            DataController.getInstance().setMdata(data);

                            String complaintId = String.valueOf(data.getComplaintId());


                            Log.e("complaintDetails", "onResponse: complaintDetails" + data.getReason());
                            // getActivity() returns null once the fragment is detached, so the
                            // popup is shown only while it is still added.
                            if (!isAdded()) return;
                            showConfirmComplaintPopup("", response.body().getMessage(), getActivity(), false);


                        } else {
                            loaderDialog.dismissDialog(mContext);
                            if (!isAdded()) return;
                            // When the server reports failure, its own message is shown rather
                            // than the generic server error.
                            SnakeAlert.setSnake(getActivity(), response.body().getMessage(), rootView);
                        }

                    } else {

                        loaderDialog.dismissDialog(mContext);
                        if (!isAdded()) return;
                        SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                    }

                } catch (Exception e) {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                }
            }

            @Override
            public void onFailure(Call<AddComplaintModel> call, Throwable t) {
                loaderDialog.dismissDialog(mContext);


                if (!isAdded()) return;
                // A SocketException is reported as a poor connection; any other failure shows the
                // server error and sends Crashlytics both a tagged throwable and the original one.
                if (t instanceof SocketException) {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.poor_internet_connection), rootView);
                } else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);

                    Crashlytics.logException(new Throwable("addComplaint " + t.toString()));
                    Crashlytics.logException(t);
                }
            }
        });
    }

    /**
     * Builds a titleless dialog with a transparent window background, so the layout's own shape
     * shows; with canCancelable false, only the yes button closes it.
     */
    private void showConfirmComplaintPopup(String title, String message, FragmentActivity activity, boolean canCancelable) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.popup_confirm_complaint);
        dialog.setCancelable(canCancelable);

        final Button buttonStartTrip = (Button) dialog.findViewById(R.id.button_yes);
        final LinearLayout titleContainer = (LinearLayout) dialog.findViewById(R.id.title_container);
        final TextView textViewMsg = (TextView) dialog.findViewById(R.id.textView_message);
        textViewMsg.setText(message);

        buttonStartTrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Pops every entry above the most recent one named after CompleteTripDetail, and
                // that entry too; if no entry has that name, nothing is popped.
                getActivity().getSupportFragmentManager().popBackStack(CompleteTripDetail.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);

            }
        });
        dialog.show();
    }


    /**
     * A general alert with the same yes-button behaviour. TextUtils.isEmpty is true for null, so
     * the first branch runs only for "", and a null title reaches the else branch with an empty
     * title shown.
     */
    private void show(String title, String message, FragmentActivity activity, boolean canCancelable) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.alert_popup);
        // Neither the back button nor a touch outside closes it; only the yes button does.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        final Button buttonStartTrip = (Button) dialog.findViewById(R.id.button_yes);
        final LinearLayout titleContainer = (LinearLayout) dialog.findViewById(R.id.title_container);
        final TextView textViewTitle = (TextView) dialog.findViewById(R.id.textView_title);
        final TextView textViewMsg = (TextView) dialog.findViewById(R.id.textView_message);


        textViewMsg.setText(message);

        if (title != null && TextUtils.isEmpty(title)) {
            // INVISIBLE keeps the title's space in the layout, and the message gets a background
            // with rounded top corners in its place.
            titleContainer.setVisibility(View.INVISIBLE);
            textViewMsg.setBackgroundResource(R.drawable.bg_popup_white_background_round_top);
        } else {
            titleContainer.setVisibility(View.VISIBLE);
            textViewMsg.setBackgroundResource(R.drawable.background_white);
            textViewTitle.setText(title);
        }

        buttonStartTrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                getActivity().getSupportFragmentManager().popBackStack(CompleteTripDetail.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);

            }
        });
        dialog.show();
    }

    private void initializeUI(View view) {

        // Hides the activity's action bar as soon as the view is built, before onStart hides it
        // again; the cast requires MainActivity as host.
        actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        actionBar.hide();

        toolbar = (Toolbar) view.findViewById(R.id.toolbar_add);
        textViewDescription = (TextView) view.findViewById(R.id.mg_add_complaint_desc_tv);
        editTextReason = (EditText) view.findViewById(R.id.mg_add_complaint_desc_et1);
        buttonRegister = (Button) view.findViewById(R.id.mg_add_complaint_btn);
        tvIssueTitle = (TextView) view.findViewById(R.id.mg_issue_title_new);
        editTextReason.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // Created unconditionally here, so addCustomerComplaint can rely on apiClient once the
        // view exists.
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(tvIssueTitle, InputMethodManager.SHOW_IMPLICIT);

    }


    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) getActivity()).getSupportActionBar().hide();
    }

    private void setupToolbar() {
        toolbar.setTitle("Issue");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        ((MainActivity) getActivity()).getSupportActionBar().show();
    }

    private void prepareDataList() {

    }


}
