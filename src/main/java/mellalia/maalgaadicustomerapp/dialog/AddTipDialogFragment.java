/*
 * A non-cancelable dialog that lets the user choose a trip tip from amounts set in the app config
 * for the currently selected vehicle category. The list comes from DataController, is shown in a
 * horizontal RecyclerView through TipAdapter, and the tapped amount is kept in tipInRs. When Add
 * Tip is pressed with a network connection, a non-zero amount, a registered listener and an amount
 * no higher than the config's maximum, the amount goes to the static listener. Then this dialog is
 * dismissed, followed by the parent dialog given to newInstance. The parent dialog and the
 * listener are static, so they are shared by every instance until they are replaced.
 */
package mellalia.maalgaadicustomerapp.dialog;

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

public class AddTipDialogFragment extends DialogFragment implements View.OnClickListener {

    View rootView;
    /**
     * Static, so the parent dialog passed to the latest newInstance call is the one dismissed,
     * whichever instance is showing.
     */
    private static DialogFragment mDialogFragment;
    private static OnTipSelectedListener mListener;
    /**
     * In whole rupees; it stays 0 until a row is tapped, and 0 blocks the Add Tip action.
     */
    private int tipInRs = 0;
    private Button buttonAddTip;
    private TextView textViewTotalTip;
    private RecyclerView recyclerView;
    private TipAdapter horizontalAdapter;
    private Context mContext;
    private int oldTip;
    private JsonArray data;
    private ImageView imageViewClose;

    private AlertUtils alertUtils;

    /**
     * The given tip goes into the arguments under "old_tip", where it survives the fragment being
     * recreated.
     */
    public static AddTipDialogFragment newInstance(DialogFragment fragment, int tip) {
        mDialogFragment = fragment;
        AddTipDialogFragment addTipDialogFragment = new AddTipDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("old_tip", tip);
        addTipDialogFragment.setArguments(bundle);
        return addTipDialogFragment;
    }

    public static void setOnTipAddedListener(OnTipSelectedListener listener) {
        mListener = listener;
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
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog can then be closed only by the close icon or by a tip that passes the checks
        // in onClick.
        setCancelable(false);

        rootView = inflater.inflate(R.layout.popup_add_tip, container);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI(view);

        // The data must exist before the adapter is built, and the adapter also receives the
        // button along with it.
        data = initData();
        horizontalAdapter = new TipAdapter(data, getActivity(), buttonAddTip);
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(horizontalLayoutManager);
        recyclerView.setAdapter(horizontalAdapter);
        recyclerView.setHasFixedSize(true);


        textViewTotalTip.setText("Total tip: " + tipInRs);
        if (data.size() != 0) {
            // tipInRs is still 0 here, so the label reads "Add Tip ₹ 0". It is set only when there
            // are amounts to pick from; the tap handler below updates only the total text.
            buttonAddTip.setText("Add Tip ₹ " + tipInRs);
        }


        horizontalAdapter.setOnItemClickListener(new TipAdapter.OnItemSelectedListener() {
            @Override
            public void onTipAdded(int position) {
                // Reads the element at the tapped index as an int. For example, with amounts [10,
                // 20, 50], tapping position 1 sets tipInRs to 20.
                tipInRs = data.get(position).getAsInt();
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
        long vehicle_id = DataController.getInstance().getBookingModel().getSelectedVehicleCategory();
        JsonArray tipArray = DataController.getInstance().getAppConfig().getTipArray(vehicle_id);
        // A missing array becomes an empty one, so the size check and the adapter never see null.
        return tipArray != null ? tipArray : new JsonArray();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.button_add_tip:
                // Checks run in order: network first, then a non-zero tip, then the listener and
                // the maximum. For example, with a maximum of 100 and tipInRs of 150, the alert
                // reads "More than 100 Rs tip is not allowed".
                if (NetworkAvailablity.chkStatus(mContext)) {
                    if (tipInRs != 0) {

                        if (mListener != null && tipInRs <= DataController.getInstance().getAppConfig().getMaxTip()) {
                            mListener.onTipAdded(tipInRs);
                            // This dialog closes before the parent one, and only after the
                            // listener has received the amount.
                            getDialog().dismiss();

                            if (mDialogFragment != null) {
                                mDialogFragment.dismiss();
                            }
                        } else {
                            alertUtils.showAlert("", "More than " + DataController.getInstance().getAppConfig().getMaxTip() + " Rs tip is not allowed", getActivity(), true);
                        }
                    } else {
                        Utils.showToast(getContext(), "Please add tip");
                    }
                } else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);
                }
                break;
            case R.id.image_close:
                getDialog().dismiss();

        }
    }

    public interface OnTipSelectedListener {
        void onTipAdded(int tip);
    }
}
