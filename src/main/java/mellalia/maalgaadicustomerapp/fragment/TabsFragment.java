/*
 * Base for tabbed drawer screens. A subclass passes its title index and tab labels to the
 * constructor and builds each page in page(position). The pager has one page per label. The two
 * listeners keep tab and pager in step both ways: selecting a tab moves the pager, and swiping the
 * pager selects the tab.
 */
package mellalia.maalgaadicustomerapp.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import mellalia.maalgaadicustomerapp.R;

/**
 * A drawer screen with its own toolbar, titled by its entry of nav_drawer_names, and one pager
 * page per tab. The activity's action bar is hidden while it shows.
 */
public abstract class TabsFragment extends Fragment implements TabLayout.OnTabSelectedListener {

    private final int titleIndex;
    private final String[] tabs;
    private ViewPager viewPager;

    /**
     * titleIndex must be a valid index into nav_drawer_names. The order of tabs gives both the tab
     * order and the page positions.
     */
    protected TabsFragment(int titleIndex, String... tabs) {
        this.titleIndex = titleIndex;
        this.tabs = tabs;
    }

    /** The page of the tab at this position. */
    protected abstract Fragment page(int position);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_pager, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // The title comes from the drawer names; for example, titleIndex 2 picks the third entry.
        toolbar.setTitle(getActivity().getResources().getStringArray(R.array.nav_drawer_names)[titleIndex]);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's navigation icon acts like the back button.
                getActivity().onBackPressed();
            }
        });
        for (String tab : tabs) {
            tabLayout.addTab(tabLayout.newTab().setText(tab));
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The child fragment manager makes the pages children of this fragment rather than of the
        // activity. getItem asks page(position) for positions 0 to tabs.length - 1.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return page(position);
            }

            @Override
            public int getCount() {
                return tabs.length;
            }
        });
        tabLayout.addOnTabSelectedListener(this);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
    }

    @Override
    public void onStop() {
        super.onStop();
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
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
}
