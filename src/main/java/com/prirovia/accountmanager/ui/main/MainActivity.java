/*
 * The app's main screen. On creation it reads an optional projectId and type from the launching
 * intent and asks the presenter to load that project, so a transaction alert opens the project
 * screen and a chat alert opens the chat. It then runs the login check, which either returns to
 * the login screen or shows the drawer and home fragment. It also receives the image cropper's
 * result and hands the scaled bitmap to ProfileFragment. Pressing back shows a rating dialog
 * instead of leaving.
 */
package com.prirovia.accountmanager.ui.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.UserInfo;
import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.model.Project;
import com.prirovia.accountmanager.ui.chat.ChatActivity;
import com.prirovia.accountmanager.ui.login.LoginActivity;
import com.prirovia.accountmanager.ui.main.home.HomeFragment;
import com.prirovia.accountmanager.ui.main.profile.ProfileFragment;
import com.prirovia.accountmanager.ui.main.rateus.RateUsDialog;
import com.prirovia.accountmanager.ui.project.ProjectActivity;
import com.prirovia.accountmanager.utils.AdUtil;
import com.prirovia.accountmanager.utils.BaseActivity;
import com.prirovia.accountmanager.utils.Util;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.IOException;
import java.util.List;

public class MainActivity extends BaseActivity implements MainContract.MainView{

    private MainPresenter presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The presenter must exist before the extras are read, because both project loads below go
        // through it.
        presenter = new MainPresenter(this);
        // Both extras must be present. A type other than the two alert strings is ignored. For
        // example, projectId "p1" with type "CHAT_ALERT" loads p1 and later opens ChatActivity.
        if (getIntent().getExtras() != null) {
            Log.d("KKKKK","NOT NULL");
            Bundle b = getIntent().getExtras();
            String projectId = b.getString("projectId");
            String type = b.getString("type");
            if (projectId != null && type != null) {
                if (type.equals("TRANSACTION_ALERT")) {
                    presenter.loadProjectForTransaction(projectId);

                } else if (type.equals("CHAT_ALERT")){

                    presenter.loadProjectForChat(projectId);
                }
            }



        }

        new AdUtil(this);
        // start calls checkLogin, which comes back through presenter.checkUser. Any project load
        // started above completes later through a database listener, so its screen is opened on
        // top of whatever checkUser chose.
        presenter.start();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only when the activity is created.
        setupConfig();
    }

    @Override
    public void checkLogin() {
        // A round trip: the presenter calls this view method, and the view hands the decision back
        // to the presenter.
        presenter.checkUser();
    }

    @Override
    public void openLogin() {
        // Finishing first removes this screen from the back stack, so backing out of login does
        // not return here.
        finish();
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
    }

    @Override
    public void openProject(Project project) {
        Intent intent = new Intent(getApplicationContext(), ProjectActivity.class);
        Bundle b = new Bundle();
        // ProjectActivity has to read the object under the same "project" key.
        b.putSerializable("project", project);
        intent.putExtras(b);
        startActivity(intent);
    }

    @Override
    public void openChat(Project project) {
        Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
        // The chat screen gets only the id and name, not the whole Project.
        intent.putExtra("PROJECT_ID", project.getId());
        intent.putExtra("PROJECT_NAME", project.getProject_name());
        startActivity(intent);
    }

    @Override
    public void showHome() {
        // The drawer is built before the home fragment is placed. updateDrawer does nothing until
        // this has run.
        setUpNavigationDrawer();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_container, new HomeFragment())
                .commit();
    }

    @Override
    public void showMessage(String message) {
        makeToast(message);
    }

    public void updateDrawer(String name, String email, String uri) {
        // Guards against calls that arrive before showHome has created the drawer.
        if (getDrawer() != null) {
            getDrawer().updateUserInfo(name, email, uri);
        }
    }

    public void logout() {
        // The entry at index 1 of the current user's provider list is the one compared with
        // "google.com".
        List<? extends UserInfo> providers =
                FirebaseAuth.getInstance().getCurrentUser().getProviderData();

        // Also sign out of Google when the account came from Google sign-in
        if (providers.get(1).getProviderId().equals("google.com")) {
            Auth.GoogleSignInApi.signOut(getGoogleApiClient());
        }

        // Firebase sign-out happens after the Google sign-out, then the flow ends on the login
        // screen, as in openLogin.
        FirebaseAuth.getInstance().signOut();
        finish();
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the image picker's result is handled. The picked image is scaled to 100 by 100
        // before it is previewed.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                try {
                    // The full-size image is read from the cropper's result uri before it is
                    // shrunk.
                    Bitmap bm = MediaStore.Images.Media.getBitmap(getContentResolver(), result.getUri());
                    bm = Util.getScaledBitmap(bm, 100, 100);
                    // If the container holds any other fragment, the image is dropped without a
                    // message.
                    if (getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof ProfileFragment) {
                        ((ProfileFragment) getSupportFragmentManager().findFragmentById(R.id.main_container))
                                .setPhotoPreview(bm);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    // The stack trace is printed for the read failure, and the user also sees a
                    // toast.
                    makeToast("Failed to Load Image");
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // The cropper's own error code shows its message. Any other result code, such as a
                // cancel, is ignored.
                makeToast("Failed to Load Image: " + result.getError().getMessage());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the activity directly. The decision is left to the dialog.
        showExitDialog();
    }

    private void showExitDialog() {
        RateUsDialog dialog = new RateUsDialog();
        // With cancelable off, the dialog cannot be dismissed by back or by tapping outside it.
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), "RRR");
    }
}
