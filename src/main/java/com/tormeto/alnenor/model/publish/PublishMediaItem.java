/*
 * Holds one post attachment: its URLs, type, pixel size and image labels, plus the picked file and
 * crop result kept next to them. It is Parcelable, and the Parcel constructor must read the fields
 * in exactly the order writeToParcel writes them. The URL getters turn null into an empty string,
 * so readers never see null there.
 */
package com.tormeto.alnenor.model.publish;

import android.os.Parcel;
import android.os.Parcelable;

import com.tormeto.alnenor.model.picker.CropResult;
import com.tormeto.alnenor.model.picker.FileBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布用的一个附件（图片或视频）。上传前 attachUrl / coverUrl 为本地路径，上传后换成网络地址；
 * 以 JSON 列表提交（attachAttrList），mediaItem 与 cropResult 只在本地使用，不参与 JSON。
 */
public class PublishMediaItem implements Parcelable {

    private String attachUrl = "";
    private String coverUrl = "";
    /**
     * 1：图片，2：视频
     */
    private int attachType = 1;
    private int attachWidth;
    private int attachHeight;
    private List<PublishImageLabel> label;

    /**
     * transient keeps these out of Java serialization and out of Gson by default. Both are still
     * written to the Parcel, so they survive being passed between screens.
     */
    private transient FileBean mediaItem;
    private transient CropResult cropResult;

    public PublishMediaItem() {
    }

    protected PublishMediaItem(Parcel in) {
        // readString returns null when null was written; the getters below map that back to an
        // empty string.
        attachUrl = in.readString();
        coverUrl = in.readString();
        attachType = in.readInt();
        attachWidth = in.readInt();
        attachHeight = in.readInt();
        // When writeTypedList was given a null list, createTypedArrayList returns null, so a
        // missing label list round-trips as null rather than as an empty list.
        label = in.createTypedArrayList(PublishImageLabel.CREATOR);
        // The nested objects are read with their own class's loader so their types can be found. A
        // null that was written comes back as null.
        mediaItem = in.readParcelable(FileBean.class.getClassLoader());
        cropResult = in.readParcelable(CropResult.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(attachUrl);
        dest.writeString(coverUrl);
        dest.writeInt(attachType);
        dest.writeInt(attachWidth);
        dest.writeInt(attachHeight);
        dest.writeTypedList(label);
        dest.writeParcelable(mediaItem, flags);
        dest.writeParcelable(cropResult, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PublishMediaItem> CREATOR = new Creator<PublishMediaItem>() {
        @Override
        public PublishMediaItem createFromParcel(Parcel in) {
            return new PublishMediaItem(in);
        }

        @Override
        public PublishMediaItem[] newArray(int size) {
            return new PublishMediaItem[size];
        }
    };

    public String getAttachUrl() {
        // Example: after a parcel round trip of a null attachUrl, this returns an empty string,
        // not null.
        return attachUrl == null ? "" : attachUrl;
    }

    public void setAttachUrl(String attachUrl) {
        this.attachUrl = attachUrl;
    }

    public String getCoverUrl() {
        return coverUrl == null ? "" : coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getAttachType() {
        return attachType;
    }

    public void setAttachType(int attachType) {
        this.attachType = attachType;
    }

    public int getAttachWidth() {
        return attachWidth;
    }

    public void setAttachWidth(int attachWidth) {
        this.attachWidth = attachWidth;
    }

    public int getAttachHeight() {
        return attachHeight;
    }

    public void setAttachHeight(int attachHeight) {
        this.attachHeight = attachHeight;
    }

    public List<PublishImageLabel> getLabel() {
        return label;
    }

    public void setLabel(List<PublishImageLabel> label) {
        // Copies the caller's list so that later changes to it don't reach this item. getLabel,
        // however, hands out the stored list itself.
        this.label = label == null ? null : new ArrayList<>(label);
    }

    public FileBean getMediaItem() {
        return mediaItem;
    }

    public void setMediaItem(FileBean mediaItem) {
        this.mediaItem = mediaItem;
    }

    public CropResult getCropResult() {
        return cropResult;
    }

    public void setCropResult(CropResult cropResult) {
        this.cropResult = cropResult;
    }
}
