/*
 * Declares the customer app's HTTP requests as Retrofit method signatures, which a Retrofit
 * instance turns into Call objects; nothing is sent until the caller executes or enqueues the
 * returned Call, and each Call runs only once. Relative paths are appended to the configured base
 * URL, while paths starting with a slash resolve from the host root. Data travels three ways: form
 * fields in FormUrlEncoded posts, URL query parameters, or whole objects turned into a Body by the
 * configured converter. Replies arrive either as model classes or as raw Gson JsonObject trees.
 */
package mellalia.maalgaadicustomerapp.Interface;

import mellalia.maalgaadicustomerapp.FavouriteDriver.ActiveDriverModel;
import mellalia.maalgaadicustomerapp.FavouriteDriver.AddDriverModel;
import mellalia.maalgaadicustomerapp.FavouriteDriver.PendingDriverModel;
import mellalia.maalgaadicustomerapp.FavouriteDriver.response.FavDriverModel;
import mellalia.maalgaadicustomerapp.FavouriteLocation.FavLocationModel;
import mellalia.maalgaadicustomerapp.FirebaseNotification.NotificationDataModel;
import mellalia.maalgaadicustomerapp.LocationSearch.CustomerFavoriteLocationDataModel;
import mellalia.maalgaadicustomerapp.LocationSearch.PlacesResults;
import mellalia.maalgaadicustomerapp.Model.BookingModel;
import mellalia.maalgaadicustomerapp.Model.BookingModelList;
import mellalia.maalgaadicustomerapp.Model.FreeDriverLocationModel;
import mellalia.maalgaadicustomerapp.Model.ReasonListModel;
import mellalia.maalgaadicustomerapp.Model.TrackingDatum;
import mellalia.maalgaadicustomerapp.Model.TripModel;
import mellalia.maalgaadicustomerapp.Model.UserDataModel;
import mellalia.maalgaadicustomerapp.Model.VehicleCategoryDataModel;
import mellalia.maalgaadicustomerapp.Model.appconfig.ConfigModel;
import mellalia.maalgaadicustomerapp.Model.distanceMatrix.DistanceMatrixModel;
import mellalia.maalgaadicustomerapp.Model.fixedBooking.FixedBookingModel;
import mellalia.maalgaadicustomerapp.Model.geocode.GeocodeResponse;
import mellalia.maalgaadicustomerapp.Model.responseRating.RatingModel;
import mellalia.maalgaadicustomerapp.Model.triproute.TripRoute;
import mellalia.maalgaadicustomerapp.Setting.Setting;
import mellalia.maalgaadicustomerapp.Setting.SettingModel;
import mellalia.maalgaadicustomerapp.TripDetail.AddComplaintModel;
import mellalia.maalgaadicustomerapp.TripDetail.ComplaintModel;
import mellalia.maalgaadicustomerapp.TripDetail.RunningTripModel;
import mellalia.maalgaadicustomerapp.TripDetail.TripDetailModel;
import mellalia.maalgaadicustomerapp.TripEstimate.PromoCodeListModel;
import mellalia.maalgaadicustomerapp.TripEstimate.TripEstimateDataModel;
import mellalia.maalgaadicustomerapp.complain.Model.ComplaintBookingModel;
import mellalia.maalgaadicustomerapp.fragment.TypesOfGoodsDataModel;
import mellalia.maalgaadicustomerapp.payment.WalletDataModel;
import mellalia.maalgaadicustomerapp.paymentCCAvenue.Model.PaymentTransactionDataModel;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit leaves a null Field or Query argument out of the request. Primitive int, long, float
 * and boolean arguments are always sent in their string form, so a zero or false reaches the
 * server instead of vanishing.
 */
public interface RetrofitApiCall {

    /**
     * All four values go in the form body, so none appear in the URL; a null FCM token is dropped
     * from the form, not sent empty.
     */
    @FormUrlEncoded
    @POST("login")
    Call<UserDataModel> customerLogin(@Field("customer_phone") String customer_phone,
                                      @Field("customer_password") String customer_password,
                                      @Field("device_id") String device_id,
                                      @Field("device_fcm_token")
                                          String device_fcm_token);

    /**
     * Sets the password for a phone number and also posts the referral code, device identity and
     * coordinates; lat and lng are typed as String, so the caller decides their decimal
     * formatting.
     */
    @FormUrlEncoded
    @POST("updateNewCustomer")
    Call<UserDataModel> addUserPassword(@Field("phone") String custNo,
                                        @Field("password") String password,
                                        @Field("referral_code") String referralCode,
                                        @Field("device_id") String deviceId,
                                        @Field("device_fcm_token") String deviceToken,
                                        @Field("lat") String lat,
                                        @Field("lng") String lng);

    /**
     * Posts the whole profile as one form. goods_id and plan_id are ints and is_exclusive_status
     * is a boolean, so they are always present: a plan id of 0 arrives as plan_id=0 and false as
     * is_exclusive_status=false. Any null String field is simply omitted.
     */
    @FormUrlEncoded
    @POST("updateCustomerProfile")
    Call<UserDataModel> updatedCustomerProfile(@Field("customer_id") String custid,
                                               @Field("name") String name,
                                               @Field("address") String address,
                                               @Field("email") String email,
                                               @Field("organization") String org,
                                               @Field("trip_code") String tripCod,
                                               @Field("number") String number,
                                               @Field("goods_id") int goodsId,
                                               @Field("goods_name") String goodsName,
                                               @Field("selected_trip_frequency") String tripFreq,
                                               @Field("selected_city_id") String cityId,
                                               @Field("plan_id") int planid,
                                               @Field("paymentData") String paymentData,
                                               @Field("is_exclusive_status") boolean isExclusive
    );


    /**
     * The phone number is the only value sent, as a query parameter on a GET, and the reply stays
     * a raw JsonObject for the caller to read.
     */
    @GET("customerSignUp")
    Call<JsonObject> CustomerRegister(@Query("phone") String custNo);

    /**
     * Posts the phone and new password as form fields and parses the answer as UserDataModel, the
     * same type the login call returns.
     */
    @FormUrlEncoded
    @POST("customerForgotPassword")
    Call<UserDataModel> addPasswordNew(@Field("phone") String phone,
                                       @Field("password") String password
    );


    /**
     * The password and phone travel in the form body, so they stay out of the request URL.
     */
    @FormUrlEncoded
    @POST("getCustomerDetials")
    Call<UserDataModel> getProfileData
            (@Field("customer_id") String customerId, @Field("password") String password, @Field("phone") String phone);

    /**
     * Reads settings using the customer id as the single form field; updateCustomerSetting writes
     * them back and returns the same SettingModel type.
     */
    @FormUrlEncoded
    @POST("getCustomerSetting")
    Call<SettingModel> getSettingData(@Field("customer_id") String id);

    /**
     * The Setting object goes through the configured converter as the request body, with
     * Content-Type and Cache-Control headers added, so all its fields travel together instead of
     * as separate form fields.
     */
    @Headers({
            "Content-Type: application/json",
            "Cache-Control: max-age=640000"
    })
    @POST("updateCustomerSetting")
    Call<SettingModel> updateCustomerSetting(@Body Setting setting);


    /**
     * custId is a boxed Long, so a null drops customer_id from the query, while the int vehicle_id
     * is always included.
     */
    @GET("getTypeOfGoods")
    Call<TypesOfGoodsDataModel> getTypesOfGoods(@Query("customer_id") Long custId, @Query("vehicle_id") int vehicleId);

    /**
     * The primitive long id is always sent, and the pickup coordinates travel as whatever strings
     * the caller formatted.
     */
    @FormUrlEncoded
    @POST("promoCodeList")
    retrofit2.Call<PromoCodeListModel> getCouponList(@Field("customer_id") long id, @Field("pick_lat") String lat,
                                                     @Field("pick_lng") String lng
    );

    /**
     * Because the id is a primitive long, an id of 0 is still sent as customer_id=0.
     */
    @GET("getCustomerBookingSetting")
    Call<ConfigModel> getConfigSetting(@Query("customer_id") long id);

    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop the base
     * URL's customerMobile segment. Only the address text and key are sent, as query parameters.
     */
    @GET("/maps/api/geocode/json")
    Call<GeocodeResponse>
    getReverseGeocode(@Query("address") String address, @Query("key") String key);

    /**
     * The same BookingModel type is also posted by editCustomerBooking and getBookingEstimate, so
     * a field added to BookingModel reaches all three endpoints.
     */
    @Headers({
            "Content-Type: application/json",
            "Cache-Control: max-age=640000"
    })
    @POST("addCustomerBooking")
    Call<JsonObject> addCustomerBooking(@Body BookingModel model);

    /**
     * Sends the same body and headers as addCustomerBooking. There is no separate id argument, so
     * the booking to change is identified only by data inside the model.
     */
    @Headers({
            "Content-Type: application/json",
            "Cache-Control: max-age=640000"
    })
    @POST("updateCustomerBooking")
    Call<JsonObject> editCustomerBooking(@Body BookingModel model);


    /**
     * Host-root path like getReverseGeocode. origins and destinations are single strings, so the
     * caller must join several points into one value.
     */
    @GET("/maps/api/distancematrix/json")
    Call<DistanceMatrixModel> getEtaList(@Query("origins") String origins, @Query("destinations") String destinations,
                                         @Query("key") String key);

    /**
     * Checks a discount code against the full fare breakdown. trip_charge is a boxed Long and is
     * left out of the form when null. The other long amounts are primitives and always sent, so a
     * booking with no loading charge still posts loading_charge=0. final_amount, tip and
     * pod_charge are Strings and are omitted when null.
     */
    @FormUrlEncoded
    @POST("checkPromoCode")
    Call<JsonObject> couponCodeApplied(@Field("customer_id") long customerId,
                                       @Field("discount_code") String discount_code,
                                       @Field("drop_area_lng") String drop_area_lng,
                                       @Field("drop_area_lat") String drop_area_lat,
                                       @Field("billing_type") String billing_type,
                                       @Field("trip_charge") Long trip_charge,
                                       @Field("booking_schedule_time") String booking_schedule_time,
                                       @Field("minimum_bill_amount") long minimum_bill_amount,
                                       @Field("pickup_area_lat") String pickup_area_lat,
                                       @Field("pickup_area_lng") String pickup_area_lng,
                                       @Field("lower_trip_charge") long lower_trip_charge,
                                       @Field("unloading_charge") long unloading_charge,
                                       @Field("loading_charge") long loading_charge,
                                       @Field("drop_point_charge") long drop_point_charge,
                                       @Field("vehicle_id") long vehicle_id,
                                       @Field("surge_amount") long surge_amount,
                                       @Field("final_amount") String final_amount,
                                       @Field("tip") String tip,
                                       @Field("pod_charge") String pod_charge
    );


    /**
     * Both ids are primitive longs, so both fields are always in the form.
     */
    @FormUrlEncoded
    @POST("addCustomerFixedBooking")
    public Call<JsonObject> addFixedBooking(@Field("customer_id") long customer_id,
                                            @Field("fixed_booking_id") long fixed_booking_id);

    /**
     * Takes a free-form JsonObject body, so the field names the server receives are set by whoever
     * builds the object, not by this signature.
     */
    @Headers({
            "Content-Type: application/json",
            "Cache-Control: max-age=640000"
    })
    @POST("addExclusiveDriver")
    Call<JsonObject> addExclusiveDriver(@Body JsonObject exclusivedata);


    /**
     * Same JsonObject-body pattern and headers as addExclusiveDriver, posted to
     * changeLoginOperation.
     */
    @Headers({
            "Content-Type: application/json",
            "Cache-Control: max-age=640000"
    })
    @POST("changeLoginOperation")
    Call<JsonObject> swithToExclusive(@Body JsonObject setting);


    /**
     * Same JsonObject-body pattern again, posted to exclusivePlanActivate.
     */
    @Headers({
            "Content-Type: application/json",
            "Cache-Control: max-age=640000"
    })
    @POST("exclusivePlanActivate")
    Call<JsonObject> exclusivePlanActive(@Body JsonObject exclusivedata);

    /**
     * Posts the same BookingModel used to create a booking, so an estimate can be computed from
     * exactly the data that would be booked; the reply is parsed into TripEstimateDataModel.
     */
    @Headers({
            "Content-Type: application/json",
            "Cache-Control: max-age=640000"
    })
    @POST("calculateOnAppEsitmated")
    Call<TripEstimateDataModel> getBookingEstimate(@Body BookingModel model);

    /**
     * Booking id and note text ride in the query string of a GET, so the note is URL-encoded into
     * the request URL instead of sent as a body.
     */
    @GET("addNotesOnRunningTrip")
    Call<JsonObject> getRunningNote(@Query("booking_id") long bookingId,
                                    @Query("customer_notes") String customer_note);

    /**
     * The reply shares the BookingModelList type with getBookingDetail.
     */
    @GET("getPODMessageToCustomer")
    Call<BookingModelList> generatePodOtp(@Query("booking_id") String booking_id);


    /**
     * Uses the same getCustomerDetials path as getProfileData, but as a GET with only customer_id
     * in the query, and keeps the reply as a raw JsonObject.
     */
    @GET("getCustomerDetials")
    Call<JsonObject> getUserBillingInfo(@Query("customer_id") String customerId);


    /**
     * getWalletList calls the same endpoint without start_date and end_date; passing null for both
     * dates here builds the same URL.
     */
    @GET("getCustomerWalletAPI")
    Call<WalletDataModel> getWallet(@Query("customer_id") String customerId,
                                    @Query("start_date") String start_date,
                                    @Query("end_date") String end_date);

    @GET("getCustomerWalletAPI")
    Call<WalletDataModel> getWalletList(@Query("customer_id") String customerId);

    /**
     * The body type is NotificationDataModel, the type getNotificationList returns, so a fetched
     * model can be posted back directly.
     */
    @Headers({
            "Content-Type: application/json",
            "Cache-Control: max-age=640000"
    })
    @POST("removePromotionalNotification")
    Call<JsonObject> getDeleteNotification(@Body NotificationDataModel model);


    /**
     * Takes no parameters; the reply is parsed into TripRoute, the type getTripRoute also uses.
     */
    @GET("forceUpdateApp")
    Call<TripRoute> getForceUpdate();

    @GET("getRouteTrip")
    Call<TripRoute> getTripRoute(@Query("booking_id") String bookId);

    /**
     * One endpoint covers both documents: isPOD is always sent, as pod=true or pod=false, and the
     * email address travels in the query string.
     */
    @GET("sendPodOrInvoiceThroughEmail")
    Call<JsonObject> getPOD(@Query("customer_id") String customerId, @Query("booking_id") String bookingId,
                            @Query("cust_email") String email, @Query("pod") boolean isPOD);

    @Headers({
            "Content-Type: application/json",
            "Cache-Control: max-age=640000"
    })
    @POST("successPaymentResponse")
    Call<JsonObject> sendTransactionStatus(@Body PaymentTransactionDataModel paymentTransaction);

    /**
     * Posts the same PaymentTransactionDataModel body to a separate endpoint, without the header
     * annotations that sendTransactionStatus adds.
     */
    @POST("successPayNowPaymentResponse")
    Call<JsonObject> sendPaynowTransactionStatus(@Body PaymentTransactionDataModel paymentTransaction);


    /**
     * The booking is identified by random_code plus booking_event_type, not a booking id;
     * deleteBooking keys on the same pair.
     */
    @FormUrlEncoded
    @POST("checkBookingDriverAllot")
    Call<JsonObject> checkBookingAlloted(@Field("random_code") String random_code,
                                         @Field("booking_event_type") String booking_event_type

    );

    @FormUrlEncoded
    @POST("deleteCustomerBooking")
    Call<JsonObject> deleteBooking(@Field("random_code") String random_code,
                                   @Field("booking_event_type") String booking_event_type

    );

    /**
     * Unlike deleteBooking, cancellation is keyed by booking_id. All four values are Strings, and
     * any null one is left out of the form.
     */
    @FormUrlEncoded
    @POST("cancelCustomerBooking")
    Call<JsonObject> cancelBooking(@Field("booking_id") String booking_id,
                                   @Field("reason") String reason,
                                   @Field("issues_type") String issues_type,
                                   @Field("action") String action
    );

    //===================================booking details ======================

    @GET("getBookingDetails")
    Call<BookingModelList> getBookingDetail(@Query("booking_id") String booking_id, @Query("booking_type") String booking_type);

    /**
     * POST with no body argument: booking_id goes in the URL query and Retrofit sends an empty
     * request body.
     */
    @POST("getCustomerLiveTripDriverData")
    Call<TrackingDatum> getBookingTracking(@Query("booking_id") String booking_id);


    //=========================addCustomerFavoriteLocation===============================


    @FormUrlEncoded
    @POST("addCustomerFavoriteLocation")
    Call<JsonObject> addCustomerFavoriteLocation(@Field("customer_id") String custId, @Field("address") String add,
                                                 @Field("number") String number, @Field("landmark") String landmark,
                                                 @Field("lat") String lat, @Field("lng") String lng);

    /**
     * Reads favourite locations with a form post into CustomerFavoriteLocationDataModel.
     * getFavLocation reads the same path by GET with a long id and parses into FavLocationModel
     * instead.
     */
    @FormUrlEncoded
    @POST("getCustomerFavoriteLocation")
    Call<CustomerFavoriteLocationDataModel> getCustomerFavoriteLocation(@Field("customer_id") String custId);


    @GET("getCustomerFavoriteLocation")
    Call<FavLocationModel> getFavLocation(@Query("customer_id") long customer_id);


    /**
     * The rating is submitted through a GET, so the rating and free-text description are
     * URL-encoded into the query string.
     */
    @GET("addCustomerBookingRating")
    Call<RatingModel> getCustomerRating(@Query("customer_id") String customer_id, @Query("booking_id") String booking_id, @Query("rating") String rating,
                                        @Query("description") String des);

    /**
     * Both ids go in the query string of a GET.
     */
    @GET("logout")
    Call<JsonObject> setLogout(@Query("customer_id") String customer_id, @Query("device_id") String device_id);


    @FormUrlEncoded
    @POST("passwordResetByOTP")
    Call<JsonObject> setPasswordByNumber(@Field("phone") String phone);


    @FormUrlEncoded
    @POST("getCustomerComplaint")
    Call<ComplaintModel> getCustomerComplaint(@Field("customer_id") String custid, @Field("booking_id") String booking_id);

    /**
     * The customer id here is a primitive long and always sent, while getCustomerComplaint takes
     * it as a nullable String.
     */
    @FormUrlEncoded
    @POST("getCustomerComplaintList")
    Call<ComplaintBookingModel> getTrackComplaint(@Field("customer_id") long custId, @Field("booking_id") String booking_id);

    @GET("getCancellationReason")
    Call<ReasonListModel> getReasonList();

    /**
     * The order of the two annotations makes no difference to Retrofit. Complaint type and
     * sub-type ids are Strings, so a null sub-type is dropped from the form.
     */
    @POST("addComplaint")
    @FormUrlEncoded
    Call<AddComplaintModel> addCustomerComplaint(@Field("customer_id") String custid, @Field("booking_id") String booking_id,
                                                 @Field("complaint_type_id") String complaint_type_id,
                                                 @Field("sub_complaint_type_id") String sub_complaint_type_id,
                                                 @Field("reason") String reason);


    //=============================================Fixed Booking List  =========================

    @GET("getCustomerFixedBookings")
    Call<FixedBookingModel> getFixedBookingList(@Query("customer_id") long customer_id);

    /**
     * POST with no parameters at all, so the request body is empty.
     */
    @POST("getFreeDriversLocation")
    Call<FreeDriverLocationModel> getFreeDriverLocation();

    //============================getCustomerRunningBooking=============================================
    @FormUrlEncoded
    @POST("getCustomerRunningBooking")
    Call<RunningTripModel> getRunningTrip(@Field("customer_id") String id);


    /**
     * Paged read: page is a primitive int, so a page number of 0 is still sent as page=0.
     */
    @FormUrlEncoded
    @POST("getCustomerBooking")
    Call<TripDetailModel> getCompletedTrip(@Field("customer_id") String id, @Field("page") int page);


    @GET("getFavouriteDriverDetails")
    Call<FavDriverModel> getDriverDetail(@Query("customer_id") String customer_id, @Query("mg_code") String mg_code);

    /**
     * status_exclusive is an int, so it is always sent alongside the customer id and mg_code.
     */
    @GET("addFavouriteDriver")
    Call<AddDriverModel> addDriver(@Query("customer_id") String customer_id, @Query("mg_code") String code, @Query("status_exclusive") int status);

    /**
     * Shares its path with getActiveDriverList, but posts customer_id as a form field from a boxed
     * Long, which is omitted when null; getActiveDriverList sends it as a GET query String.
     */
    @FormUrlEncoded
    @POST("customerActiveFavouriteDriverList")
    Call<ActiveDriverModel> getFavoriteDriverList(@Field("customer_id") Long custId);

    @GET("customerActiveFavouriteDriverList")
    Call<ActiveDriverModel> getActiveDriverList(@Query("customer_id") String customer_id);

    @GET("customerPendingFavouriteDriverList")
    Call<PendingDriverModel> getPendingDriverList(@Query("customer_id") String customer_id);

    /**
     * city_id is a boxed Long, so a null leaves it out of the query and only customer_id is sent.
     */
    @GET("getVehicleDetials")
    Call<VehicleCategoryDataModel> getVehicleCategory(@Query("customer_id") String customer_id, @Query("city_id") Long city_id);

    /**
     * Same fields as addCustomerFavoriteLocation plus the id of the entry to update; the id is a
     * boxed Long, so a null id is dropped from the form.
     */
    @FormUrlEncoded
    @POST("updateCustomerFavoriteLocation")
    public Call<JsonObject> editCustomerFavoriteLocation(@Field("id") Long id, @Field("customer_id") String custId, @Field("address") String add,
                                                         @Field("number") String number, @Field("landmark") String landmark, @Field("lat") String lat,
                                                         @Field("lng") String lng);


    @FormUrlEncoded
    @POST("deleteCustomerFavoriteLocationByMobile")
    Call<JsonObject> deleteCustomerFavoriteLocation(@Field("id") Long id);

    /**
     * The reply is parsed as ActiveDriverModel, the same type the active-driver list calls return.
     */
    @FormUrlEncoded
    @POST("deleteFavouriteDriverList")
    Call<ActiveDriverModel> deleteDrivers(@Field("customer_id") String custId, @Field("driver_id") String driverId);


    @GET("appDownloads")
    Call<JsonObject> getAppDownload(@Query("device_id") String deviceId, @Query("token") String token);


    /**
     * POST carrying only a query parameter, so customer_id is in the URL and the body is empty;
     * getRejectReason follows the same pattern.
     */
    @POST("getCustPendingBillties")
    Call<JsonObject> getBillti(@Query("customer_id") String custId);


    @POST("getNotifyDriverRejectMessage")
    Call<JsonObject> getRejectReason(@Query("booking_id") String bookingId);

    @FormUrlEncoded
    @POST("getPromotionalNotification")
    Call<NotificationDataModel> getNotificationList(@Field("customer_id") long customer_id);

    /**
     * getLastTripRating sends the same form to the same path and parses the same RatingModel.
     */
    @FormUrlEncoded
    @POST("customerLastBookingForRating")
    Call<RatingModel> getLastRating(@Field("customer_id") String custId);

    @FormUrlEncoded
    @POST("customerLastBookingForRating")
    Call<RatingModel> getLastTripRating(@Field("customer_id") String custId);


    @GET("getOfferedPercentage")
    Call<JsonObject> getOfferedPercentage();


    /**
     * Host-root autocomplete path. The query names differ from the parameter names: languageCode
     * fills components and text fills location. The LatLngBounds goes through Retrofit's string
     * conversion, which by default uses the object's toString.
     */
    @GET("/maps/api/place/autocomplete/json")
    Call<PlacesResults> getLocationSuggestion(@Query("types") String types, @Query("input") String input, @Query("components") String languageCode,
                                              @Query("location") String text, @Query("radius") String radius, @Query("key") String key,
                                              @Query("bound") LatLngBounds bounds);

    /**
     * Matches getLocationSuggestion plus a strictbounds query value; a null strictbounds is
     * omitted, which gives the same request as that method.
     */
    @GET("/maps/api/place/autocomplete/json")
    Call<PlacesResults> getLocationIndoreSuggestion(@Query("types") String types, @Query("input") String input, @Query("components") String languageCode,
                                                    @Query("location") String text, @Query("radius") String radius, @Query("key") String key,
                                                    @Query("bound") LatLngBounds bounds, @Query("strictbounds") String strictbounds);
    //==============================FixedBookingResponseUpdate================================================

    @FormUrlEncoded
    @POST("updateTipAmount")
    Call<JsonObject> fixedBookingUpdateTip(@Field("booking_id") int booking_id,
                                           @Field("tip") int tip);

    /**
     * fav_driver_required and wait_time are primitives, so both always reach the form: false and 0
     * are sent as fav_driver_required=false and wait_time=0. wait_time is an int here, so only
     * whole values can be sent.
     */
    @FormUrlEncoded
    @POST("fixedBookingResponseUpdate")
    Call<JsonObject> fixedBookingUpdateWaitingTime(@Field("booking_id") int booking_id,
                                                   @Field("fav_driver_required") boolean driver_required,
                                                   @Field("wait_time") int wait_time);

    /**
     * wait_time is a float sent in its string form, so 2.5f arrives as wait_time=2.5 and 2f as
     * wait_time=2.0. booking_event is a String and is dropped when null. The reply is parsed into
     * TripModel, not a raw JsonObject.
     */
    @FormUrlEncoded
    @POST("bookingResponseUpdate")
    public Call<TripModel> saveBookingResponse(@Field("booking_id") int booking_id, @Field("fav_driver_required") boolean required,
                                               @Field("wait_time") float wait_time, @Field("booking_event") String booking_event);

}
