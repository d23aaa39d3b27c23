/*
 * Holds one process-wide set of picker settings in a single eagerly created instance. reset
 * restores the defaults and also runs from the constructor. Only mediaType, maxSelectCount,
 * maxSelectTip, spanCount and showCamera have setters. The GIF, folder-sort and compression fields
 * are assigned only in reset.
 */
package app.picker;

/**
 * 媒体选择的配置 (全局一份): PhotoSelection 每次选择前重置并填好, 选择页、列表和加载器读取.
 * mediaType: 0 图片和视频, 1 图片, 2 视频.
 */
public class PickerOptions {

    /**
     * Created when the class loads, so every getInstance call returns this one object. A setting
     * changed by one caller is seen by all others until the next reset.
     */
    private static final PickerOptions INSTANCE = new PickerOptions();

    private int mediaType;
    private int maxSelectCount;
    private String maxSelectTip;
    private int spanCount;
    private boolean showCamera;
    private boolean showGifImage;
    private boolean showGif;
    private boolean showFolderBySortTime;
    private boolean compress;
    private int compressMaxSize;
    private int compressMaxWidth;
    private int compressMaxHeight;
    private int compressGrade;

    private PickerOptions() {
        // Running reset here means the first user sees the same defaults that every later reset
        // restores.
        reset();
    }

    public static PickerOptions getInstance() {
        return INSTANCE;
    }

    /** 恢复默认值 */
    public void reset() {
        // Defaults: images only, up to 9 items, 3 columns, no camera button, GIFs shown and
        // compression off.
        mediaType = 1;
        maxSelectCount = 9;
        // The tip starts as an empty string rather than null.
        maxSelectTip = "";
        spanCount = 3;
        showCamera = false;
        showGifImage = true;
        showGif = true;
        showFolderBySortTime = false;
        compress = false;
        compressMaxSize = 1024;
        compressMaxWidth = 1080;
        compressMaxHeight = 1920;
        compressGrade = 80;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    public String getMaxSelectTip() {
        return maxSelectTip;
    }

    public void setMaxSelectTip(String maxSelectTip) {
        this.maxSelectTip = maxSelectTip;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public boolean isShowGifImage() {
        return showGifImage;
    }

    public boolean isShowGif() {
        return showGif;
    }

    public boolean isShowFolderBySortTime() {
        return showFolderBySortTime;
    }

    public boolean isCompress() {
        return compress;
    }

    public int getCompressMaxSize() {
        return compressMaxSize;
    }

    public int getCompressMaxWidth() {
        return compressMaxWidth;
    }

    public int getCompressMaxHeight() {
        return compressMaxHeight;
    }

    public int getCompressGrade() {
        return compressGrade;
    }
}
