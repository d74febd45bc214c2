package mellalia.maalgaadicustomerapp.FavouriteDriver;

import android.support.v4.app.Fragment;

import mellalia.maalgaadicustomerapp.fragment.TabsFragment;

/**
 * Favourite drivers: the accepted drivers and the pending requests, one tab each.
 */
public class FavouriteDrivers extends TabsFragment {

    public FavouriteDrivers() {
        // Position 0 gives the accepted list; every other position falls through to the pending
        // list.
        super(3, "Accepted", "Pending");
    }

    @Override
    protected Fragment page(int position) {
        return position == 0 ? new AcceptedFragment() : new PendingFragment();
    }
}
