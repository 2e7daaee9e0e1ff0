/*
 * Rate-us dialog with three choices: open the app's store page, exit the app, or simply close. Yes
 * builds a market URI from the package name and starts a view intent, showing an error toast if no
 * app can handle it. Exit closes the dialog and finishes the host when it is MainActivity, and
 * Cancel only dismisses.
 */
package com.prirovia.accountmanager.ui.main.rateus;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.ui.main.MainActivity;
import com.sdsmdg.tastytoast.TastyToast;

public class RateUsDialog extends DialogFragment implements View.OnClickListener {

    private TextView yesButton;
    private TextView exitButton;
    private TextView cancelButton;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The layout is inflated with no parent because AlertDialog.setView attaches it to the
        // dialog.
        View dialogView = inflater.inflate(R.layout.fragment_rate_us, null);
        bindViews(dialogView);
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), R.style.MyDialog).create();
        alertDialog.setView(dialogView);

        // Create the AlertDialog object and return it
        return alertDialog;
    }

    private void bindViews(View dialogView) {
        yesButton = dialogView.findViewById(R.id.yes);
        exitButton = dialogView.findViewById(R.id.exit);
        cancelButton = dialogView.findViewById(R.id.cancel);

        yesButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yes:
                dismiss();

                // The market scheme is handled by installed app stores, and the details path
                // points at this app's own package name.
                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    TastyToast.makeText(getContext(), "No App Store Found", TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
                }

                break;
            case R.id.exit:
                dismiss();

                // Only a MainActivity host is finished; any other host keeps running after the
                // dialog closes.
                if (getActivity() instanceof MainActivity) {
                    getActivity().finish();
                }

                break;
            case R.id.cancel:
                dismiss();
                break;
            default:
                break;
        }
    }
}
