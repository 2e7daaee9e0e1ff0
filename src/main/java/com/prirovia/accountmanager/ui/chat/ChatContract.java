/*
 * Holds the view interface the chat presenter drives. Its methods come in show/hide pairs, so the
 * presenter can switch between keyboard and emoji input without touching widgets itself.
 */
package com.prirovia.accountmanager.ui.chat;

public interface ChatContract {

    /**
     * What the chat presenter drives on the screen: the message input, the keyboard and the
     * emoji panel with its two toggle buttons.
     */
    interface ChatView {
        void clearMessageInput();

        void hideKeyboardButton();

        void showKeyboardButton();

        void showSmileyButton();

        void hideSmileyButton();

        void showEmojiContainer();

        void hideEmojiContainer();

        void showKeyboard();

        void hideKeyboard();

        void clearMessageFocus();

        void requestMessageFocus();
    }
}
