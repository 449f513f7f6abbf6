/*
 * Every constructor applies the app font through Utils.getTypeFace and keeps any bold or italic
 * style the view already had.
 */
package app.ellerix.util;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView in the app font (fonts/Uniform Condensed.otf), used in the layouts.
 */
public class FontTextView extends AppCompatTextView {

    public FontTextView(Context context) {
        super(context);
        init(context);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Skipped when isInEditMode is true, that is in the layout editor preview, so the preview
        // draws with the default font.
        if (!isInEditMode()) {
            setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"), getTypeface() != null ? getTypeface().getStyle() : 0);
        }
    }
}
