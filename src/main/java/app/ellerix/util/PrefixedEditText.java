/*
 * Widens the left padding by the prefix's measured width to make room for it, then draws the
 * prefix into that gap after the normal text has been drawn.
 */
package app.ellerix.util;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * EditText that draws a fixed label (for example "Phone     ") in front of its text; the label is
 * not part of the text and can be given its own colour.
 */
public class PrefixedEditText extends FontEditText {

    private String prefix = "";
    private int prefixTextColor;
    private int basePaddingLeft;

    public PrefixedEditText(Context context) {
        super(context);
        init();
    }

    public PrefixedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PrefixedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        prefixTextColor = getCurrentTextColor();
        // Captured once at construction so setPrefix always adds the prefix width to the original
        // padding; calling setPrefix twice therefore does not make the padding grow twice.
        basePaddingLeft = getPaddingLeft();
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix == null ? "" : prefix;
        setPadding(basePaddingLeft + (int) getPaint().measureText(this.prefix), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        invalidate();
    }

    public void setPrefixTextColor(int color) {
        prefixTextColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (prefix.length() > 0) {
            int color = getPaint().getColor();
            getPaint().setColor(prefixTextColor);
            // getLineBounds returns the baseline of the first line, which aligns the prefix with
            // the text. Adding getScrollX keeps the prefix in place when the text scrolls
            // sideways.
            canvas.drawText(prefix, basePaddingLeft + getScrollX(), getLineBounds(0, null), getPaint());
            // The shared paint's colour is restored so the next text draw is not tinted with the
            // prefix colour.
            getPaint().setColor(color);
        }
    }
}
