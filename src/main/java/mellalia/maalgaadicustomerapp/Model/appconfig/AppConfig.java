/*
 * Carries the app-wide settings the server returns in ConfigModel's data field: numeric limits,
 * the tab flags, the city list, the customer care number, and raw JSON arrays for trip frequency,
 * waiting and tip options. Gson fills every field by its SerializedName key. The waiting and tip
 * arrays stay as untyped JsonArray and are searched by vehicle on each lookup. getCities
 * substitutes a built-in list when no city list was received.
 */
package mellalia.maalgaadicustomerapp.Model.appconfig;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class AppConfig {

    /**
     * The JSON id is exposed through getCustomerId and setCustomerId, not through a getId pair.
     */
    @SerializedName("id")
    private Long id;

    @SerializedName("buffered_schedule_time")
    private int bufferedScheduleTime;

    @SerializedName("allowed_drop_point")
    private int allowedDropPoint;

    @SerializedName("max_allow_distance")
    private int maxAllowedDistance;

    @SerializedName("fixed_booking_count")
    private int fixedBookingCount;



    @SerializedName("customer_allowed_favourite_driver")
    private int favDriverLimit;

    @SerializedName("max_tip_charge")
    private int maxTip;

    /**
     * Gson builds this nested object from the app_allow_tab key; it stays null when the key is
     * absent.
     */
    @SerializedName("app_allow_tab")
    private AppAllowedTabs appAllowedTab;

    @SerializedName("city_list")
    private ArrayList<City> cityList;

    /**
     * Returns the raw JsonArray Gson read, or null when the key was absent; callers parse its
     * entries themselves.
     */
    public JsonArray getTripFrequency() {
        return tripFrequency;
    }

    @SerializedName("trip_frequency")
    private JsonArray tripFrequency;

    public void setTripFrequency(JsonArray tripFrequency) {
        this.tripFrequency = tripFrequency;
    }

    public String getCustomerCareNumber() {
        return customerCareNumber;
    }

    public void setCustomerCareNumber(String customerCareNumber) {
        this.customerCareNumber = customerCareNumber;
    }

    @SerializedName("customer_care_number")
    private String customerCareNumber;


    /**
     * Scans waitingArray in order and returns the waiting_list array of the first entry whose
     * vehicle_id equals vehicleid. For entries with vehicle_id 2 and 5 and vehicleid 5, the second
     * entry's list is returned. Any of these cases returns null: no entry matches, the array is
     * empty, or an exception occurs, such as a missing key or a null array. An exception's stack
     * trace is printed first.
     */
    public JsonArray getWaitingArray(long vehicleid) {
        try {
            if (waitingArray.size() != 0) {
                for (int i = 0; i < waitingArray.size(); i++) {
                    JsonObject jsonObject = waitingArray.get(i).getAsJsonObject();
                    // The int read from the JSON is widened to long before the comparison with
                    // vehicleid.
                    if (jsonObject.get("vehicle_id").getAsInt() == vehicleid) {
                        return jsonObject.get("waiting_list").getAsJsonArray();
                    }

                }

            }
        }catch (Exception e){
                e.printStackTrace();
        }
        return null;
    }

    @SerializedName("waiting_array")
    private JsonArray waitingArray;

    public void setWaitingArray(JsonArray waitingArray) {
        this.waitingArray = waitingArray;
    }

    /**
     * Uses the same first-match search as getWaitingArray, but over tipArray and returning
     * tip_list. For entries with vehicle_id 1 and 3 and vehicleid 3, the second entry's tip_list
     * is returned. An empty array or no match returns null.
     */
    public JsonArray getTipArray(long vehicleid) {

        if (tipArray.size() != 0) {
            for (int i = 0; i < tipArray.size(); i++) {
                JsonObject jsonObject = tipArray.get(i).getAsJsonObject();
                if (jsonObject.get("vehicle_id").getAsInt() == vehicleid) {
                    return jsonObject.get("tip_list").getAsJsonArray();
                }

            }

        }
        return null;
    }

    @SerializedName("tip_array")
    private JsonArray tipArray;

    public void setTipArray(JsonArray tipArray) {
        this.tipArray = tipArray;
    }

    public int getFixedBookingCount() {
        return fixedBookingCount;
    }

    public void setFixedBookingCount(int fixedBookingCount) {
        this.fixedBookingCount = fixedBookingCount;
    }

    public Long getCustomerId() {
        return id;
    }

    public void setCustomerId(Long id) {
        this.id = id;
    }

    public int getBufferedScheduleTime() {
        return bufferedScheduleTime;
    }

    public void setBufferedScheduleTime(int bufferedScheduleTime) {
        this.bufferedScheduleTime = bufferedScheduleTime;
    }

    public int getAllowedDropPoint() {
        return allowedDropPoint;
    }

    public void setAllowedDropPoint(int allowedDropPoint) {
        this.allowedDropPoint = allowedDropPoint;
    }

    public int getMaxAllowedDistance() {
        return maxAllowedDistance;
    }

    public void setMaxAllowedDistance(int maxAllowedDistance) {
        this.maxAllowedDistance = maxAllowedDistance;
    }

    public int getFavDriverLimit() {
        return favDriverLimit;
    }

    public void setFavDriverLimit(int favDriverLimit) {
        this.favDriverLimit = favDriverLimit;
    }

    public int getMaxTip() {
        return maxTip;
    }

    public void setMaxTip(int maxTip) {
        this.maxTip = maxTip;
    }

    public AppAllowedTabs getAppAllowedTab() {
        return appAllowedTab;
    }

    public void setAppAllowedTab(AppAllowedTabs appAllowedTab) {
        this.appAllowedTab = appAllowedTab;
    }

    /**
     * While cityList is null, each call parses a fresh list from the embedded JSON, so changes
     * made to a returned fallback list are lost. Once Gson or setCities supplies a list, that same
     * instance is returned every time.
     */
    public ArrayList<City> getCities() {
        // Without a city list from the server, fall back to a single default city
        if(cityList==null)
            return new Gson().fromJson("[{ \"id\":1, \"city\":\"Indore\", \"state\":\" Madhya Pradesh\", \"country\":\" India\", \"lat\":\"22.7195687\", \"lng\":\"75.85772580000003\", \"allow_distance\":80, \"created_at\":\"2017-09-11 17:05:12\", \"updated_at\":\"2017-09-29 11:54:24\" }]",
                    new TypeToken<ArrayList<City>>(){}.getType());
        else
        return cityList;
    }

    public void setCities(ArrayList<City> cityList) {
        this.cityList = cityList;
    }
}
