/*
 * Turns a coordinate pair into a readable address with a blocking geocode request, returning the
 * first result's formatted address or an empty string.
 */
package mellalia.maalgaadicustomerapp.Utils;

import android.content.Context;
import android.util.Log;

import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.Model.geocode.GeocodeResponse;
import mellalia.maalgaadicustomerapp.R;

import java.io.IOException;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MapLocationUtils {

    private static final String TAG = "MapLocationUtils";

    /**
     * Reverse-geocodes the point with the maps host's geocode path. The call is synchronous, so
     * callers run it off the main thread. Returns "" when no address is found.
     */
    public String getAddressFromLatLng(Context context, double latitude, double longitude) {
        // A fresh client is built on each call, rooted at GOOGLE_MAPS_URL rather than on the app's
        // shared Retrofit instance.
        RetrofitApiCall apiClient = new Retrofit.Builder().baseUrl(AppConstants.GOOGLE_MAPS_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(RetrofitApiCall.class);
        try {
            // The point is sent as "lat,lng": 28.61 and 77.2 become "28.61,77.2"; the key comes
            // from a string resource.
            Response<GeocodeResponse> response = apiClient.getReverseGeocode(latitude + "," + longitude,
                    context.getString(R.string.app_key_places)).execute();
            // A non-2xx reply, a null list and an empty list all fall through to the empty string,
            // as an IOException does after it is logged.
            if (response.isSuccessful() && response.body().getResults() != null
                    && !response.body().getResults().isEmpty()) {
                return response.body().getResults().get(0).getFormattedAddress();
            }
        } catch (IOException e) {
            Log.e(TAG, "getAddressFromLatLng: " + e.getMessage());
        }
        return "";
    }
}
