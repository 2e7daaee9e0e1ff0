/*
 * The profile form inside MainActivity. When its view is created it binds the widgets and asks the
 * presenter for the user, and showUser fills them. Browse opens the host's image cropper, and the
 * host passes the cropped bitmap back through setPhotoPreview, which marks the photo as changed.
 * Upload copies the inputs into the loaded User, validates, checks the network, and starts the
 * presenter's save chain. That chain calls savePhoto, then onUserUpdated or showError. The
 * progress dialog, drawer update, network check and cropper all come from the host MainActivity.
 */
package com.prirovia.accountmanager.ui.main.profile;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.model.User;
import com.prirovia.accountmanager.ui.main.MainActivity;
import com.sdsmdg.tastytoast.TastyToast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;

public class ProfileFragment extends Fragment implements View.OnClickListener, ProfileContract.ProfileView {

    private TextView nameText;
    private TextView emailText;
    private TextView browseText;
    private CircleImageView profileImage;
    private EditText nameInput;
    private EditText contactInput;
    private EditText companyNameInput;
    private EditText companyDescInput;
    private Button uploadButton;
    private TextInputLayout nameLayout;
    private TextInputLayout contactLayout;
    private TextInputLayout companyNameLayout;
    private TextInputLayout companyDescLayout;
    /**
     * Set by showUser and null until the presenter's read returns. onClick edits this same object
     * in place.
     */
    private User user;
    private ProfilePresenter presenter;
    /**
     * Set only by setPhotoPreview and not cleared in this class. savePhoto uses it to decide
     * between uploading and finishing without a photo.
     */
    private boolean photoChanged;

    public ProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created here, before onCreateView, because bindViews calls
        // presenter.loadUser.
        presenter = new ProfilePresenter(this);
    }

    @Override
    public void onResume() {
        // The title is set only when the host is MainActivity.
        if (getActivity() instanceof MainActivity) {
            getActivity().setTitle(getString(R.string.profile));
        }
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_info, container, false);
        bindViews(v);
        return v;
    }

    private void bindViews(View v) {
        nameText = v.findViewById(R.id.name);
        emailText = v.findViewById(R.id.email);
        browseText = v.findViewById(R.id.browse);
        profileImage = v.findViewById(R.id.iv_profile);
        nameInput = v.findViewById(R.id.et_name);
        contactInput = v.findViewById(R.id.et_contact);
        companyNameInput = v.findViewById(R.id.et_company_name);
        companyDescInput = v.findViewById(R.id.et_company_desc);
        nameLayout = v.findViewById(R.id.ti_name);
        contactLayout = v.findViewById(R.id.ti_contact);
        companyNameLayout = v.findViewById(R.id.ti_company_name);
        companyDescLayout = v.findViewById(R.id.ti_company_desc);
        uploadButton = v.findViewById(R.id.btn_upload);
        uploadButton.setOnClickListener(this);
        browseText.setOnClickListener(this);
        // The load starts after every widget is bound, so showUser finds its views ready.
        presenter.loadUser();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.browse:
                presenter.onBrowseClicked();
                break;
            case R.id.btn_upload:
                String name = nameInput.getText().toString();
                String contact = contactInput.getText().toString();
                String companyName = companyNameInput.getText().toString();
                String companyDesc = companyDescInput.getText().toString();
                // Field values are copied into the user only once it has been loaded.
                if (user != null) {
                    user.setName(name);
                    user.setContact(contact);
                    user.setCompanyName(companyName);
                    user.setCompanyDesc(companyDesc);
                }

                // Validation stops at the first empty field and marks it, so nothing is written.
                if (!presenter.validate(user)) {
                    return;
                }

                // The network is checked only after the form passes validation.
                if (isNetworkAvailable()) {
                    presenter.updateUser(user);
                } else {
                    TastyToast.makeText(getContext(), "Please turn on your internet connection",
                            TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
                }
                break;
        }
    }

    @Override
    public void clearErrors() {
        // Turning errors off also removes the space each layout keeps for an error line.
        nameLayout.setErrorEnabled(false);
        contactLayout.setErrorEnabled(false);
        companyNameLayout.setErrorEnabled(false);
        companyDescLayout.setErrorEnabled(false);
    }

    @Override
    public void showProgress() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showProgressDialog();
        }
    }

    @Override
    public void showFieldError(int type, String error) {
        // The codes match ProfilePresenter.validate: 1 name, 2 contact, 3 company name, 4
        // description. Any other code is ignored. For example, an empty contact sends 2, which
        // focuses the contact input and shows the error under it.
        switch (type) {
            case 1:
                nameInput.requestFocus();
                nameLayout.setError(error);
                break;
            case 2:
                contactInput.requestFocus();
                contactLayout.setError(error);
                break;
            case 3:
                companyNameInput.requestFocus();
                companyNameLayout.setError(error);
                break;
            case 4:
                companyDescInput.requestFocus();
                companyDescLayout.setError(error);
                break;
        }
    }

    @Override
    public void onUserUpdated(String photoUri) {
        // Everything here, including the success toast, happens only under MainActivity. photoUri
        // is "" when no new photo was uploaded, and that value goes to the drawer as is.
        if (getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            activity.hideProgressDialog();
            activity.updateDrawer(user.getName(), user.getEmail(), photoUri);
            nameText.setText(user.getName());
            showSuccessToast();
        }
    }

    @Override
    public void showError(String message) {
        // The progress dialog is hidden before the error toast, so a failed step does not leave it
        // showing.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideProgressDialog();
        }
        TastyToast.makeText(getContext(), message, TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
    }

    private void showSuccessToast() {
        TastyToast.makeText(getContext(), "User Updated Successfully", TastyToast.LENGTH_LONG,
                TastyToast.SUCCESS).show();
    }

    @Override
    public void savePhoto() {
        // Without a new photo, the upload is skipped and the save finishes with an empty uri.
        if (photoChanged) {
            byte[] byteArray = null;
            Bitmap bm = null;
            try {
                // Any exception, such as the drawable not being a BitmapDrawable, leaves bm null.
                bm = ((BitmapDrawable) profileImage.getDrawable()).getBitmap();
            } catch (Exception e) {

            }
            if (bm != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // JPEG at quality 100, the highest setting.
                bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byteArray = baos.toByteArray();
            }

            // The presenter then stores the image and, through its callbacks, ends in
            // onUserUpdated or showError.
            presenter.uploadImage(byteArray);
        } else {
            onUserUpdated("");
        }
    }

    @Override
    public void openCropper() {
        // The crop result comes back to MainActivity.onActivityResult, which calls
        // setPhotoPreview.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).openCropImageActivity(true);
        }
    }


    private boolean isNetworkAvailable() {
        if (getActivity() instanceof MainActivity) {
            // Without a MainActivity host this returns false, so onClick refuses to save.
            return ((MainActivity) getActivity()).isOnline();
        } else {
            return false;
        }
    }

    @Override
    public void showUser(User user) {
        // The same reference is kept so that onClick's edits and the later onUserUpdated share one
        // object.
        this.user = user;
        if (user.getName() != null) {
            nameText.setText(user.getName());
            nameInput.setText(user.getName());
        }
        if (user.getEmail() != null) {
            emailText.setText(user.getEmail());
        }
        if (user.getContact() != null) {
            contactInput.setText(user.getContact());
        }
        if (user.getCompanyName() != null) {
            companyNameInput.setText(user.getCompanyName());
        }
        if (user.getCompanyDesc() != null) {
            companyDescInput.setText(user.getCompanyDesc());
        }
        // The button is relabelled once a user is shown.
        uploadButton.setText(getResources().getString(R.string.update));
        // With a stored photo uri, Picasso loads it into the round image. With null or "", the
        // image is hidden and the browse text takes its place.
        if (user.getPhotoUri() != null && !user.getPhotoUri().equals("")) {
            Picasso.with(getContext())
                    .load(user.getPhotoUri())
                    .into(profileImage);
        } else {
            profileImage.setVisibility(View.GONE);
            browseText.setVisibility(View.VISIBLE);
        }
    }

    public void setPhotoPreview(Bitmap bm) {
        // The flag is set so the next save uploads this image.
        photoChanged = true;
        profileImage.setVisibility(View.VISIBLE);
        browseText.setVisibility(View.GONE);
        profileImage.setImageBitmap(bm);
    }
}
