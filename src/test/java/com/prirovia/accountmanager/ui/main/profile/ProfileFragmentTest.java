/*
 * Checks the profile screen reached from the drawer. It shows the auth email, lets the user pick
 * and crop a photo, validates four fields in a fixed order and writes the whole Users record on
 * update. Because the whole record is written, the test first has the messaging-token service
 * store a token and then checks that the token survives the save. It also checks that the drawer
 * header and a reopened screen show the new values.
 */
package com.prirovia.accountmanager.ui.main.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.ImageView;

import com.google.firebase.auth.FirebaseUser;
import com.prirovia.accountmanager.AppTest;
import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.service.MyFirebaseInstanceIDService;
import com.prirovia.accountmanager.ui.main.MainActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ProfileFragmentTest extends AppTest {

    private static MainActivity openProfile() {
        MainActivity main = start(MainActivity.class, new Intent());
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_profile, 0);
        idle();
        return main;
    }

    /** The token the messaging service stored before survives the whole-record save. */
    @Test
    public void savesProfileAndPickedPhotoKeepingToken() throws Exception {
        FirebaseUser user = signUpWithRecord();
        // Running the service's command stores a token at Users/<uid>/token, which the later save
        // must not drop.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        String token = (String) read("Users/" + user.getUid() + "/token");
        assertNotNull(token);
        MainActivity main = openProfile();
        View screen = main.getWindow().getDecorView();
        assertEquals(user.getEmail(), text(screen, R.id.email));

        click(screen, R.id.browse);
        // Browse starts the cropper for a result; its intent is kept to answer that request later.
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        // The cropper first asks for a picked image with its own result request.
        CropImageActivity picker = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        File photo = new File(main.getCacheDir(), "photo.png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // Answering the cropper's request with a file URI plays the picker's part.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The cropper's result code and data are then handed back to the profile screen as the
        // answer to browse.
        shadowOf(main).receiveResult(crop, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        ImageView preview = main.findViewById(R.id.iv_profile);
        assertEquals(View.VISIBLE, preview.getVisibility());
        // Once the crop result arrives, the preview is shown and holds a decoded bitmap 100 pixels
        // wide.
        assertEquals(100, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());

        saveProfile(screen);

        Map<?, ?> record = (Map<?, ?>) read("Users/" + user.getUid());
        assertEquals("Rahim", record.get("name"));
        assertEquals("01711000000", record.get("contact"));
        assertEquals("Rahim Traders", record.get("companyName"));
        assertEquals("Rice", record.get("companyDesc"));
        assertEquals(token, record.get("token"));
        // Having a photo makes the save store a photoUri field besides the typed values.
        assertNotNull(record.get("photoUri"));
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        // The drawer header follows the saved name without a relaunch.
        assertEquals("Rahim", text(header, R.id.nav_name));

        main = openProfile();
        // A reopened profile screen is filled from the stored record.
        assertEquals("Rahim Traders", text(main.getWindow().getDecorView(), R.id.et_company_name));
    }

    @Test
    public void userWithoutProfileSavesOne() {
        // signUp stores no Users record, so the save must create one, taking the email from the
        // auth account.
        FirebaseUser user = signUp();
        View screen = openProfile().getWindow().getDecorView();
        saveProfile(screen);

        Map<?, ?> record = (Map<?, ?>) read("Users/" + user.getUid());
        assertEquals("Rahim Traders", record.get("companyName"));
        assertEquals(user.getEmail(), record.get("email"));
    }

    /** Types a whole profile and taps Update. */
    private static void saveProfile(View screen) {
        type(screen, R.id.et_name, "Rahim");
        type(screen, R.id.et_contact, "01711000000");
        type(screen, R.id.et_company_name, "Rahim Traders");
        type(screen, R.id.et_company_desc, "Rice");
        // btn_upload is the Update button, which validates the fields and then saves.
        click(screen, R.id.btn_upload);
    }

    @Test
    public void emptyFieldsAreRefusedInOrder() {
        FirebaseUser user = signUpWithRecord();
        MainActivity main = openProfile();
        View screen = main.getWindow().getDecorView();
        int[] fields = {R.id.et_name, R.id.et_contact, R.id.et_company_name, R.id.et_company_desc};
        int[] layouts = {R.id.ti_name, R.id.ti_contact, R.id.ti_company_name, R.id.ti_company_desc};
        String[] errors = {"Please Enter Your Name", "Contact Number Empty", "Organization Name Empty",
                "Organization Description Empty"};

        // Each pass presses Update with fields 0 to i-1 filled and field i empty, expects the
        // error only on layout i, then fills field i. For i = 2, name and contact hold "x", the
        // company name shows "Organization Name Empty" and the other layouts show none.
        for (int i = 0; i < fields.length; i++) {
            click(screen, R.id.btn_upload);
            for (int j = 0; j < layouts.length; j++) {
                CharSequence error = ((TextInputLayout) main.findViewById(layouts[j])).getError();
                assertEquals(i == j ? errors[i] : null, error == null ? null : error.toString());
            }
            type(screen, fields[i], "x");
        }
        // Every press was refused and the last fill is never submitted, so the record keeps its
        // starting empty name and has no contact.
        assertEquals("", read("Users/" + user.getUid() + "/name"));
        assertNull(read("Users/" + user.getUid() + "/contact"));
    }
}
