/*
 * One page of past trips as Gson reads it from JSON: the trip list under "data" and the total page
 * count under "totalPage", either of which is null when its key is absent.
 */
package mellalia.maalgaadicustomerapp.TripDetail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TripData {
    @SerializedName("data")
    private List<PastTrip> mData;
    @SerializedName("totalPage")
    private Long mTotalPage;

    public List<PastTrip> getData() {
        return mData;
    }

    public void setData(List<PastTrip> data) {
        mData = data;
    }

    public Long getTotalPage() {
        return mTotalPage;
    }

    public void setTotalPage(Long totalPage) {
        mTotalPage = totalPage;
    }

}
