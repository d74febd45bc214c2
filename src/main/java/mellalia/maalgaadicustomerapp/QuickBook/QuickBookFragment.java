/*
 * Shows its own toolbar and hides the host activity's action bar between onStart and onStop. It
 * hosts the completed-trips list as a child fragment in quick_book_container, and the toolbar's
 * navigation icon forwards to the activity's back press.
 */
package mellalia.maalgaadicustomerapp.QuickBook;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import mellalia.maalgaadicustomerapp.R;

/**
 * Quick book: shows the customer's completed trips (CompletedQuickBookTripFragment), each of which
 * can be booked again.
 */
public class QuickBookFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";

    /**
     * param1 is stored in the arguments Bundle, which the framework keeps across fragment
     * recreation.
     */
    public static QuickBookFragment newInstance(String param1) {
        QuickBookFragment fragment = new QuickBookFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quick_book, container, false);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle("Quick Book");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // The child manager restores its fragments after recreation, so adding only when the
        // container is empty avoids stacking a second list.
        if (getChildFragmentManager().findFragmentById(R.id.quick_book_container) == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.quick_book_container, new CompletedQuickBookTripFragment())
                    .commit();
        }
        return view;
    }

    /**
     * The bar is hidden here and shown again in onStop, so the activity's own bar returns whenever
     * this screen leaves the foreground.
     */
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
}
