/*
 * Shows a language screen with a toolbar and two switches, and does not read or write the Setting
 * data used by the other settings fragments. onCreateView inflates the layout, runs initializeUi
 * to find the toolbar and both switches, and then runs setupToolbar, which needs that toolbar.
 * Unlike the other settings screens, the switches are wired with no network check. The host's
 * action bar is hidden between onStart and onStop.
 */
package mellalia.maalgaadicustomerapp.Setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.AlertUtils;
import mellalia.maalgaadicustomerapp.activity.MainActivity;

public class LanguageFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private LinearLayout linearLayout;
    private Toolbar mToolbar;

    private AlertUtils alertUtils;
    SwitchCompat switch_english,switch_hindi;


    public LanguageFragment() {
        // Required empty public constructor
    }

    /**
     * Sets no arguments; the public no-arg constructor lets the system recreate the fragment.
     */
    public static LanguageFragment newInstance() {
        LanguageFragment fragment = new LanguageFragment();
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
View rootview =inflater.inflate(R.layout.fragment_language, container, false);
        new AlertUtils();
        // initializeUi must run first, since it assigns the mToolbar that setupToolbar uses.
        initializeUi(rootview);
        setupToolbar();
        return rootview;
    }

    private void setupToolbar() {
        mToolbar.setTitle(getActivity().getResources().getString(R.string.language));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Defers to the activity's back handling to leave the screen.
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Requires a MainActivity host; its action bar is hidden while this fragment's own toolbar is
     * showing.
     */
    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity)getActivity()).getSupportActionBar().hide();
    }

    /**
     * Shows the action bar again when the fragment stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        ((MainActivity)getActivity()).getSupportActionBar().show();
    }
    private void initializeUi(View rootview) {
        mToolbar = (Toolbar) rootview.findViewById(R.id.toolbar);
        // Both switches are looked up and wired whatever the network state. The padding of 40 is
        // the pixel gap between each label and its switch.
        SwitchCompat englishSwitch=(SwitchCompat)rootview.findViewById(R.id.switch_english);
        englishSwitch.setSwitchPadding(40);
        englishSwitch.setOnCheckedChangeListener(this);
        SwitchCompat hindiSwitch=(SwitchCompat)rootview.findViewById(R.id.switch_hindi);
        hindiSwitch.setSwitchPadding(40);
        hindiSwitch.setOnCheckedChangeListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        buttonView.getId();
    }

    @Override
    public void onClick(View v) {

    }
}
