/*
 * Shows one rate-card tab for each vehicle held by the DataController singleton. Each tab is
 * labelled with the vehicle name and given an icon chosen from the vehicle tag. The pager adapter
 * and the icon list both read that same vehicle list, so tab i, page i and icon i all refer to
 * vehicle i. That holds only while the list stays unchanged during setup.
 */
package mellalia.maalgaadicustomerapp.ratecard;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import mellalia.maalgaadicustomerapp.Model.Vehicle;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.controller.DataController;

import java.util.ArrayList;

public class RateCardFragment extends Fragment {

    private Toolbar mToolbar;

    private ArrayList<Integer> mImageArray;

    public static RateCardFragment newInstance() {
        RateCardFragment fragment = new RateCardFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_rate_card, container, false);
        // initialiseUI must run first, because setupToolbar dereferences mToolbar, which
        // initialiseUI assigns.
        initialiseUI(view);
        setupToolbar();
        return view;
    }

    private void initialiseUI(View view) {
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mImageArray = new ArrayList<>();
        // The icons are collected in list order so that their indexes line up with the tabs that
        // setupWithViewPager creates from the adapter.
        for(Vehicle v : DataController.getInstance().getVehicles()){
            mImageArray.add(getVehicleIconId(v));
        }

        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        viewPager.setAdapter(new RateCardFragmentPagerAdapter(getActivity(), getChildFragmentManager()));
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.sliding_tabs);
        // This creates one tab per adapter page, titled by getPageTitle. It must come before the
        // icon loop, otherwise getTabAt returns null.
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < mImageArray.size(); i++) {
            tabLayout.getTabAt(i).setIcon(mImageArray.get(i));

        }

    }

    private void setupToolbar() {
        // The title is entry 8 of the nav_drawer_names array, so reordering that array changes
        // this title.
        mToolbar.setTitle(getActivity().getResources().getStringArray(R.array.nav_drawer_names)[8]);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Tags are compared ignoring case, so "ace" selects the Tata Ace icon. "Supr" shares the Dost
     * icon, and any unmatched tag falls back to the loading-rickshaw icon. A null tag throws
     * NullPointerException.
     */
    private int getVehicleIconId(Vehicle vehicle){
       if(vehicle.getTag().equalsIgnoreCase("LR")){
           return R.drawable.ic_vehicle_loading_rickshow_covered;
       }else if(vehicle.getTag().equalsIgnoreCase("ACE")){
           return R.drawable.ic_vehicle_tata_ace_covered;
       }else if(vehicle.getTag().equalsIgnoreCase("Pkup")){
            return R.drawable.ic_vehicle_pickup_covered;
       }else if(vehicle.getTag().equalsIgnoreCase("Dost")){
           return R.drawable.ic_vehicle_dost_covered;
       }else if(vehicle.getTag().equalsIgnoreCase("Supr")) {
           return R.drawable.ic_vehicle_dost_covered;
       }else if(vehicle.getTag().equalsIgnoreCase("Bike")){
           return R.drawable.ic_vehicle_bike;
       }else{
           return R.drawable.ic_vehicle_loading_rickshow_covered;
       }
    }

    /**
     * Count, pages and titles are read live from DataController on every call, rather than from a
     * snapshot taken at construction.
     */
    public class RateCardFragmentPagerAdapter extends FragmentPagerAdapter{

        private Context mContext;

        public RateCardFragmentPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            mContext = context;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its vehicle through RateCardInfoFragment.newInstance, so the vehicle
            // travels in the page's arguments bundle.
            return RateCardInfoFragment.newInstance(DataController.getInstance().getVehicles().get(position));
        }

        @Override
        public int getCount() {
            return DataController.getInstance().getVehicles().size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return DataController.getInstance().getVehicles().get(position).getVehicleName();
        }
    }
}
