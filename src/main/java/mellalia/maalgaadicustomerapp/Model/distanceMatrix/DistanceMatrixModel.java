package mellalia.maalgaadicustomerapp.Model.distanceMatrix;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Distance matrix response, with the public JSON names of Google's Distance Matrix API: one row
 * per origin, one element per destination, each with its status, distance (metres) and duration
 * (seconds) as value and display text.
 */
public class DistanceMatrixModel {

    /**
     * rows[i].elements[j] pairs origin i with destination j. For example, two origins and three
     * destinations give two rows of three elements.
     */
    @SerializedName("rows")
    private List<Row> mRows;
    @SerializedName("status")
    private String mStatus;

    public List<Row> getRows() {
        return mRows;
    }

    public String getStatus() {
        return mStatus;
    }

    public static class Row {

        @SerializedName("elements")
        private List<Element> mElements;

        public List<Element> getElements() {
            return mElements;
        }
    }

    public static class Element {

        @SerializedName("distance")
        private TextValue mDistance;
        @SerializedName("duration")
        private TextValue mDuration;
        /**
         * Check this for each element. An element that is not "OK" may come without distance and
         * duration, which then read as null.
         */
        @SerializedName("status")
        private String mStatus;

        public TextValue getDistance() {
            return mDistance;
        }

        public TextValue getDuration() {
            return mDuration;
        }

        public String getStatus() {
            return mStatus;
        }
    }

    /**
     * A distance or a duration: the number and its display text.
     */
    public static class TextValue {

        @SerializedName("text")
        private String mText;
        /**
         * The value is in metres for a distance and in seconds for a duration. For example, a
         * duration of 3600 is one hour.
         */
        @SerializedName("value")
        private Long mValue;

        public String getText() {
            return mText;
        }

        public Long getValue() {
            return mValue;
        }
    }

}
