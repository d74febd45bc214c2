/*
 * Checks and requests the fine-location and phone-state permissions, either through an activity or
 * through a fragment. The constructor used decides which requests work: the activity constructor
 * keeps the activity for requestPermissionForLocation and requestPermissionForReadPhone, and the
 * fragment constructor keeps the fragment for requestPermissionForFragmentLocation. Both keep a
 * context for the checks.
 */
package mellalia.maalgaadicustomerapp.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks and requests. The request codes are the ones the callers' own
 * onRequestPermissionsResult handle: 4 for read phone state (activity) and for location asked
 * by a fragment, 6 for location asked by an activity.
 */
public class MarshMallowPermission {

    private static final int READ_PHONE_PERMISSION_REQUEST_CODE = 4;
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 6;
    private static final int FRAGMENT_LOCATION_PERMISSION_REQUEST_CODE = 4;

    private Activity activity;
    private Context context;
    private Fragment fragment;

    /**
     * The activity also serves as the context for the checks.
     */
    public MarshMallowPermission(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    public MarshMallowPermission(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * Only fine location is checked, though the requests ask for both fine and coarse.
     */
    public boolean checkPermissionForLocation() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean checkPermissionForReadPhone() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissionForLocation() {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
    }

    public void requestPermissionForFragmentLocation() {
        // Asking through the fragment sends the result to the fragment's own
        // onRequestPermissionsResult.
        fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, FRAGMENT_LOCATION_PERMISSION_REQUEST_CODE);
    }

    public void requestPermissionForReadPhone() {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE},
                READ_PHONE_PERMISSION_REQUEST_CODE);
    }
}
