/*
 * Fragment that hosts a single-tab pager: its view holds a toolbar, a TabLayout and a ViewPager,
 * and onCreateView wires them together before returning. The toolbar title comes from the
 * nav_drawer_names string array, and the toolbar's navigation icon acts as back. Tab selection and
 * page swipes are kept in step in both directions, and the only page is a
 * PendingBilltyListFragment created by the inner adapter.
 */
package mellalia.maalgaadicustomerapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import mellalia.maalgaadicustomerapp.R;

import java.util.ArrayList;
import java.util.List;

public class NewTabLayoutFragment extends Fragment implements TabLayout.OnTabSelectedListener{

    public TabLayout tabLayout;
    private ViewPager viewPager;
    Toolbar toolbar;


    int tabIndex = 0;
    String arg;
    View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.fragment_view_pager, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // Both setup steps need the views looked up just above, so they must run after those
        // lookups.
        setupToolbar();
        setupViewPager();
        return view;
    }
    private void setupToolbar() {
        // Reads element 6 of the array, so the array needs at least seven entries or an
        // ArrayIndexOutOfBoundsException follows.
        toolbar.setTitle(getActivity().getResources().getStringArray(R.array.nav_drawer_names)[6]);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    public void setupViewPager() {
        tabLayout.addTab(tabLayout.newTab().setText("Pending POD"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The tab count is read after the tab is added, so the adapter reports one page; the child
        // fragment manager ties the page fragments to this fragment's lifecycle.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount(), tabLayout);
        viewPager.setAdapter(adapter);
        // Tab taps move the pager here, and the page-change listener below moves the tab indicator
        // when the user swipes.
        tabLayout.setOnTabSelectedListener(this);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // tabIndex stays 0 in this class, so the first page opens.
        viewPager.setCurrentItem(tabIndex);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());

    }



    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }




    @Override
    public void onResume() {
        super.onResume();

    }




    public class ViewPagerAdapter extends FragmentStatePagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String>  mFragmentTitleList = new ArrayList<>();
        int tabCount;
        TabLayout tabLayout;

        public ViewPagerAdapter(FragmentManager fm, int tabCount,TabLayout tabLayout) {
            super(fm);
            this.tabCount = tabCount;
            this.tabLayout = tabLayout;
        }

        @Override
        public Fragment getItem(int position) {
            // Only position 0 has a page; getCount matches the tab count, so the default branch is
            // not reached while there is one tab.
            switch (position) {
                case 0:
                    return new PendingBilltyListFragment();
               
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

    }



}
