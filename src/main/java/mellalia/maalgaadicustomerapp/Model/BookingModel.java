/*
 * Holds one booking as a Gson-mapped JSON object: trip setup (vehicle category, drop points,
 * landmark list, loading and unloading, goods, POD options, tip, promo code, payment at pickup)
 * plus a set of *_edit flags that mark which parts may be changed. Each field maps to the JSON key
 * in its @SerializedName, and the getters and setters only read and write fields, so no value is
 * checked or derived here. The class keeps its implicit no-arg constructor, so Gson runs the field
 * initializers before filling keys, and any key missing from the JSON keeps its declared default.
 * The landmark helpers change landmarkList in place.
 */
package mellalia.maalgaadicustomerapp.Model;

import mellalia.maalgaadicustomerapp.TripEstimate.TripEstimateDataModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization also writes bookingEstimate, vehicle and every element of landmarkList, so
 * those objects must themselves be Serializable when non-null, or writing throws
 * NotSerializableException.
 */
public class BookingModel implements Serializable {

    /**
     * Gson reads and writes these constants by their exact names, so booking_type must be the
     * lowercase string normal, hourly or fixed; a string that matches no constant deserializes to
     * null instead of failing.
     */
    public enum BookingType{
        normal,hourly,fixed
    }

    /**
     * Also serialized by constant name, so booking_event_type carries NEW, EDIT or RE_BOOK in
     * upper case, unlike BookingType.
     */
    public enum BookingEventType {
        NEW,EDIT,RE_BOOK
    }



    /**
     * Primitive int read from the reply; it stays 0 when the key is absent and nothing in this
     * class interprets it.
     */
    @SerializedName("responseCode")
    private int responseCode;

    @SerializedName("booking_id")
    private int bookingId;

    /**
     * Nested estimate object; it stays null unless the JSON carries booking_estimate or
     * setBookingEstimate is called.
     */
    @SerializedName("booking_estimate")
    private TripEstimateDataModel bookingEstimate;

    @SerializedName("selected_vehicle_category_name")
    private String selectedvehicleCategoryname;

    @SerializedName("booking_time")
    private String bookingTime;

    /**
     * Kept exactly as received or set; this class never generates or checks it.
     */
    @SerializedName("random_code")
    private String randomCode;

    /**
     * Stored independently of landmarkList; nothing here keeps this count equal to the list size.
     */
    @SerializedName("number_of_drop_points")
    private int numberOfDropPoints;

    @SerializedName("minimum_time")
    private float minimumTime;

    @SerializedName("urgent_pod")
    private boolean urgentPOD;

    @SerializedName("minimum_distance")
    private float minimumDistance;

    @SerializedName("promo_code")
    private String promoCode;

    @SerializedName("tip")
    private int tip;

    /**
     * Starts as normal, so a new booking or a JSON object without booking_type counts as normal;
     * an explicit JSON null, though, replaces it with null.
     */
    @SerializedName("booking_type")
    private BookingType bookingType = BookingType.normal;

    /**
     * Defaults to NEW by the same rule, so callers only need to set it for EDIT or RE_BOOK.
     */
    @SerializedName("booking_event_type")
    private BookingEventType bookingEventType = BookingEventType.NEW;

    /**
     * Boxed Long, so an unset category stays null rather than 0, and unboxing it into a long then
     * throws NullPointerException.
     */
    @SerializedName("selected_vehicle_category")
    private Long selectedVehicleCategory;

    @SerializedName("loading")
    private boolean loading;

    @SerializedName("unloading")
    private boolean unloading;

    @SerializedName("book_later")
    private boolean bookLater;

    /**
     * No initializer: the list is null until JSON fills it or setLandmarkList is called, and
     * addLandmarkToList and removeLandmarkFromList need it non-null.
     */
    @SerializedName("landmark_list")
    private ArrayList<LandmarkModel> landmarkList;

    /**
     * Boxed like cityId, so an unset customer id is null, not 0.
     */
    @SerializedName("customer_id")
    private Long customerId;

    @SerializedName("goods_type")
    private String goodsType;

    @SerializedName("vehicle")
    private Vehicle vehicle;

    @SerializedName("mobile_number")
    private String mobileNumber;

    @SerializedName("remark")
    private String remark;

    /**
     * electronicPOD and covered start true while physicalPOD, urgentPOD and the other plain
     * booleans start false, so a fresh booking begins with only those two options on.
     */
    @SerializedName("electronic_pod")
    private boolean electronicPOD = true;

    /**
     * Stored separately from promoCode; setting a code does not set this flag, and the two must be
     * kept in step by the caller.
     */
    @SerializedName("is_promo_code_applied")
    private boolean isPromoCodeApplied;

    @SerializedName("covered")
    private boolean covered = true;


    /**
     * This and every later *_edit flag defaults to true, so unless the server sends false for a
     * key, that part of the booking counts as editable.
     */
    @SerializedName("schedule_time_edit")
    private boolean isScheduleTimeEditable = true;

    @SerializedName("pickup_address_edit")
    private boolean isPickupAddressEditable = true;

    public boolean isUrgentPOD() {
        return urgentPOD;
    }

    public void setUrgentPOD(boolean urgentPOD) {
        this.urgentPOD = urgentPOD;
    }

    @SerializedName("drop_address_edit")
    private boolean isDropAddressEditable = true;

    @SerializedName("type_of_booking_edit")
    private boolean istypeOfBookingEditable = true;

    @SerializedName("loading_edit")
    private boolean isloadingEditable = true;

    @SerializedName("unloading_edit")
    private boolean isunloadingEditable = true;

    @SerializedName("is_goods_type_edit")
    private boolean isGoodsEditable = true;


    @SerializedName("payment_method_edit")
    private boolean isPaymentMethodEditable = true;

    @SerializedName("pod_edit")
    private boolean isPodEditable = true;


    /**
     * The exclusive and favourite allot flags are independent booleans; nothing here stops both
     * from being true at once.
     */
    @SerializedName("allot_to_exclu_driver")
    private boolean allotToExcluDriver;

    @SerializedName("is_vehicle_edit")
    private boolean isVehicleEdit = true;

    public boolean isVehicleEdit() {
        return isVehicleEdit;
    }

    public void setVehicleEdit(boolean vehicleEdit) {
        isVehicleEdit = vehicleEdit;
    }

    @SerializedName("is_fav_driver_edit")
    private boolean isFavDriverEdit = true;

    @SerializedName("is_exc_driver_edit")
    private boolean isExcluDriverEdit = true;

    public boolean isFavDriverEdit() {
        return isFavDriverEdit;
    }

    public void setFavDriverEdit(boolean favDriverEdit) {
        isFavDriverEdit = favDriverEdit;
    }

    public boolean isExcluDriverEdit() {
        return isExcluDriverEdit;
    }

    public void setExcluDriverEdit(boolean excluDriverEdit) {
        isExcluDriverEdit = excluDriverEdit;
    }

    @SerializedName("number_of_drop_point_edit")
    private boolean isNumberOfDropEditable = true;


    @SerializedName("allot_to_fav_driver")
    private boolean allotToFavDriver;

    @SerializedName("physical_pod")
    private boolean physicalPOD;

    @SerializedName("payment_at_pickup")
    private boolean paymentAtPickup;

    @SerializedName("drop_mobile_number")
    private String dropMobileNumber;

    @SerializedName("city_id")
    private Long cityId;

    /**
     * all_edit is stored next to the per-field flags and is not combined with them; reading one
     * flag never consults another.
     */
    @SerializedName("all_edit")
    private boolean isAllEdit = true;

    @SerializedName("is_contact_edit")
    private boolean isContactEdit = true;

    @SerializedName("is_tip_edit")
    private boolean isTipEdit = true;

    public boolean isAllEdit() {
        return isAllEdit;
    }

    public void setAllEdit(boolean allEdit) {
        isAllEdit = allEdit;
    }

    public boolean isContactEdit() {
        return isContactEdit;
    }

    public void setContactEdit(boolean contactEdit) {
        isContactEdit = contactEdit;
    }

    public boolean isTipEdit() {
        return isTipEdit;
    }

    public void setTipEdit(boolean tipEdit) {
        isTipEdit = tipEdit;
    }

    public boolean isScheduleTimeEditable() {
        return isScheduleTimeEditable;
    }

    public void setScheduleTimeEditable(boolean scheduleTimeEditable) {
        isScheduleTimeEditable = scheduleTimeEditable;
    }

    public boolean isPickupAddressEditable() {
        return isPickupAddressEditable;
    }

    public boolean isGoodsEditable() {
        return isGoodsEditable;
    }

    public void setGoodsEditable(boolean goodsEditable) {
        isGoodsEditable = goodsEditable;
    }

    public void setPickupAddressEditable(boolean pickupAddressEditable) {
        isPickupAddressEditable = pickupAddressEditable;
    }

    public boolean isDropAddressEditable() {
        return isDropAddressEditable;
    }

    public void setDropAddressEditable(boolean dropAddressEditable) {
        isDropAddressEditable = dropAddressEditable;
    }

    public boolean istypeOfBookingEditable() {
        return istypeOfBookingEditable;
    }

    public void setIstypeOfBookingEditable(boolean istypeOfBookingEditable) {
        this.istypeOfBookingEditable = istypeOfBookingEditable;
    }

    public boolean isloadingEditable() {
        return isloadingEditable;
    }

    public void setIsloadingEditable(boolean isloadingEditable) {
        this.isloadingEditable = isloadingEditable;
    }

    public boolean isunloadingEditable() {
        return isunloadingEditable;
    }

    public void setIsunloadingEditable(boolean isunloadingEditable) {
        this.isunloadingEditable = isunloadingEditable;
    }

    public boolean isPaymentMethodEditable() {
        return isPaymentMethodEditable;
    }

    public void setPaymentMethodEditable(boolean paymentMethodEditable) {
        isPaymentMethodEditable = paymentMethodEditable;
    }

    public boolean isPodEditable() {
        return isPodEditable;
    }

    public void setPodEditable(boolean podEditable) {
        isPodEditable = podEditable;
    }

    public boolean isNumberOfDropEditable() {
        return isNumberOfDropEditable;
    }

    public void setNumberOfDropEditable(boolean numberOfDropEditable) {
        isNumberOfDropEditable = numberOfDropEditable;
    }

    public boolean isPromoCodeApplied() {
        return isPromoCodeApplied;
    }

    public void setPromoCodeApplied(boolean promoCodeApplied) {
        isPromoCodeApplied = promoCodeApplied;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public String getSelectedvehicleCategoryname() {
        return selectedvehicleCategoryname;
    }

    public void setSelectedvehicleCategoryname(String selectedvehicleCategoryname) {
        this.selectedvehicleCategoryname = selectedvehicleCategoryname;
    }

    public boolean isCovered() {
        return covered;
    }

    public void setCovered(boolean covered) {
        this.covered = covered;
    }

    /**
     * Numeric goods id kept apart from the goodsType string; both are sent and neither is derived
     * from the other.
     */
    @SerializedName("goods_id")
    private int goodsId;


    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getBookingTime() {
        return bookingTime;
    }

    public void setBookingTime(String bookingTime) {
        this.bookingTime = bookingTime;
    }

    public int getNumberOfDropPoints() {
        return numberOfDropPoints;
    }

    public void setNumberOfDropPoints(int numberOfDropPoints) {
        this.numberOfDropPoints = numberOfDropPoints;
    }


    public Long getSelectedVehicleCategory() {
        return selectedVehicleCategory;
    }

    public void setSelectedVehicleCategory(Long selectedVehicleCategory) {
        this.selectedVehicleCategory = selectedVehicleCategory;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up in this
     * booking and in any later serialization.
     */
    public ArrayList<LandmarkModel> getLandmarkList() {
        return landmarkList;
    }

    /**
     * Keeps the given list by reference; later edits to it by the caller also change this booking.
     */
    public void setLandmarkList(ArrayList<LandmarkModel> landmarkList) {
        this.landmarkList = landmarkList;
    }

    public BookingType getBookingType() {
        return bookingType;
    }

    public void setBookingType(BookingType bookingType) {
        this.bookingType = bookingType;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isUnloading() {
        return unloading;
    }

    public void setUnloading(boolean unloading) {
        this.unloading = unloading;
    }

    public float getMinimumTime() {
        return minimumTime;
    }

    /**
     * The int argument widens into the float field, so 30 is stored as 30.0; Gson writes the field
     * directly, so minimum_time from JSON can still hold a fraction such as 2.5.
     */
    public void setMinimumTime(int minimumTime) {
        this.minimumTime = minimumTime;
    }

    public float getMinimumDistance() {
        return minimumDistance;
    }

    /**
     * Same widening as setMinimumTime: 12 is stored as 12.0.
     */
    public void setMinimumDistance(int minimumDistance) {
        this.minimumDistance = minimumDistance;
    }

    public boolean isElectronicPOD() {
        return electronicPOD;
    }

    public void setElectronicPOD(boolean electronicPOD) {
        this.electronicPOD = electronicPOD;
    }

    public boolean isPhysicalPOD() {
        return physicalPOD;
    }

    public void setPhysicalPOD(boolean physicalPOD) {
        this.physicalPOD = physicalPOD;
    }

    public boolean isAllotToFavDriver() {
        return allotToFavDriver;
    }

    public void setAllotToFavDriver(boolean allotToFavDriver) {
        this.allotToFavDriver = allotToFavDriver;
    }

    public boolean isPaymentAtPickup() {
        return paymentAtPickup;
    }

    public void setPaymentAtPickup(boolean paymentAtPickup) {
        this.paymentAtPickup = paymentAtPickup;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getDropMobileNumber() {
        return dropMobileNumber;
    }

    public void setDropMobileNumber(String dropMobileNumber) {
        this.dropMobileNumber = dropMobileNumber;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public BookingEventType getBookingEventType() {
        return bookingEventType;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public void setBookingEventType(BookingEventType bookingEventType) {
        this.bookingEventType = bookingEventType;
    }

    // Appends to the end of the list; the id is not used.
    public void addLandmarkToList(int id, LandmarkModel landmarkModel){
        this.landmarkList.add(landmarkModel);
    }
    /**
     * ArrayList.remove(int) removes by position, not by matching an id: removing 1 from [A, B, C]
     * leaves [A, C] with C moved to index 1, and an index outside 0..size-1 throws
     * IndexOutOfBoundsException.
     */
    public void removeLandmarkFromList(int id){
        this.landmarkList.remove(id);
    }

    public TripEstimateDataModel getBookingEstimate() {
        return bookingEstimate;
    }

    public void setBookingEstimate(TripEstimateDataModel bookingEstimate) {
        this.bookingEstimate = bookingEstimate;
    }

    public String getRandomCode() {
        return randomCode;
    }

    public void setRandomCode(String randomCode) {
        this.randomCode = randomCode;
    }

    public int getTip() {
        return tip;
    }

    /**
     * No range is enforced, so any int, negative included, is stored as given.
     */
    public void setTip(int tip) {
        this.tip = tip;
    }

    /**
     * Primitive int, so a reply without booking_id leaves it at 0.
     */
    public int getBookingId() {
        return bookingId;
    }

    public void setBookingId(int bookingId) {
        this.bookingId = bookingId;
    }

    public boolean isBookLater() {
        return bookLater;
    }

    public void setBookLater(boolean bookLater) {
        this.bookLater = bookLater;
    }

    public Vehicle getVehicle() {
        return vehicle;
    }

    public void setVehicle(Vehicle vehicle) {
        this.vehicle = vehicle;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public Long getCityId() {
        return cityId;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }

    public boolean isAllotToExcluDriver() {
        return allotToExcluDriver;
    }

    public void setAllotToExcluDriver(boolean allotToExcluDriver) {
        this.allotToExcluDriver = allotToExcluDriver;
    }
}
