// Stand-in for Emojicon's EmojiconTextView: a TextView (emoji are shown by the system font).
package io.github.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiconTextView extends TextView {

    public EmojiconTextView(Context context) {
        super(context);
    }

    /**
     * Emojicon's own attributes, such as the emoji size, are ignored here.
     */
    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
