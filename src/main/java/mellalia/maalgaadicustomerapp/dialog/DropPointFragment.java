/*
 * Shows a cancelable, transparent dialog listing the intermediate drop points of the current
 * booking. On view creation it reads the landmark list from the shared DataController booking
 * model and hands it to DropPointAdapter. The adapter skips the first and last landmarks. The
 * factory stores its argument in the fragment arguments.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.Model.LandmarkModel;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.AlertUtils;
import mellalia.maalgaadicustomerapp.Utils.LoaderDialog;
import mellalia.maalgaadicustomerapp.controller.DataController;

import java.util.ArrayList;

public class  DropPointFragment extends DialogFragment {

    public static CancelBookingDialog mInstance;
    DropPointAdapter adapter;
    String reason;
    private Button buttonDone, imageViewClose;
    private AlertUtils alertUtils;
    private LoaderDialog loaderDialog;
    private RetrofitApiCall apiClient;
    private ArrayList<Integer> data;

    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Cancelable, so the customer can close the list with back or an outside touch.
        this.setCancelable(true);
        return inflater.inflate(R.layout.fragment_drop_point, container);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI(view);
    }

    private void initUI(View v) {
        recyclerView=v.findViewById(R.id.recyclerViewDropPoint);

        // The full landmark list of the shared booking model is passed in, and the adapter leaves
        // out the first and last entries. The list must hold at least two landmarks, or building
        // the adapter throws.
        ArrayList<LandmarkModel>list=DataController.getInstance().getBookingModel().getLandmarkList();

        adapter=new DropPointAdapter(getContext(),list);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }
    /**
     * Stores the given id in the arguments under "initial_progress" and returns the new dialog.
     */
    public static DropPointFragment newInstance(int fragId) {
        DropPointFragment frag = new DropPointFragment();
        Bundle args = new Bundle();
        args.putInt("initial_progress", fragId);
        frag.setArguments(args);
        return frag;
    }
}
