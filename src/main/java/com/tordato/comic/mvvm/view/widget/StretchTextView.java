package com.tordato.comic.mvvm.view.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * TextView that folds its content: text longer than the max lines is cut so that it fits in them,
 * ending with "…" and the suffix (e.g. "全文") in the suffix colour. The fold is worked out for the
 * width the view gets when measured.
 */
public class StretchTextView extends TextView {
    private static final String ELLIPSIS = "…";

    /**
     * Integer.MAX_VALUE means the text never folds.
     */
    private int max = Integer.MAX_VALUE;
    private String suffix = "";
    /**
     * 0, the default, leaves the suffix in the normal text colour (see fold).
     */
    private int suffixColor;
    private String content = "";
    /** Text width the shown text was folded for, -1 when it has to be folded again. */
    private int foldedWidth = -1;

    public StretchTextView(Context context) {
        super(context);
    }

    public StretchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Most lines shown before the text is folded. */
    public void setMax(int lines) {
        // Must be at least 1 once the text folds, since fold reads line max - 1.
        this.max = lines;
        refold();
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
        refold();
    }

    /** Colour resource of the suffix. */
    public void setSuffixColor(int colorRes) {
        this.suffixColor = ContextCompat.getColor(getContext(), colorRes);
        refold();
    }

    public void setContent(String content) {
        this.content = content;
        // Shows the whole text until the next measure folds it.
        setText(content);
        refold();
    }

    private void refold() {
        // Resetting to -1 makes the next measure fold again even if the width is unchanged.
        foldedWidth = -1;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width left for text inside the compound paddings, which is what the layout in fold
        // must break against.
        int width = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // An UNSPECIFIED width gives nothing to fold for. The width check stops a loop: setText
        // requests a new layout, which calls onMeasure again at the same width.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && width > 0 && width != foldedWidth) {
            foldedWidth = width;
            // Set before super.onMeasure, so the height is measured for the folded text.
            setText(fold(width));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private CharSequence fold(int width) {
        TextPaint paint = getPaint();
        // Uses the view's own paint, spacing and padding, so the lines here break where the shown
        // text will.
        StaticLayout layout = StaticLayout.Builder.obtain(content, 0, content.length(), paint, width)
                .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                .setIncludePad(getIncludeFontPadding())
                .build();
        // Text that fits in max lines is shown unchanged, without "…" or the suffix.
        if (layout.getLineCount() <= max) {
            return content;
        }
        // keep of the last shown line what leaves room for "…" and the suffix
        int start = layout.getLineStart(max - 1);
        // Trailing whitespace is dropped so the ellipsis follows the last visible character.
        String lastLine = content.substring(start, layout.getLineEnd(max - 1)).replaceAll("\\s+$", "");
        float room = width - paint.measureText(ELLIPSIS + suffix);
        // For example, width 300 px and "…全文" measuring 40 px leave room 260. breakText counts the
        // characters of the last line that fit in 260 px. With no room left, nothing of that line
        // is kept.
        int keep = room > 0 ? paint.breakText(lastLine, true, room, null) : 0;
        // Everything before the last shown line, plus the part of it that fits.
        SpannableStringBuilder text = new SpannableStringBuilder(content, 0, start + keep).append(ELLIPSIS);
        int suffixStart = text.length();
        text.append(suffix);
        // A colour of 0 means none was set, so no span is added.
        if (suffixColor != 0) {
            text.setSpan(new ForegroundColorSpan(suffixColor), suffixStart, text.length(), 33);
        }
        return text;
    }
}
