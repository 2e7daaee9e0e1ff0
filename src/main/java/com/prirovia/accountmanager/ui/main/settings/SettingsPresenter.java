/*
 * Maps between the stored locale code and the view's radios: "en_US" checks English, "bn" checks
 * Bangla, and any other stored value leaves both unchecked. Index 0 saves English, any other index
 * saves Bangla, and the view is then told to apply the change.
 */
package com.prirovia.accountmanager.ui.main.settings;

import com.prirovia.accountmanager.utils.UserLocalStore;

public class SettingsPresenter {

    private SettingsContract.LocaleView view;
    private UserLocalStore localStore;


    public SettingsPresenter(SettingsContract.LocaleView view, UserLocalStore localStore) {
        this.view = view;
        this.localStore = localStore;
    }

    public void selectCurrentLocale() {
        if (localStore.getLocal().equals("en_US")) {
            view.selectEnglish();
        } else if(localStore.getLocal().equals("bn")) {
            view.selectBangla();
        }
    }

    public void onLocaleSelected(int localeIndex) {
        if (localeIndex == 0){
            localStore.setEnglishLocal();
        } else {
            localStore.setBanglaLocal();
        }

        // notify view
        view.onLocaleChanged();
    }
}
