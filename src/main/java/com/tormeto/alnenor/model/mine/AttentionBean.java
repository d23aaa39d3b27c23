/*
 * Parcelable record for one user row, with a getter and setter for each field. The Parcel
 * constructor reads the seven fields in the order writeToParcel writes them. The follow state is
 * kept as an int. The boolean setter stores 1 or 0, the int setter stores its argument as given,
 * and isAttention() and getAttention() report true only for exactly 1. Because hashCode uses the
 * same single field that equals compares, equal beans also land in the same hash bucket.
 */
package com.tormeto.alnenor.model.mine;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 关注、粉丝、@ 用户列表中的一个用户。fromUserId 关注了 toUserId；userId 为列表中显示的那个用户。
 * isAttention 表示当前登录用户是否已关注 userId（后台给 0/1）。userId 相同即视为同一项。
 */
public class AttentionBean implements Parcelable {

    private long userId;
    private long toUserId;
    private long fromUserId;
    private String headUrl = "";
    private String nickName = "";
    private long gradeId;

    @SerializedName("isAttention")
    private int isAttention;

    public AttentionBean() {
    }

    /**
     * Reads in the same order and types as writeToParcel: three longs, two strings, a long, then
     * an int. A null string read is stored as null, and the null-safe getters turn it into an
     * empty string.
     */
    protected AttentionBean(Parcel in) {
        userId = in.readLong();
        toUserId = in.readLong();
        fromUserId = in.readLong();
        headUrl = in.readString();
        nickName = in.readString();
        gradeId = in.readLong();
        isAttention = in.readInt();
    }

    /**
     * Any reordering here must be mirrored in the Parcel constructor, or each later read picks up
     * the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeLong(toUserId);
        dest.writeLong(fromUserId);
        dest.writeString(headUrl);
        dest.writeString(nickName);
        dest.writeLong(gradeId);
        dest.writeInt(isAttention);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework calls this Creator to rebuild beans; newArray only allocates an array of nulls
     * of the given size.
     */
    public static final Creator<AttentionBean> CREATOR = new Creator<AttentionBean>() {
        @Override
        public AttentionBean createFromParcel(Parcel in) {
            return new AttentionBean(in);
        }

        @Override
        public AttentionBean[] newArray(int size) {
            return new AttentionBean[size];
        }
    };

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getToUserId() {
        return toUserId;
    }

    public void setToUserId(long toUserId) {
        this.toUserId = toUserId;
    }

    public long getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getHeadUrl() {
        // Returns an empty string for null, for example after setHeadUrl(null) or a null string
        // read from a Parcel.
        return headUrl == null ? "" : headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getNickName() {
        // Same null fallback as getHeadUrl, so callers never receive a null nickname from this
        // getter.
        return nickName == null ? "" : nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public long getGradeId() {
        return gradeId;
    }

    public void setGradeId(long gradeId) {
        this.gradeId = gradeId;
    }

    /**
     * 当前用户是否已关注该用户
     */
    public boolean isAttention() {
        // Only exactly 1 counts as followed: after setAttention(2) this returns false.
        return isAttention == 1;
    }

    /**
     * Delegates to isAttention(), so both accessors always agree.
     */
    public boolean getAttention() {
        return isAttention();
    }

    public void setAttention(boolean attention) {
        this.isAttention = attention ? 1 : 0;
    }

    /**
     * 1：已关注，0：未关注
     */
    public void setAttention(int attention) {
        // Stores the value as given, with no range check.
        this.isAttention = attention;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also accepts subclasses. Only userId is compared, so two beans for the same
        // user but with a different follow state are equal.
        if (!(o instanceof AttentionBean)) return false;
        AttentionBean other = (AttentionBean) o;
        return userId == other.userId;
    }

    @Override
    public int hashCode() {
        // Hashes userId alone, matching equals, so a HashSet keeps one bean per userId.
        return Long.hashCode(userId);
    }
}
