package com.tormeto.alnenor.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import me.panpf.sketch.SketchImageView;

/**
 * 图文混排编辑器：一列输入框，中间插入图片或视频封面。插入的媒体放在最后获得焦点的输入框之后，
 * 其后再跟一个新的输入框。{@link #getItems()} 按先后顺序给出每一段。
 */
public class RichTextEditor extends LinearLayout {

    /**
     * 一段内容：文字段只有 text；图片段 imagePath 为本地路径；视频段 isVideo 为 true，
     * imagePath 为视频地址 (带缩略图前缀)，poster 为封面图路径
     */
    public static class EditData {
        public String text;
        public String imagePath;
        public String poster;
        public boolean isVideo;
    }

    private EditText mLastFocusEdit;
    private int mEditPaddingLeft, mEditPaddingTop, mEditPaddingRight, mEditPaddingBottom;

    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mLastFocusEdit = createEditText("请输入内容");
        addView(mLastFocusEdit);
    }

    /**
     * 每个输入框的内边距
     */
    public void setEditorPadding(int left, int top, int right, int bottom) {
        mEditPaddingLeft = left;
        mEditPaddingTop = top;
        mEditPaddingRight = right;
        mEditPaddingBottom = bottom;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                child.setPadding(left, top, right, bottom);
            }
        }
    }

    public EditText getLastFocusEdit() {
        return mLastFocusEdit;
    }

    /**
     * 在最后获得焦点的输入框之后插入一张图片
     */
    public void insertImage(String imagePath, int width) {
        EditData data = new EditData();
        data.imagePath = imagePath;
        insertMedia(data, imagePath, width);
    }

    /**
     * 在最后获得焦点的输入框之后插入一个视频，显示封面
     */
    public void insertVideo(String videoPath, String posterPath, int width) {
        EditData data = new EditData();
        data.imagePath = videoPath;
        data.poster = posterPath;
        data.isVideo = true;
        insertMedia(data, posterPath, width);
    }

    /**
     * 按先后顺序的各段内容；空的输入框不算
     */
    public List<EditData> getItems() {
        List<EditData> items = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                CharSequence text = ((EditText) child).getText();
                if (!TextUtils.isEmpty(text)) {
                    EditData data = new EditData();
                    data.text = text.toString();
                    items.add(data);
                }
            } else if (child.getTag() instanceof EditData) {
                items.add((EditData) child.getTag());
            }
        }
        return items;
    }

    private void insertMedia(EditData data, String shownPath, int width) {
        int index = indexOfChild(mLastFocusEdit);
        if (index < 0) {
            index = getChildCount() - 1;
        }
        SketchImageView imageView = new SketchImageView(getContext());
        imageView.setTag(data);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams params = new LayoutParams(
                width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(params);
        imageView.displayImage(shownPath);
        addView(imageView, index + 1);

        EditText editText = createEditText("");
        addView(editText, index + 2);
        editText.requestFocus();
        mLastFocusEdit = editText;
    }

    private EditText createEditText(String hint) {
        EditText editText = new EditText(getContext());
        editText.setLayoutParams(new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        editText.setBackground(null);
        editText.setHint(hint);
        editText.setPadding(mEditPaddingLeft, mEditPaddingTop, mEditPaddingRight, mEditPaddingBottom);
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mLastFocusEdit = (EditText) v;
            }
        });
        return editText;
    }
}
