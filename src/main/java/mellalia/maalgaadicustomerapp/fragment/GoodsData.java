/*
 * Gson-mapped record of a goods type, with its city, creator, timestamps and names in English and
 * Hindi read from the matching JSON keys. Implementing Serializable lets it be put into a Bundle
 * or Intent extra, and every field type is itself serializable.
 */
package mellalia.maalgaadicustomerapp.fragment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GoodsData implements Serializable {
    @SerializedName("city_id")
    private Long mCityId;
    /**
     * Both timestamps are kept as the raw strings from the JSON; no date parsing happens here.
     */
    @SerializedName("created_at")
    private String mCreatedAt;
    @SerializedName("created_by")
    private Long mCreatedBy;
    @SerializedName("good_name_hindi")
    private String mGoodNameHindi;
    @SerializedName("goods_name")
    private String mGoodsName;
    /**
     * Primitive int, so a missing id key leaves 0 rather than null, unlike the boxed Long fields.
     */
    @SerializedName("id")
    private int mId;
    @SerializedName("updated_at")
    private String mUpdatedAt;

    public Long getCityId() {
        return mCityId;
    }

    public void setCityId(Long mCityId) {
        this.mCityId = mCityId;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(String mCreatedAt) {
        this.mCreatedAt = mCreatedAt;
    }

    public Long getCreatedBy() {
        return mCreatedBy;
    }

    public void setCreatedBy(Long mCreatedBy) {
        this.mCreatedBy = mCreatedBy;
    }

    public String getGoodNameHindi() {
        return mGoodNameHindi;
    }

    public void setGoodNameHindi(String mGoodNameHindi) {
        this.mGoodNameHindi = mGoodNameHindi;
    }

    public String getGoodsName() {
        return mGoodsName;
    }

    public void setGoodsName(String mGoodsName) {
        this.mGoodsName = mGoodsName;
    }

    public int getId() {
        return mId;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    public void setUpdatedAt(String mUpdatedAt) {
        this.mUpdatedAt = mUpdatedAt;
    }

}
