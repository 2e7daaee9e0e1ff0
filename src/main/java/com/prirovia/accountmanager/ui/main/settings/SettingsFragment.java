/*
 * Settings screen for choosing English or Bangla. onCreate builds the presenter with a
 * UserLocalStore. bindViews asks the presenter to check the radio that matches the stored locale.
 * The update button sends the chosen index back, and once the presenter has saved it,
 * onLocaleChanged recreates MainActivity so the new language takes effect.
 */
package com.prirovia.accountmanager.ui.main.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.ui.main.MainActivity;
import com.prirovia.accountmanager.utils.UserLocalStore;

public class SettingsFragment extends Fragment implements View.OnClickListener, SettingsContract.LocaleView {

    private SettingsPresenter presenter;

    private RadioButton englishRadio;
    private RadioButton banglaRadio;
    private Button updateButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserLocalStore localStore = new UserLocalStore(getContext());
        presenter = new SettingsPresenter(this, localStore);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        englishRadio = view.findViewById(R.id.radioEnglish);
        banglaRadio = view.findViewById(R.id.radioBangla);
        updateButton = view.findViewById(R.id.update);

        updateButton.setOnClickListener(this);

        // The radios must be bound first, because the presenter calls selectEnglish or
        // selectBangla straight away.
        presenter.selectCurrentLocale();
    }

    @Override
    public void selectEnglish() {
        englishRadio.setChecked(true);
    }

    @Override
    public void selectBangla() {
        banglaRadio.setChecked(true);
    }

    @Override
    public void onLocaleChanged() {
        if (getActivity() instanceof MainActivity) {
            // Recreating rebuilds the activity and its fragments, so their text is loaded again
            // under the new locale.
            getActivity().recreate();
        }
    }

    @Override
    public void onClick(View v) {
        // Index 0 means English. Anything else, including neither radio being checked, is sent as
        // 1 and saved as Bangla.
        int localeIndex = 1;
        if(englishRadio.isChecked()) {
            localeIndex = 0;
        }
        presenter.onLocaleSelected(localeIndex);
    }
}
