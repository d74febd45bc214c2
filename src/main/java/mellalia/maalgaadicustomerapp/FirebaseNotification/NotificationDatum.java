package mellalia.maalgaadicustomerapp.FirebaseNotification;

import com.google.gson.annotations.SerializedName;

/**
 * One promotional notification: its text, optional image path, time and the screen a tap opens.
 */
public class NotificationDatum {

    /**
     * Gson fills each field from the JSON key named in its annotation. A key missing from the
     * reply leaves that field null, so every getter can return null.
     */
    @SerializedName("message")
    private String mMessage;
    @SerializedName("image")
    private String mImage;
    @SerializedName("created_at")
    private String mCreatedAt;
    @SerializedName("screen_click")
    private String mScreenClick;

    public String getMessage() {
        return mMessage;
    }

    public String getImage() {
        return mImage;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    /**
     * Keeps the "m" prefix in its name, as the adapter calls it.
     */
    public String getmScreenClick() {
        return mScreenClick;
    }

}
