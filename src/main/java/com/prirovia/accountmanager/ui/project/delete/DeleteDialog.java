/*
 * Shows a confirmation dialog whose text comes from the CONTENT argument and reports a press on
 * its positive button to a ConfirmListener. The caller supplies the arguments before the dialog is
 * created and the listener through setListener.
 */
package com.prirovia.accountmanager.ui.project.delete;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prirovia.accountmanager.R;

public class DeleteDialog extends DialogFragment implements View.OnClickListener {

  private TextView cancelButton, yesButton, contentView;
  private ConfirmListener listener;

  String content = "";

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Arguments must be set before the dialog is shown, since they are read here unconditionally.
    content = getArguments().getString("CONTENT");
  }

  public void setListener(ConfirmListener listener){
    this.listener = listener;
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

    View rootView = LayoutInflater.from(getContext()).
        inflate(R.layout.fragment_delete_dialog, null);

    bindViews(rootView);

    AlertDialog alertDialog = new AlertDialog.Builder(getActivity(),R.style.MyDialog)
        .create();
    alertDialog.setView(rootView);

    return alertDialog;
  }

  private void bindViews(View parent){
    contentView = parent.findViewById(R.id.content);
    cancelButton = parent.findViewById(R.id.cancel);
    yesButton = parent.findViewById(R.id.yes);

    cancelButton.setOnClickListener(this);
    yesButton.setOnClickListener(this);

    // A missing CONTENT entry leaves the layout's own text in place.
    if(content!=null){
      contentView.setText(content);
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()){
      case R.id.cancel:
        dismiss();
        break;
      case R.id.yes:
        // Without a listener the Yes press does nothing; the dialog is not dismissed here in
        // either case.
        if(listener !=null){
          listener.positiveButtonClick();
        }
        break;
      default:break;
    }
  }
}
