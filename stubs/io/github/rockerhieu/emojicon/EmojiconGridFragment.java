// Stand-in for Emojicon's EmojiconGridFragment: only its click listener, which the host activity implements.
package io.github.rockerhieu.emojicon;

import android.support.v4.app.Fragment;

import io.github.rockerhieu.emojicon.emoji.Emojicon;

/**
 * Shows nothing, while Emojicon's fragment shows a grid of emoji.
 */
public class EmojiconGridFragment extends Fragment {

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }
}
