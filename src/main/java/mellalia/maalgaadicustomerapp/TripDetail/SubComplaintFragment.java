/*
 * Lists the sub issues of the complaint type currently stored in the DataController singleton and
 * opens the complaint form for the one the user taps. onCreate reads the trip id from preferences,
 * onCreateView finds the views and wires the toolbar, and onViewCreated fills the RecyclerView
 * from DataController and registers this fragment as the row click listener. While the fragment is
 * started, the host activity's action bar is hidden so the fragment's own toolbar takes its place;
 * onStop shows it again. A tap writes the chosen SubIssue back into DataController before the next
 * fragment is switched in, so the selection travels through that shared singleton rather than
 * through arguments.
 */
package mellalia.maalgaadicustomerapp.TripDetail;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.PreferenceConnector;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.controller.DataController;

import java.util.ArrayList;
import java.util.List;

public class SubComplaintFragment extends Fragment implements SubComplaintAdapter.OnItemClickListener {
    private List<SubIssue> mSubComplaintList;
    SubComplaintAdapter subComplaintAdapter;
    SubIssue subIssue;
    RecyclerView recyclerView;
    Context context;
    private String bookingId = "";
    public static SubComplaintFragment newInstance() {
        SubComplaintFragment fragment = new SubComplaintFragment();
        return fragment;
    }
    ActionBar actionBar;


    Toolbar toolbar;
    private View rootView;
    ComplaintModel complaintModel;
    ComplaintData complaintData;
    String Booking_id;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readLong falls back to 0 when no "trip_id" is stored, so Booking_id is then the string
        // "0", never null.
        Booking_id = String.valueOf(PreferenceConnector.readLong(getContext(), "trip_id", 0));
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_subcomplaint, container, false);
        initializeUI(rootView);
        // Must run after initializeUI, which assigns toolbar; called earlier, setupToolbar would
        // dereference a null toolbar.
        setupToolbar();
        return rootView;
    }

    /**
     * Casts the host to AppCompatActivity, so this fragment only works inside an activity of that
     * type that has a support action bar.
     */
    private void initializeUI(View view) {
        recyclerView = view.findViewById(R.id.mg_sub_complaint_recycler_view);
        toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        toolbar = rootView.findViewById(R.id.toolbar);
        actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        // Hidden here and again in onStart, so the bar stays hidden when the fragment returns from
        // the back stack without a new view.
        actionBar.hide();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));


        // Complaint data must already be set in DataController before this fragment is shown;
        // nothing here loads it.
        complaintData = DataController.getInstance().getComplaintData();
        mSubComplaintList = complaintData.getSubIssue();
        // A null sub-issue list is replaced by an empty one, so the adapter shows no rows instead
        // of receiving null.
        if (mSubComplaintList == null)
            mSubComplaintList = new ArrayList<>();
        // onViewCreated runs after onCreateView, so this complaint type title overwrites the
        // "Issue" title set in setupToolbar.
        toolbar.setTitle("" + complaintData.getComplaintType());

        subComplaintAdapter = new SubComplaintAdapter(mSubComplaintList, recyclerView, getActivity());
        recyclerView.setAdapter(subComplaintAdapter);
        subComplaintAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) getActivity()).getSupportActionBar().hide();
    }
    /**
     * Sets a provisional title and routes the toolbar's navigation icon to the activity's back
     * handling, which pops this fragment like the system back key.
     */
    private void setupToolbar() {
        toolbar.setTitle("Issue");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle navigation icon press
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Undoes the hide from onStart so screens shown after this fragment get the activity action
     * bar back.
     */
    @Override
    public void onStop() {
        super.onStop();
        ((MainActivity) getActivity()).getSupportActionBar().show();

    }
    // Opens the complaint form for the chosen sub issue
    @Override
    public void onItemClick(int pos, SubIssue subIssue) {
        AddComplaintFragment addComplaintFragment = new AddComplaintFragment();
        // Stored before the switch so the sub issue is already in DataController when the new
        // fragment is created and shown.
        DataController.getInstance().setSubIssue(subIssue);
        MainActivity.switchFragment(addComplaintFragment);

    }

    /**
     * Callback contract for list rows: a selection reports the row position with its SubIssue, and
     * a rebook request reports only an id.
     */
    public interface OnClickListener {
        void onItemClick(int pos, SubIssue subIssue);
        void onRebookClick(long id);
    }
}
