/*
 * Lets the user pick one tip amount from a horizontal list and confirm it, then hands the amount
 * back through a static listener. The tip options come from the app config for the vehicle of the
 * fixed booking held in DataController. The adapter reports taps by position, which onViewCreated
 * turns into a rupee value in tipInRs. newInstance records the dialog that opened this one in a
 * static field, and onClick dismisses both dialogs before calling the listener set through
 * setOnTipAddedListener, so both static setters must run before the user confirms.
 */
package mellalia.maalgaadicustomerapp.fixedbooking;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.AlertUtils;
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
import mellalia.maalgaadicustomerapp.Utils.SnakeAlert;
import mellalia.maalgaadicustomerapp.Utils.Utils;
import mellalia.maalgaadicustomerapp.controller.DataController;

import com.google.gson.JsonArray;

public class FixedAddTipDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Static, so every instance of this dialog shares the parent passed to the latest newInstance
     * call; onClick dismisses that parent when a tip is accepted.
     */
    private static DialogFragment mDialogFragment;
    View rootView;
    private static OnTipSelectedListener mListener;
    private  JsonArray data;
    private Button buttonAddTip;

    private TextView textViewTotalTip;
    private int oldTip;
    /**
     * Stays 0 until a list item is tapped, and onClick treats 0 as no tip chosen.
     */
    private int tipInRs=0;
    FixedTipAdapter horizontalAdapter;
    private ImageView imageViewClose;
    private static Context mContext;
    private AlertUtils alertUtils;
    RecyclerView recyclerView;


    /**
     * The parent dialog goes into a static field rather than the arguments Bundle, while oldTip
     * goes into the Bundle and is read back in onCreate.
     */
    public static FixedAddTipDialogFragment newInstance(DialogFragment mDialogFragment, int oldTip) {

        FixedAddTipDialogFragment.mDialogFragment = mDialogFragment;

        FixedAddTipDialogFragment frag = new FixedAddTipDialogFragment();
        Bundle args = new Bundle();
        args.putInt("old_tip", oldTip);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        oldTip = getArguments().getInt("old_tip");
        alertUtils = new AlertUtils();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.popup_add_tip, container);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so back presses and outside taps don't close it; only the close icon or
        // an accepted tip does.
        this.setCancelable(false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initUI(view);
        data = initData();
        horizontalAdapter=new FixedTipAdapter(data, getActivity(),buttonAddTip);

        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(horizontalLayoutManagaer);
        recyclerView.setAdapter(horizontalAdapter);
        recyclerView.setHasFixedSize(true);

        textViewTotalTip.setText("Total tip: " + tipInRs);
        // With no tip options the button keeps the label from the layout; otherwise it starts as
        // "Add Tip ₹ 0".
        if(data.size()!=0) {
            buttonAddTip.setText("Add Tip ₹ " + tipInRs);
        }
        horizontalAdapter.setOnItemClickListener(new FixedTipAdapter.OnItemSelectedListener() {
            @Override
            public void onTipAdded(int position) {
                // The position indexes the same JsonArray the adapter was built from, so for
                // options [10, 20, 50] a tap on position 1 sets tipInRs to 20.
                tipInRs=data.get(position).getAsInt();
                textViewTotalTip.setText("Total tip: " + tipInRs);

            }
        });
    }

    private void initUI(View view) {
        buttonAddTip = (Button) view.findViewById(R.id.button_add_tip);
        textViewTotalTip = (TextView) view.findViewById(R.id.textView_total_tip);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        imageViewClose = (ImageView) view.findViewById(R.id.image_close);

        buttonAddTip.setOnClickListener(this);
        imageViewClose.setOnClickListener(this);
    }

    private JsonArray initData() {
        // Tip options depend on the vehicle of the fixed booking being booked.
        JsonArray tipData=DataController.getInstance().getAppConfig().getTipArray(DataController.getInstance().getFixedBookingModel().getVehicleId());
        // A missing tip array becomes an empty one, so the adapter and data.size() never get null.
        return tipData!=null?tipData:new JsonArray();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_add_tip:
                // The checks run in order: network, then a tip chosen, then a listener present and
                // the tip within the configured maximum. With a maximum of 50, a tip of 30 closes
                // both dialogs before the listener receives it, while 60 shows "More than 50 Rs
                // tip is not allowed".
                if (NetworkAvailablity.chkStatus(mContext)) {
                    if (tipInRs != 0) {
                        if (mListener != null && tipInRs <= DataController.getInstance().getAppConfig().getMaxTip()) {
                            getDialog().dismiss();
                            mDialogFragment.dismiss();
                            mListener.onTipAdded(tipInRs);
                        }
                        else{
                            alertUtils.showAlert("","More than "+DataController.getInstance().getAppConfig().getMaxTip()+" Rs tip is not allowed",getActivity(),true);
                        }
                    } else {
                        Utils.showToast(getContext(), "Please add tip");
                    }
                }else {
                    SnakeAlert.setSnake(getActivity(),getString(R.string.no_network_connection),rootView);
                }

                break;

            case R.id.image_close:
                getDialog().dismiss();
                break;
        }

    }

    //Interface for passing selected tip to booking
    public interface OnTipSelectedListener {
        void onTipAdded(int tipInRs);
    }

    //Tip interface responsible for calling listener while adding tip click
    public static void setOnTipAddedListener(OnTipSelectedListener listener) {
        // Static, so a listener set once serves every later instance until it is replaced.
        mListener = listener;
    }

}
