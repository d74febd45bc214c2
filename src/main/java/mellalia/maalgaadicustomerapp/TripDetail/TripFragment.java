package mellalia.maalgaadicustomerapp.TripDetail;

import android.support.v4.app.Fragment;

import mellalia.maalgaadicustomerapp.fixedbooking.FixedFragment;
import mellalia.maalgaadicustomerapp.fragment.TabsFragment;

/**
 * My Trips: the running, the completed and the fixed trips, one tab each.
 */
public class TripFragment extends TabsFragment {

    public TripFragment() {
        // The titles' order must match the positions handled in page().
        super(1, "Running", "Completed", "Fixed");
    }

    @Override
    protected Fragment page(int position) {
        // 0 is Running and 1 is Completed; any other position gets Fixed.
        return position == 0 ? new RunningTripFragment() : position == 1 ? new CompletedTripFragment() : new FixedFragment();
    }
}
