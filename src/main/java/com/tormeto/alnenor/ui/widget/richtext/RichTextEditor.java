package com.tormeto.alnenor.ui.widget.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文编辑器：文字段与图片段上下排列。插入图片时在光标处把当前文字段一分为二，
 * 图片放在中间；取内容时按顺序给出每段的文字或图片路径。
 */
public class RichTextEditor extends ScrollView {

    private final LinearLayout mContainer;
    private EditText mLastFocusEdit;

    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichTextEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLastFocusEdit = createEdit("请输入内容");
        mContainer.addView(mLastFocusEdit);
    }

    public void setContentPadding(int left, int top, int right, int bottom) {
        mContainer.setPadding(left, top, right, bottom);
    }

    /**
     * 最后获得焦点的文字段
     */
    public EditText getLastFocusEdit() {
        return mLastFocusEdit;
    }

    /**
     * 在最后获得焦点的文字段的光标处插入图片，图片按 width 等比缩放
     */
    public void insertImage(String imagePath, int width) {
        EditText edit = mLastFocusEdit;
        Editable text = edit.getText();
        int cursor = edit.getSelectionStart() < 0 ? text.length() : edit.getSelectionStart();
        String after = text.subSequence(cursor, text.length()).toString();
        edit.setText(text.subSequence(0, cursor));
        int index = mContainer.indexOfChild(edit);
        mContainer.addView(createImage(imagePath, width), index + 1);
        EditText next = createEdit("");
        next.setText(after);
        mContainer.addView(next, index + 2);
        next.requestFocus();
        next.setSelection(0);
        mLastFocusEdit = next;
    }

    /**
     * 按顺序给出每段内容；空的文字段不算
     */
    public List<EditData> getContents() {
        List<EditData> contents = new ArrayList<>();
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View child = mContainer.getChildAt(i);
            EditData data = new EditData();
            if (child instanceof EditText) {
                String text = ((EditText) child).getText().toString();
                if (text.isEmpty()) continue;
                data.text = text;
            } else if (child instanceof ImageView && child.getTag() instanceof String) {
                data.imagePath = (String) child.getTag();
            } else {
                continue;
            }
            contents.add(data);
        }
        return contents;
    }

    private EditText createEdit(String hint) {
        final AppCompatEditText edit = new AppCompatEditText(getContext());
        edit.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        edit.setBackground(null);
        edit.setHint(hint);
        edit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) mLastFocusEdit = edit;
            }
        });
        return edit;
    }

    private ImageView createImage(String imagePath, int width) {
        AppCompatImageView image = new AppCompatImageView(getContext());
        image.setTag(imagePath);
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int sample = 1;
        while (width > 0 && options.outWidth / (sample * 2) >= width) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap != null) image.setImageBitmap(bitmap);
        image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return image;
    }

    /**
     * 一段内容：文字或图片路径
     */
    public static class EditData {
        public String text;
        public String imagePath;
    }
}
