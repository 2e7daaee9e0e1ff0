/*
 * Checks the add-business form's validation: save is refused while any of the three fields is
 * empty, and the error shows on one field at a time, in the order name, location, description.
 */
package com.prirovia.accountmanager.ui.main.home.project;

import android.support.design.widget.TextInputLayout;
import android.view.View;

import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.ui.main.home.BusinessTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AddProjectDialogTest extends BusinessTest {

    /** Each field is required; only the first empty one (name, location, description) is marked. */
    @Test
    public void emptyFieldsAreRefusedOneAtATime() {
        member("Rahim", "");
        View home = home();
        click(home, R.id.fab_add);
        View form = dialog();
        // Two spaces count as empty. Description is filled, so only name and location are empty at
        // the first save, and only name is marked.
        type(form, R.id.et_project_name, "  ");
        type(form, R.id.et_project_description, "Groceries");
        assertOnlyError(form, R.id.ti_project_name, "Business Name Empty");
        type(form, R.id.et_project_name, "Shop");
        assertOnlyError(form, R.id.ti_project_location, "Business Location Empty");
        type(form, R.id.et_project_location, "Dhaka");
        // Clearing description after the other two are filled makes it the only field marked.
        type(form, R.id.et_project_description, "");
        assertOnlyError(form, R.id.ti_project_description, "Business Description Empty");
        assertTrue(form.isShown());
        // No refused save wrote a Projects node, and the dialog stays open throughout.
        assertNull(read("Projects"));
    }

    private static void assertOnlyError(View form, int field, String error) {
        click(form, R.id.save);
        for (int id : new int[]{R.id.ti_project_name, R.id.ti_project_location, R.id.ti_project_description}) {
            CharSequence shown = ((TextInputLayout) form.findViewById(id)).getError();
            // getError may return styled text, so it is turned into a String before comparing,
            // with null kept as null; the given field must show the error and the other two none.
            assertEquals(id == field ? error : null, shown == null ? null : shown.toString());
        }
    }
}
