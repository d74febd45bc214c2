/*
 * Holds one pending billty as eight strings fixed at construction, plus an OTP that starts null
 * and is the only field that can change. The @SerializedName keys let Gson read or write it under
 * the response's field names.
 */
package mellalia.maalgaadicustomerapp.Model;

import com.google.gson.annotations.SerializedName;

/**
 * One pending billty entry, built by PendingBilltyListFragment from the fields of the response,
 * plus the POD OTP set afterwards.
 */
public class PendingBillty {

    @SerializedName("booking_id")
    private String mBookingId;
    @SerializedName("customer_org")
    private String mCustomerOrg;
    @SerializedName("customer_number")
    private String mCustomerNumber;
    @SerializedName("customer_address")
    private String mCustomerAddress;
    @SerializedName("booking_date")
    private String mBookingDate;
    @SerializedName("complete_time")
    private String mCompleteTime;
    @SerializedName("driver_name")
    private String mDriverName;
    @SerializedName("driver_number")
    private String mDriverNumber;
    /**
     * This is not a constructor argument. It stays null until setOtp is called, and Gson maps it
     * under "pod_otp_to_driver".
     */
    @SerializedName("pod_otp_to_driver")
    private String mOtp;

    /**
     * The arguments are stored in the given order with no checks, so nulls and empty strings reach
     * the getters unchanged. Swapping two of these same-typed strings still compiles.
     */
    public PendingBillty(String bookingId, String customerOrg, String customerNumber, String customerAddress,
                         String bookingDate, String completeTime, String driverName, String driverNumber) {
        mBookingId = bookingId;
        mCustomerOrg = customerOrg;
        mCustomerNumber = customerNumber;
        mCustomerAddress = customerAddress;
        mBookingDate = bookingDate;
        mCompleteTime = completeTime;
        mDriverName = driverName;
        mDriverNumber = driverNumber;
    }

    public String getBookingId() {
        return mBookingId;
    }

    public String getCustomerOrg() {
        return mCustomerOrg;
    }

    public String getCustomerNumber() {
        return mCustomerNumber;
    }

    public String getCustomerAddress() {
        return mCustomerAddress;
    }

    public String getBookingDate() {
        return mBookingDate;
    }

    public String getCompleteTime() {
        return mCompleteTime;
    }

    public String getDriverName() {
        return mDriverName;
    }

    public String getDriverNumber() {
        return mDriverNumber;
    }

    public String getOtp() {
        return mOtp;
    }

    public void setOtp(String otp) {
        mOtp = otp;
    }

}
