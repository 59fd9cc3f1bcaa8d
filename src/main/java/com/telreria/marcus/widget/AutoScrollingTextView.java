package com.telreria.marcus.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line TextView whose text scrolls as a marquee when it is too long, without needing focus.
 */
public class AutoScrollingTextView extends TextView {

    public AutoScrollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        // The marquee runs only in a focused view.
        return true;
    }

}
