/*
 * Vertical editor made of a sequence of edit boxes and media views, where each insert adds a media
 * view followed by a new edit box. lastFocusEdit decides where the next insert goes: every box
 * created here updates it on focus, and insertMedia splits that box at its cursor. getItems reads
 * the children back in order, turning boxes into text items and media views into the EditData
 * stored in their tag.
 */
package com.tormeto.alnenor.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;

import me.panpf.sketch.SketchImageView;

/**
 * 图文编辑器：一列输入框与图片、视频封面。插入图片或视频时，最后获得焦点的输入框在光标处断开，
 * 光标后的文字移到媒体下方新的输入框里，焦点随之移过去。
 */
public class RichTextEditor extends LinearLayout {

    /**
     * 编辑器中的一项：输入框为 text，图片为 imagePath，视频的 imagePath 为视频地址、poster 为封面
     */
    public static class EditData {
        /**
         * text is null for media items, and imagePath and poster are null for text items.
         */
        private final String text;
        private final String imagePath;
        private final boolean video;
        private final String poster;

        EditData(String text, String imagePath, boolean video, String poster) {
            this.text = text;
            this.imagePath = imagePath;
            this.video = video;
            this.poster = poster;
        }

        public String getText() {
            return text;
        }

        public String getImagePath() {
            return imagePath;
        }

        public boolean isVideo() {
            return video;
        }

        public String getPoster() {
            return poster;
        }
    }

    /**
     * Starts as the first box, so an insert made before anything has focus goes at that box's
     * cursor.
     */
    private EditText lastFocusEdit;
    /**
     * The padding fields stay 0 until setEditorPadding is called; createMedia also reads them for
     * its margins and width.
     */
    private int paddingStart;
    private int paddingTop;
    private int paddingEnd;
    private int paddingBottom;

    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        lastFocusEdit = createEdit("");
        lastFocusEdit.setHint("请输入内容");
        addView(lastFocusEdit);
    }

    /**
     * 输入框与媒体的内边距（输入框左右、媒体左右，上下只给输入框）
     */
    public void setEditorPadding(int start, int top, int end, int bottom) {
        paddingStart = start;
        paddingTop = top;
        paddingEnd = end;
        paddingBottom = bottom;
        // Reapplied to existing children, so a later change also reaches boxes and media that were
        // already added.
        for (int i = 0; i < getChildCount(); i++) {
            applyPadding(getChildAt(i));
        }
    }

    public EditText getLastFocusEdit() {
        return lastFocusEdit;
    }

    /**
     * 插入一张本地图片，width 为编辑器宽度
     */
    public void insertImage(String imagePath, int width) {
        SketchImageView image = createMedia(width);
        // The tag carries this item's data for getItems.
        image.setTag(new EditData(null, imagePath, false, null));
        image.displayImage(imagePath);
        insertMedia(image);
    }

    /**
     * 插入一段视频：uri 为视频地址（可带 video.thumbnail:// 前缀），poster 为封面文件路径
     */
    public void insertVideo(String uri, String poster, int width) {
        SketchImageView image = createMedia(width);
        // For a video the view shows the poster, while the tag keeps the video uri for getItems.
        image.setTag(new EditData(null, uri, true, poster));
        image.displayImage(poster);
        insertMedia(image);
    }

    /**
     * 按显示顺序列出各项
     */
    public List<EditData> getItems() {
        List<EditData> items = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // For example, text, then an image, then text gives three items: the first box's text,
            // the image's EditData, and the second box's text, which may be empty.
            if (child instanceof EditText) {
                items.add(new EditData(((EditText) child).getText().toString(), null, false, null));
            } else if (child.getTag() instanceof EditData) {
                items.add((EditData) child.getTag());
            }
        }
        return items;
    }

    private void insertMedia(View media) {
        EditText edit = lastFocusEdit;
        int index = indexOfChild(edit);
        Editable text = edit.getText();
        // Clamps the cursor into the text, so a selection start of -1 splits at 0 and moves all of
        // the text below the media.
        int cursor = Math.max(0, Math.min(edit.getSelectionStart(), text.length()));
        String after = text.subSequence(cursor, text.length()).toString();
        // For example, "hello world" with the cursor at 5 keeps "hello" here and moves " world"
        // into the new box below the media.
        edit.setText(text.subSequence(0, cursor));
        EditText next = createEdit(after);
        // The media goes right after the split box, and the new box goes right after the media.
        addView(media, index + 1);
        addView(next, index + 2);
        next.requestFocus();
        next.setSelection(0);
        // Also set directly, so the next insert targets the new box even if requestFocus did not
        // give it focus.
        lastFocusEdit = next;
    }

    private EditText createEdit(String text) {
        AppCompatEditText edit = new AppCompatEditText(getContext());
        edit.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Removing the background drops the default underline, so the boxes read as one continuous
        // document.
        edit.setBackground(null);
        edit.setText(text);
        // Every box created here reports when it gains focus, which keeps lastFocusEdit on the box
        // the user last entered.
        edit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                lastFocusEdit = (EditText) v;
            }
        });
        applyPadding(edit);
        return edit;
    }

    private SketchImageView createMedia(int width) {
        SketchImageView image = new SketchImageView(getContext());
        // For example, a width of 1080 with 32 padding on each side gives 1016 wide and 762 tall,
        // a 4:3 ratio. A width at or below the padding falls back to match_parent by wrap_content.
        int mediaWidth = Math.max(0, width - paddingStart - paddingEnd);
        LayoutParams params = new LayoutParams(mediaWidth > 0 ? mediaWidth : ViewGroup.LayoutParams.MATCH_PARENT,
                mediaWidth > 0 ? mediaWidth * 3 / 4 : ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = paddingStart;
        params.rightMargin = paddingEnd;
        image.setLayoutParams(params);
        return image;
    }

    private void applyPadding(View child) {
        if (child instanceof EditText) {
            child.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
        } else if (child.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            params.leftMargin = paddingStart;
            params.rightMargin = paddingEnd;
            child.setLayoutParams(params);
        }
    }
}
