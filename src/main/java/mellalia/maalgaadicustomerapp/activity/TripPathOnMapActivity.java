/*
 * Draws one booking's trip on a Google map. onCreate reads the extras and asks for the map
 * asynchronously. onMapReady then stores mMap, adds the pickup, drop and driver markers, centres
 * on the pickup and, when the network is up, fetches the route. The route callback adds a dot for
 * each point and appends their count to the info text. addMarker draws on mMap, so it works only
 * after onMapReady has run; that is why getTripRoute is called from there alone.
 */
package mellalia.maalgaadicustomerapp.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.Model.triproute.DtcRoutesItem;
import mellalia.maalgaadicustomerapp.Model.triproute.RoutesItem;
import mellalia.maalgaadicustomerapp.Model.triproute.TripRoute;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.LoaderDialog;
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
import mellalia.maalgaadicustomerapp.Utils.SnakeAlert;
import mellalia.maalgaadicustomerapp.controller.DataController;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.net.SocketException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows a trip on the map: pickup, drop and (when known) driver markers from the extras, then the
 * points of the trip's route from getRouteTrip.
 */
public class TripPathOnMapActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Anchor view for the SnakeAlert messages.
     */
    View rootView;
    TextView tripInfoTxt;
    private GoogleMap mMap;
    private LoaderDialog loaderDialog;
    private RetrofitApiCall apiClient;
    private String bookingId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_path_on_map);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#000000'>Trip Route</font>"));
        rootView = getWindow().getDecorView().getRootView();

        loaderDialog = new LoaderDialog();
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
        // Read once here; it labels the info text and is the key of the route request.
        bookingId = getIntent().getStringExtra("bookingId");

        tripInfoTxt = (TextView) findViewById(R.id.trip_info_txt);
        tripInfoTxt.setText("Booking #" + bookingId + "\nDriver: " + getIntent().getStringExtra("driverName")
                + "\nStatus: " + getIntent().getStringExtra("status"));

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.trip_path_map);
        // The map arrives in onMapReady, and nothing is drawn before then.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Only the pickup position is kept, because the camera centres on it.
        LatLng pickup = addMarker(getIntent().getStringExtra("pickupLat"), getIntent().getStringExtra("pickupLng"), R.drawable.marker_green);
        addMarker(getIntent().getStringExtra("dropLat"), getIntent().getStringExtra("dropLng"), R.drawable.marker_red);
        addMarker(getIntent().getStringExtra("driverLat"), getIntent().getStringExtra("driverLng"), R.drawable.ic_vehicle_pickup);
        // With no usable pickup, the camera stays where the map starts.
        if (pickup != null) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pickup, 13f));
        }
        if (NetworkAvailablity.chkStatus(this)) {
            getTripRoute();
        } else {
            SnakeAlert.setSnake(this, getString(R.string.no_network_connection), rootView);
        }
    }

    /**
     * Adds a marker for coordinates passed as text; empty, unparsable or "0.0" values add none.
     */
    private LatLng addMarker(String lat, String lng, int icon) {
        try {
            // A missing extra is caught too. parseDouble throws NullPointerException for null and
            // NumberFormatException for "" or other text.
            LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
            // A point is rejected only when both coordinates are zero; a point such as 0, 77.2 is
            // still drawn.
            if (latLng.latitude == 0 && latLng.longitude == 0) {
                return null;
            }
            mMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(icon)));
            return latLng;
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    private void getTripRoute() {
        loaderDialog.showDialog(this, false);
        apiClient.getTripRoute(bookingId).enqueue(new Callback<TripRoute>() {
            @Override
            public void onResponse(Call<TripRoute> call, Response<TripRoute> response) {
                // Dismissed first so the loader closes on every path through the response.
                loaderDialog.dismissDialog(TripPathOnMapActivity.this);
                // Any exception while reading the body, such as a null body, is caught and only
                // printed. Markers added before it stay on the map.
                try {
                    if (response.isSuccessful()) {
                        if (response.body().isSuccess() && response.body().getData() != null) {
                            // Counts only markers actually drawn. For example, 4 route items with
                            // one empty lat plus 2 dtc items gives "Route points: 5".
                            int points = 0;
                            if (response.body().getData().getRoutes() != null) {
                                for (RoutesItem item : response.body().getData().getRoutes()) {
                                    if (addMarker(item.getLat(), item.getLng(), R.drawable.green_dot) != null) {
                                        points++;
                                    }
                                }
                            }
                            // These points get red dots and the first list gets green ones, so the
                            // two kinds can be told apart on the map.
                            if (response.body().getData().getDtcRoutes() != null) {
                                for (DtcRoutesItem item : response.body().getData().getDtcRoutes()) {
                                    if (addMarker(item.getLat(), item.getLng(), R.drawable.red_dot) != null) {
                                        points++;
                                    }
                                }
                            }
                            tripInfoTxt.append("\nRoute points: " + points);
                        } else {
                            // Shows the server's own message when it reports failure or sends no
                            // data.
                            SnakeAlert.setSnake(TripPathOnMapActivity.this, response.body().getMessage(), rootView);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<TripRoute> call, Throwable t) {
                loaderDialog.dismissDialog(TripPathOnMapActivity.this);
                // Connection-level errors get the poor-connection text. Everything else counts as
                // a server error and is logged twice: once as a tagged summary and once as the
                // original throwable.
                if (t instanceof SocketException || t instanceof UnknownHostException) {
                    SnakeAlert.setSnake(TripPathOnMapActivity.this, getString(R.string.poor_internet_connection), rootView);
                } else {
                    SnakeAlert.setSnake(TripPathOnMapActivity.this, getString(R.string.server_error), rootView);
                    Crashlytics.logException(new Throwable("getRouteTrip " + t.toString()));
                    Crashlytics.logException(t);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported handled, but only home closes the screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return true;
    }
}
