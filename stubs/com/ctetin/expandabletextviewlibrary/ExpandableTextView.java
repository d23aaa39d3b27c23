// Stand-in for ExpandableTextView (com.ctetin.expandabletextviewlibrary, not served): a TextView
// with the members the app calls. setContent shows the text with each "[text](target)" turned into
// a clickable "text" that calls the listener with LinkType.SELF, the text and the target, and each
// web address turned into a clickable link that calls it with LinkType.LINK_TYPE and the address.
// The text is always shown in full (no collapsing).
package com.ctetin.expandabletextviewlibrary;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.ctetin.expandabletextviewlibrary.app.LinkType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * setContent walks the text for [text](target) matches, hands the plain stretches between them to
 * appendWithWebLinks to find web addresses, and gives each match a LinkSpan that calls the
 * listener; onTouchEvent turns a touch point into a character offset and fires the span found
 * there on ACTION_UP, so the links work without a LinkMovementMethod. For example, "see [doc](42)"
 * shows "see doc", and a tap on "doc" calls the listener with SELF, "doc" and "42".
 */
public class ExpandableTextView extends AppCompatTextView {

    private static final Pattern SELF_LINK = Pattern.compile("\\[([^\\[\\]]*)\\]\\(([^()]*)\\)");
    private static final Pattern WEB_LINK = Pattern.compile("https?://[^\\s\\[\\]()]+");
    private static final int LINK_COLOR = Color.parseColor("#FF6FA3D8");

    private OnLinkClickListener linkClickListener;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnLinkClickListener {
        void onLinkClickListener(LinkType type, String content, String selfContent);
    }

    public void setLinkClickListener(OnLinkClickListener listener) {
        this.linkClickListener = listener;
    }

    public void setContent(String content) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        String source = content == null ? "" : content;
        Matcher matcher = SELF_LINK.matcher(source);
        int last = 0;
        while (matcher.find()) {
            appendWithWebLinks(text, source.substring(last, matcher.start()));
            String shown = matcher.group(1);
            String target = matcher.group(2);
            int start = text.length();
            text.append(shown);
            text.setSpan(new LinkSpan(LinkType.SELF, shown, target), start, text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            last = matcher.end();
        }
        appendWithWebLinks(text, source.substring(last));
        setText(text);
    }

    private void appendWithWebLinks(SpannableStringBuilder text, String plain) {
        Matcher matcher = WEB_LINK.matcher(plain);
        int last = 0;
        while (matcher.find()) {
            text.append(plain, last, matcher.start());
            String url = matcher.group();
            int start = text.length();
            text.append(url);
            // Web links pass an empty string as selfContent, since only [text](target) links carry
            // a target.
            text.setSpan(new LinkSpan(LinkType.LINK_TYPE, url, ""), start, text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            last = matcher.end();
        }
        text.append(plain, last, plain.length());
    }

    /** A touch that ends on a link clicks it; any other touch is left to the view and its parents. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CharSequence text = getText();
        Layout layout = getLayout();
        if (text instanceof Spanned && layout != null) {
            int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
            int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
            int line = layout.getLineForVertical(y);
            if (x >= layout.getLineLeft(line) && x <= layout.getLineRight(line)) {
                int offset = layout.getOffsetForHorizontal(line, x);
                ClickableSpan[] spans = ((Spanned) text).getSpans(offset, offset, ClickableSpan.class);
                if (spans.length > 0) {
                    int action = event.getActionMasked();
                    if (action == MotionEvent.ACTION_UP) {
                        spans[0].onClick(this);
                    }
                    if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP
                            || action == MotionEvent.ACTION_MOVE) {
                        return true;
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    private class LinkSpan extends ClickableSpan {
        private final LinkType type;
        private final String content;
        private final String selfContent;

        LinkSpan(LinkType type, String content, String selfContent) {
            this.type = type;
            this.content = content;
            this.selfContent = selfContent;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (linkClickListener != null) {
                linkClickListener.onLinkClickListener(type, content, selfContent);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(LINK_COLOR);
            ds.setUnderlineText(false);
        }
    }
}
