/*
 * Loads the customer's saved places from the backend once at start, then on each text change
 * cancels any earlier suggestion request and asks the Maps base URL for new ones, handing the
 * results to FavoriteLocationAdapter.filter. A tapped row needs coordinates: favourites carry them
 * as strings, while suggestions are geocoded by their text first. sendResult then packs the
 * choice, its coordinates and the city id found for them into the result Intent and finishes.
 * datumList holds the favourites and is replaced, along with a new adapter, when the backend
 * answers. suggestionCall holds the one autocomplete request that may still be in flight.
 */
package mellalia.maalgaadicustomerapp.LocationSearch;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.Model.geocode.GeocodeResponse;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.AppConstants;
import mellalia.maalgaadicustomerapp.Utils.LoaderDialog;
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
import mellalia.maalgaadicustomerapp.Utils.PreferenceConnector;
import mellalia.maalgaadicustomerapp.Utils.SnakeAlert;
import mellalia.maalgaadicustomerapp.Utils.Utils;
import mellalia.maalgaadicustomerapp.controller.DataController;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Pickup or drop search: lists the customer's favourite places and, as the user types, the place
 * suggestions. The chosen place goes back as "selected_landmark", "selected_latitude",
 * "selected_longitude", "is_favorite_location", "selected_model" (the Datum) and "city_id".
 */
public class SearchLocationActivity extends AppCompatActivity implements FavoriteLocationAdapter.OnItemClickListener {

    private View rootView;
    private EditText searchEt;
    private RecyclerView recyclerView;
    private FavoriteLocationAdapter adapter;
    /**
     * Favourites from the backend. onItemClick reads tapped rows from this list by position, and
     * setAdapter swaps in a new list rather than changing this one.
     */
    private ArrayList<Datum> datumList = new ArrayList<>();
    private RetrofitApiCall apiClient;
    /**
     * A second client is built here for the Maps base URL, with its own Gson converter. It serves
     * both autocomplete and geocoding.
     */
    private RetrofitApiCall mapApiClient;
    /**
     * Holds the latest autocomplete request so that the next keystroke can cancel it before its
     * reply arrives.
     */
    private Call<PlacesResults> suggestionCall;
    private LoaderDialog loaderDialog;
    /**
     * True only when the launching title equals the pickup prompt string. It is passed to every
     * adapter.filter call.
     */
    private boolean pickup;
    /**
     * The Places key from resources, sent with each Maps request.
     */
    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_location);
        String title = getIntent().getStringExtra("title");
        // A null title compares unequal, so a screen opened without a title behaves as a drop
        // search.
        pickup = getString(R.string.enter_pickup_location).equals(title);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        // The action bar is made white just above, so the title is wrapped in a black font tag. A
        // missing title shows as blank.
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#000000'>" + (title == null ? "" : title) + "</font>"));
        rootView = getWindow().getDecorView().getRootView();

        loaderDialog = new LoaderDialog();
        key = getString(R.string.app_key_places);
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
        mapApiClient = new Retrofit.Builder().baseUrl(AppConstants.GOOGLE_MAPS_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(RetrofitApiCall.class);

        searchEt = findViewById(R.id.editText_search_location);
        recyclerView = findViewById(R.id.recycler_view_search_location);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // An empty adapter is installed at once so that getSuggestions always finds one, even
        // before the favourites load or when there is no network.
        setAdapter(new ArrayList<Datum>());
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including a deletion that leaves the box empty, which
                // getSuggestions treats as a reset.
                getSuggestions(s.toString().trim());
            }
        });

        // Favourites are fetched only if a network is present at start. Otherwise the list stays
        // empty, although suggestions can still load later while typing.
        if (NetworkAvailablity.chkStatus(this)) {
            getFavoriteLocations();
        } else {
            SnakeAlert.setSnake(this, getString(R.string.no_network_connection), rootView);
        }
    }

    /**
     * The adapter keeps its own copy of the favourites to filter, so it is rebuilt when they
     * arrive.
     */
    private void setAdapter(ArrayList<Datum> favorites) {
        datumList = favorites;
        adapter = new FavoriteLocationAdapter(this, datumList);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void getFavoriteLocations() {
        // A missing customer id reads as 0 and is sent as the string "0".
        String customerId = String.valueOf(PreferenceConnector.readLong(this, "customer_id", 0));
        loaderDialog.showDialog(this, false);
        apiClient.getCustomerFavoriteLocation(customerId).enqueue(new Callback<CustomerFavoriteLocationDataModel>() {
            @Override
            public void onResponse(Call<CustomerFavoriteLocationDataModel> call, Response<CustomerFavoriteLocationDataModel> response) {
                loaderDialog.dismissDialog(SearchLocationActivity.this);
                // Only a successful HTTP reply with success true and non-null data replaces the
                // list. Any other reply silently keeps the empty adapter.
                if (response.isSuccessful() && response.body() != null && Boolean.TRUE.equals(response.body().getSuccess())
                        && response.body().getData() != null) {
                    setAdapter(new ArrayList<>(response.body().getData()));
                    // The search is rerun here because text typed while the favourites were
                    // loading would otherwise not be applied to the fresh adapter.
                    if (searchEt.getText().length() > 0) {
                        getSuggestions(searchEt.getText().toString().trim());
                    }
                }
            }

            @Override
            public void onFailure(Call<CustomerFavoriteLocationDataModel> call, Throwable t) {
                loaderDialog.dismissDialog(SearchLocationActivity.this);
                SnakeAlert.setSnake(SearchLocationActivity.this, getString(R.string.server_error), rootView);
            }
        });
    }

    /**
     * Shows the favourites that match the text, followed by the place suggestions for it.
     */
    private void getSuggestions(final String text) {
        // Cancelling keeps an older, slower reply from overwriting newer results. For example,
        // typing "Pun" then "Pune" cancels the "Pun" call, whose onFailure then sees isCanceled
        // and shows nothing.
        if (suggestionCall != null) {
            suggestionCall.cancel();
        }
        // Empty text sends no request and gives the adapter an empty suggestion list.
        if (text.length() == 0) {
            adapter.filter(text, new ArrayList<Datum>(), pickup);
            return;
        }
        if (!NetworkAvailablity.chkStatus(this)) {
            SnakeAlert.setSnake(this, getString(R.string.no_network_connection), rootView);
            return;
        }
        Location location = DataController.getInstance().getCurrentLocation();
        // Without a current location, both this string and the "50000" argument are sent as null.
        String near = location == null ? null : location.getLatitude() + "," + location.getLongitude();
        suggestionCall = mapApiClient.getLocationSuggestion(null, text, "country:in", near,
                location == null ? null : "50000", key, null);
        suggestionCall.enqueue(new Callback<PlacesResults>() {
            @Override
            public void onResponse(Call<PlacesResults> call, Response<PlacesResults> response) {
                // Each prediction becomes a non-favourite Datum whose address and landmark are
                // both set to the description, with no coordinates. A failed reply still passes an
                // empty list to filter.
                ArrayList<Datum> suggestions = new ArrayList<>();
                if (response.isSuccessful() && response.body() != null && response.body().getPredictions() != null) {
                    for (Prediction prediction : response.body().getPredictions()) {
                        Datum datum = new Datum();
                        datum.setFavorite(false);
                        datum.setAddress(prediction.getDescription());
                        datum.setLandmark(prediction.getDescription());
                        suggestions.add(datum);
                    }
                }
                adapter.filter(text, suggestions, pickup);
            }

            @Override
            public void onFailure(Call<PlacesResults> call, Throwable t) {
                if (!call.isCanceled()) {
                    SnakeAlert.setSnake(SearchLocationActivity.this, getString(R.string.server_error), rootView);
                }
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions outside datumList are ignored.
        if (position < 0 || position >= datumList.size()) {
            return;
        }
        final Datum datum = datumList.get(position);
        if (datum.isFavorite()) {
            // Favourites keep their coordinates as strings. A null or unparsable value is caught
            // and shows the server error, and the screen stays open.
            try {
                sendResult(datum, Double.parseDouble(datum.getLat()), Double.parseDouble(datum.getLan()));
            } catch (Exception e) {
                SnakeAlert.setSnake(this, getString(R.string.server_error), rootView);
            }
            return;
        }
        if (!NetworkAvailablity.chkStatus(this)) {
            SnakeAlert.setSnake(this, getString(R.string.no_network_connection), rootView);
            return;
        }
        // A suggestion has no coordinates, so they come from the geocode of its text.
        loaderDialog.showDialog(this, false);
        mapApiClient.getReverseGeocode(datum.getLandmark(), key).enqueue(new Callback<GeocodeResponse>() {
            @Override
            public void onResponse(Call<GeocodeResponse> call, Response<GeocodeResponse> response) {
                loaderDialog.dismissDialog(SearchLocationActivity.this);
                if (response.isSuccessful() && response.body() != null && response.body().getResults() != null
                        && !response.body().getResults().isEmpty()) {
                    // Only the first result is used, even when the text matched several places.
                    GeocodeResponse.Location location = response.body().getResults().get(0).getGeometry().getLocation();
                    // The coordinates are also written back onto the Datum, so the
                    // "selected_model" extra carries them too.
                    datum.setLat(String.valueOf(location.getLat()));
                    datum.setLan(String.valueOf(location.getLng()));
                    sendResult(datum, location.getLat(), location.getLng());
                } else {
                    // Reached for a failed HTTP reply or for null or empty results.
                    SnakeAlert.setSnake(SearchLocationActivity.this, "Could not find this location.", rootView);
                }
            }

            @Override
            public void onFailure(Call<GeocodeResponse> call, Throwable t) {
                loaderDialog.dismissDialog(SearchLocationActivity.this);
                SnakeAlert.setSnake(SearchLocationActivity.this, getString(R.string.server_error), rootView);
            }
        });
    }

    private void sendResult(Datum datum, double latitude, double longitude) {
        // This Location exists only to look up the city id, and its provider name is just a label.
        Location location = new Location("SearchLocation");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        Intent intent = new Intent();
        intent.putExtra("selected_landmark", datum.getLandmark());
        intent.putExtra("selected_latitude", latitude);
        intent.putExtra("selected_longitude", longitude);
        intent.putExtra("is_favorite_location", datum.isFavorite());
        intent.putExtra("selected_model", datum);
        intent.putExtra("city_id", Utils.getCityIdAtLocation(location).longValue());
        // The result is set before finish so that the caller receives RESULT_OK with all six
        // extras.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Leaving through the back arrow finishes without setResult, so the caller gets
        // RESULT_CANCELED and no extras.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
