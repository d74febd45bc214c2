/*
 * Shows the details of one complaint chosen from the tracking list. setUpUi reads the complaint
 * from the DataController singleton, where the tracking screen stores it before opening this
 * fragment, and fills the title, status, complaint and sub-complaint texts from it. The solution
 * section appears only when the feedback is something other than "NA". While the fragment is
 * started, the host MainActivity's support action bar is hidden and the fragment's own toolbar,
 * with a back arrow, takes its place.
 */
package mellalia.maalgaadicustomerapp.complain;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.AlertUtils;
import mellalia.maalgaadicustomerapp.Utils.LoaderDialog;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.complain.Model.ComplainDataModel;
import mellalia.maalgaadicustomerapp.controller.DataController;

public class ComplaintSolutionFragment extends Fragment {
    private View view;
    private LoaderDialog loaderDialog;
    private Toolbar mToolbar;
    private TextView mSolutionTitleTv;
    private TextView mComplaintTv;
    private TextView mSubcomplaintTv;
    private TextView mSolutionDescTv;
    private TextView mComplainStatusTV;
    private TextView mComplainTitleTv;
    private TextView mTvComplaintStatus;
    private AlertUtils alertUtils;
    private LinearLayout linearLayout;


    public ComplaintSolutionFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_complaint_solution, container, false);
       mToolbar =  view.findViewById(R.id.toolbar);
       loaderDialog = new LoaderDialog();
       alertUtils = new AlertUtils();
        // setUpUi must run after the layout is inflated into view, because every lookup it makes
        // goes through that field.
        setUpUi();
        setupToolbar();
        return view;
    }

    private void setupToolbar() {
        mToolbar.setTitle("");
        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.arrow_back));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow uses the activity's back handling, which returns to the tracking
                // list when this fragment was opened through that screen's back-stack transaction.
                getActivity().onBackPressed();
            }
        });
    }

    private void setUpUi() {
        mComplainTitleTv = view.findViewById(R.id.complain_title_tv);
        mTvComplaintStatus = view.findViewById(R.id.tv_complaint_status);
        mComplainStatusTV = view.findViewById(R.id.complain_status_TV);
        mComplaintTv = view.findViewById(R.id.complaint_tv);
        mSubcomplaintTv = view.findViewById(R.id.subcomplaint_tv);
        mSolutionTitleTv = view.findViewById(R.id.solution_title_tv);
        mSolutionDescTv = view.findViewById(R.id.solution_desc_tv);
        linearLayout = view.findViewById(R.id.compalint_sol_linear);
        // The heading above the solution shows the logged-in customer's name from DataController,
        // not a field of the complaint.
        mSolutionTitleTv.setText(DataController.getInstance().getUserData().getUser().getCustName());

        ComplainDataModel trackComplain = DataController.getInstance().getTrackComplainDataList();
        // With no stored complaint, the views keep whatever their layout defines.
        if (trackComplain != null) {
            mComplainTitleTv.setText("Complaints #" + trackComplain.getId());
            mComplainStatusTV.setText(trackComplain.getTitleMessage());
            mComplaintTv.setText(trackComplain.getComplaintTitle());
            mSubcomplaintTv.setText(trackComplain.getSubComplaintTitle());
            // Feedback equal to the exact, case-sensitive string "NA" removes the whole solution
            // layout with GONE instead of leaving an empty block.
            if(!trackComplain.getFeedback().equals("NA")){
                linearLayout.setVisibility(View.VISIBLE);
                mSolutionDescTv.setText(trackComplain.getFeedback());
            }else{
                linearLayout.setVisibility(View.GONE);
            }

            // Uses the same status styling as the list rows in ComplaintBookingAdapter, so a
            // complaint looks alike on both screens.
            if (trackComplain.getStatus().equalsIgnoreCase("Resolved")) {
                mTvComplaintStatus.setBackgroundResource(R.drawable.bg_green_rounded);
                mTvComplaintStatus.setText("" + trackComplain.getStatus().toUpperCase());
            } else {
                mTvComplaintStatus.setBackgroundResource(R.drawable.shap);
                mTvComplaintStatus.setText("" + trackComplain.getStatus().toUpperCase());
            }
        }
    }

    /**
     * The activity's action bar is hidden in onStart and shown again here, so it is out of the way
     * only while this fragment is started.
     */
    @Override
    public void onStop() {
        super.onStop();
        ((MainActivity) getActivity()).getSupportActionBar().show();
    }

    @Override
    public void onStart() {
        super.onStart();

        ((MainActivity) getActivity()).getSupportActionBar().hide();

    }
}
