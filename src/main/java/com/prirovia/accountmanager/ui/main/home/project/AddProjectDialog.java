/*
 * Dialog form for creating or editing a project with name, location and description fields. If the
 * arguments carry a serialized project under the "project" key, bindViews has the presenter
 * prefill the form and saving later updates that record; otherwise a new Project is built on save.
 * Save trims the fields into the project, lets the presenter validate them, checks connectivity
 * through MainActivity, and then hands off to saveProject or updateProject. The presenter reports
 * back through showProgress, showMessage and hideProgress, and hideProgress also dismisses the
 * dialog.
 */
package com.prirovia.accountmanager.ui.main.home.project;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.model.Project;
import com.prirovia.accountmanager.ui.main.MainActivity;

public class AddProjectDialog extends DialogFragment implements View.OnClickListener, AddProjectContract.AddProjectView {
    private EditText nameEdit;
    private EditText descEdit;
    private EditText locationEdit;

    private TextInputLayout nameLayout;
    private TextInputLayout locationLayout;
    private TextInputLayout descLayout;

    private TextView saveButton;
    private TextView cancelButton;

    private TextView titleView;

    /**
     * The project being edited. It is null in create mode until onClick builds one, and its id
     * later decides between save and update.
     */
    private Project project;

    private AddProjectPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new AddProjectPresenter(this);

        // a reused dialog must not keep the project saved last time
        project = null;
        // With no arguments the form starts empty in create mode.
        if (getArguments() != null) {
            project = (Project) getArguments().getSerializable("project");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The layout is inflated with no parent because AlertDialog.setView attaches it to the
        // dialog.
        View dialogView = inflater.inflate(R.layout.fragment_project_add, null);
        bindViews(dialogView);

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), R.style.MyDialog).create();
        alertDialog.setView(dialogView);

        return alertDialog;
    }

    private void bindViews(View dialogView) {
        titleView = dialogView.findViewById(R.id.title);
        nameEdit = dialogView.findViewById(R.id.et_project_name);
        descEdit = dialogView.findViewById(R.id.et_project_description);
        locationEdit = dialogView.findViewById(R.id.et_project_location);

        nameLayout = dialogView.findViewById(R.id.ti_project_name);
        locationLayout = dialogView.findViewById(R.id.ti_project_location);
        descLayout = dialogView.findViewById(R.id.ti_project_description);

        cancelButton = dialogView.findViewById(R.id.cancel);
        saveButton = dialogView.findViewById(R.id.save);

        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // project was read in onCreate, which runs before onCreateDialog, so the form is prefilled
        // only once its views are bound.
        if (project != null) {
            presenter.showProject(project);
        }
    }

    @Override
    public void showError(String error, int field) {
        // Field codes are 1 for name, 2 for location and 3 for description, matching
        // AddProjectPresenter.validate; any other code is ignored. The failing field also gets
        // focus.
        switch (field) {
            case 1:
                nameEdit.requestFocus();
                nameLayout.setError(error);
                break;
            case 2:
                locationEdit.requestFocus();
                locationLayout.setError(error);
                break;
            case 3:
                descEdit.requestFocus();
                descLayout.setError(error);
                break;
        }
    }

    @Override
    public void showProgress() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showProgressDialog();
        }
    }

    @Override
    public void hideProgress() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideProgressDialog();
        }
        // Finishing and closing are tied together here, so a successful write and a failure
        // reported through showMessage both close the dialog.
        dismiss();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        // The presenter sends messages only on failed writes, so showing one also ends the
        // progress and closes the form.
        hideProgress();
    }

    @Override
    public void clearErrors() {
        // Disabling errors removes both the error text and the space reserved for it under each
        // field.
        nameLayout.setErrorEnabled(false);
        locationLayout.setErrorEnabled(false);
        descLayout.setErrorEnabled(false);
    }

    @Override
    public void fillForm(Project project) {
        // for update operation
        nameEdit.setText(project.getProject_name());
        descEdit.setText(project.getProject_description());
        locationEdit.setText(project.getProject_location());
        // Only relabels the button; onClick chooses between save and update by the project id, not
        // by this label.
        saveButton.setText(getString(R.string.update));

        titleView.setText("Business Update Form");
    }

    private boolean isOnline() {
        if (getActivity() instanceof MainActivity) {
            return ((MainActivity) getActivity()).isOnline();
        }
        // When the host is not MainActivity the dialog treats the device as offline, so nothing is
        // written.
        return false;
    }

    @Override
    public void onClick(View v) {
        String name, location, desc;
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;

            case R.id.save:
                name = nameEdit.getText().toString().trim();
                location = locationEdit.getText().toString().trim();
                desc = descEdit.getText().toString().trim();

                // Reusing the existing object keeps an edited project's id; in create mode one new
                // Project is built and reused on later Save presses.
                if (project == null) {
                    project = new Project();
                }
                project.setProject_name(name);
                project.setProject_location(location);
                project.setProject_description(desc);

                // The presenter has already shown the field error, so the dialog stays open for
                // correction.
                if (!presenter.validate(project)) {
                    return;
                }

                if (isOnline()) {
                    // A null id means create, and saveProject assigns both the id and the owner
                    // uid.
                    if (project.getId() == null) { // new project
                        presenter.saveProject(project);
                    } else { // no need for updating account
                        presenter.updateProject(project);
                    }
                } else {
                    // Offline, no write is attempted and the dialog stays open so the user can
                    // retry.
                    Toast.makeText(getContext(), "Internet Connection is not Available!!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

}
