/*
 * Holds one on/off flag for each section the server's configuration lists under keys such as
 * booking or wallet_details. Gson fills each flag from its SerializedName key, and the object
 * travels between Android components as a Parcelable. On the Parcel path, writeToParcel writes the
 * fourteen flags as single bytes in a fixed order, and the protected constructor reads them back
 * in that same order. Both lists must therefore change together.
 */
package mellalia.maalgaadicustomerapp.Model.appconfig;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AppAllowedTabs implements Parcelable {

    /**
     * Android calls this factory to rebuild instances from a Parcel. newArray only allocates the
     * array, so its slots stay null until they are filled.
     */
    public static final Creator<AppAllowedTabs> CREATOR = new Creator<AppAllowedTabs>() {
        @Override
        public AppAllowedTabs createFromParcel(Parcel parcel) {
            return new AppAllowedTabs(parcel);
        }

        @Override
        public AppAllowedTabs[] newArray(int i) {
            return new AppAllowedTabs[i];
        }
    };

    /**
     * Any flag whose key is missing from the JSON stays false. Gson builds the object through the
     * public no-argument constructor and leaves unset primitives at their default.
     */
    @SerializedName("booking")
    private boolean bookingTab;

    @SerializedName("my_trip")
    private boolean myTripTab;

    @SerializedName("favorite_location")
    private boolean favoriteLocationTab;

    @SerializedName("favorite_driver")
    private boolean favoriteDriverTab;

    @SerializedName("wallet_details")
    private boolean walletDetailsTab;

    @SerializedName("notifications")
    private boolean notificationsTab;

    @SerializedName("billti")
    private boolean billtiTab;

    @SerializedName("profile")
    private boolean profileTab;

    @SerializedName("rate_card")
    private boolean rateCardTab;

    @SerializedName("settings")
    private boolean settingsTab;

    @SerializedName("help")
    private boolean helpTab;

    @SerializedName("logout")
    private boolean logoutTab;



    /**
     * This JSON key is one word with no underscore, unlike keys such as track_complaint, so the
     * server must send exactly this spelling for the flag to be set.
     */
    @SerializedName("termscondition")
    private boolean termsConditionTab;

    @SerializedName("track_complaint")
    private boolean trackComplaint;

    /**
     * Reads one byte per flag, with any nonzero byte meaning true, in exactly the order
     * writeToParcel wrote them. Reading out of order shifts every later value: reading myTripTab
     * first would give it the booking flag's byte and hand its own byte to bookingTab.
     */
    protected AppAllowedTabs(Parcel in) {
        bookingTab = in.readByte() != 0;
        myTripTab = in.readByte() != 0;
        favoriteLocationTab = in.readByte() != 0;
        favoriteDriverTab = in.readByte() != 0;
        walletDetailsTab = in.readByte() != 0;
        notificationsTab = in.readByte() != 0;
        billtiTab = in.readByte() != 0;
        profileTab = in.readByte() != 0;
        rateCardTab = in.readByte() != 0;
        settingsTab = in.readByte() != 0;
        helpTab = in.readByte() != 0;
        logoutTab = in.readByte() != 0;
        termsConditionTab=in.readByte() != 0;
        trackComplaint = in.readByte() != 0;
    }

    /**
     * Writes each flag as byte 1 or 0, so the payload is always fourteen bytes. This order is the
     * contract with the Parcel constructor, so a new flag must go at the same position in both
     * methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (bookingTab ? 1 : 0));
        dest.writeByte((byte) (myTripTab ? 1 : 0));
        dest.writeByte((byte) (favoriteLocationTab ? 1 : 0));
        dest.writeByte((byte) (favoriteDriverTab ? 1 : 0));
        dest.writeByte((byte) (walletDetailsTab ? 1 : 0));
        dest.writeByte((byte) (notificationsTab ? 1 : 0));
        dest.writeByte((byte) (billtiTab ? 1 : 0));
        dest.writeByte((byte) (profileTab ? 1 : 0));
        dest.writeByte((byte) (rateCardTab ? 1 : 0));
        dest.writeByte((byte) (settingsTab ? 1 : 0));
        dest.writeByte((byte) (helpTab ? 1 : 0));
        dest.writeByte((byte) (logoutTab ? 1 : 0));
        dest.writeByte((byte) (termsConditionTab ? 1 : 0));
        dest.writeByte((byte) (trackComplaint ? 1 : 0));
    }

    /**
     * Returns 0 because the parcel holds only plain bytes and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isBookingTab() {
        return bookingTab;
    }

    public void setBookingTab(boolean bookingTab) {
        this.bookingTab = bookingTab;
    }

    public boolean isMyTripTab() {
        return myTripTab;
    }

    public void setMyTripTab(boolean myTripTab) {
        this.myTripTab = myTripTab;
    }

    public boolean isFavoriteLocationTab() {
        return favoriteLocationTab;
    }

    public void setFavoriteLocationTab(boolean favoriteLocationTab) {
        this.favoriteLocationTab = favoriteLocationTab;
    }

    public boolean isFavoriteDriverTab() {
        return favoriteDriverTab;
    }

    public void setFavoriteDriverTab(boolean favoriteDriverTab) {
        this.favoriteDriverTab = favoriteDriverTab;
    }

    public boolean isWalletDetailsTab() {
        return walletDetailsTab;
    }

    public void setWalletDetailsTab(boolean walletDetailsTab) {
        this.walletDetailsTab = walletDetailsTab;
    }

    public boolean isNotificationsTab() {
        return notificationsTab;
    }

    public void setNotificationsTab(boolean notificationsTab) {
        this.notificationsTab = notificationsTab;
    }

    public boolean isRateCardTab() {
        return rateCardTab;
    }

    public void setRateCardTab(boolean rateCardTab) {
        this.rateCardTab = rateCardTab;
    }

    public boolean isProfileTab() {
        return profileTab;
    }

    public void setProfileTab(boolean profileTab) {
        this.profileTab = profileTab;
    }

    public boolean isSettingsTab() {
        return settingsTab;
    }

    public void setSettingsTab(boolean settingsTab) {
        this.settingsTab = settingsTab;
    }

    public boolean isHelpTab() {
        return helpTab;
    }

    public void setHelpTab(boolean helpTab) {
        this.helpTab = helpTab;
    }

    public boolean isLogoutTab() {
        return logoutTab;
    }

    public void setLogoutTab(boolean logoutTab) {
        this.logoutTab = logoutTab;
    }

    /**
     * This field has no Tab suffix, unlike its neighbours, so its accessors are isTrackComplaint
     * and setTrackComplaint.
     */
    public boolean isTrackComplaint() {
        return trackComplaint;
    }

    public void setTrackComplaint(boolean trackComplaint) {
        this.trackComplaint = trackComplaint;
    }

    public boolean isBilltiTab() {
        return billtiTab;
    }

    public void setBilltiTab(boolean billtiTab) {
        this.billtiTab = billtiTab;
    }

    /**
     * Gives Gson and other callers a way to create an instance with every flag false, alongside
     * the protected constructor used only for Parcels.
     */
    public AppAllowedTabs() {
    }

    public boolean isTermsConditionTab() {
        return termsConditionTab;
    }

    public void setTermsConditionTab(boolean termsConditionTab) {
        this.termsConditionTab = termsConditionTab;
    }
}
