/*
 * Callbacks SettingsPresenter uses to show and apply the language choice.
 */
package com.prirovia.accountmanager.ui.main.settings;

public interface SettingsContract {

    interface LocaleView {
        void selectEnglish();

        void selectBangla();

        void onLocaleChanged();
    }
}
