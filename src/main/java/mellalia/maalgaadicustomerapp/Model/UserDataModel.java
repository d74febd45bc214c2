package mellalia.maalgaadicustomerapp.Model;

import com.google.gson.annotations.SerializedName;

/**
 * Response wrapper for the login, sign-up and profile calls: the customer, a message and a
 * success flag. DBHelper keeps it offline as Gson JSON text.
 */
public class UserDataModel {

    @SerializedName("user")
    private User mUser;
    @SerializedName("message")
    private String mMessage;
    /**
     * This is boxed, so it is null when the key is absent. A caller that unboxes it must expect
     * that.
     */
    @SerializedName("success")
    private Boolean mSuccess;

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        mUser = user;
    }

    public String getMessage() {
        return mMessage;
    }

    public Boolean getSuccess() {
        return mSuccess;
    }

}
