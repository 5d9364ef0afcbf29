/*
 * Robolectric tests of four app helpers: ErrorUtils turning a failed Retrofit reply into an
 * APIError, MyContextWrapper giving a context in a chosen language, Utils.isAnEmail telling
 * addresses from a digit string, and the phone formatting that PhoneNumber sets up on an EditText.
 */
package com.cyrabex.wl.tolk.app.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.cyrabex.wl.tolk.app.models.errors.APIError;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class UtilityRulesTest {

    @Test
    public void errorReplyBecomesAnApiErrorWithItsFieldMessages() throws Exception {
        // A 422 reply whose JSON body has an email array and a nested error object, so both a
        // field message and the description can be checked.
        Response<Object> reply = Response.error(422, ResponseBody.create(MediaType.get("application/json"),
                "{\"email\":[\"The email has already been taken.\"],\"error\":{\"description\":\"Invalid data\"}}"));

        APIError error = ErrorUtils.parseError(reply);

        assertEquals("The email has already been taken.", error.getEmail().get(0));
        assertEquals("Invalid data", error.getError().getDescription());
    }

    @Test
    public void savedLanguageSwitchesTheScreensLocale() {
        Context french = MyContextWrapper.wrap(RuntimeEnvironment.getApplication(), "fr");

        assertEquals("fr", french.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void addressesOnSubdomainsOrCapitalisedDomainsAreEmailsAndPhonesAreNot() {
        assertTrue(Utils.isAnEmail("dana@mail.example-2.co.uk"));
        assertTrue(Utils.isAnEmail("Alice@Example.COM"));
        assertFalse(Utils.isAnEmail("4165550122"));
    }

    @Test
    public void aDashTypedAtTheEndOfAFormattedPhoneIsDropped() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        PhoneNumber phone = new PhoneNumber();
        phone.setEditTextFormatPhone(field);
        phone.formatter = PhoneNumberUtil.getInstance().getAsYouTypeFormatter("CA"); // as picking Canada sets it
        for (char key : "416555-".toCharArray()) {
            // The cursor goes to the end before each key, so every character lands after whatever
            // the previous key left in the field.
            field.setSelection(field.length());
            field.append(String.valueOf(key));
        }

        // The six digits format as 416-555 and the dash typed after them adds nothing. The cursor
        // stays at 7, the end of that text.
        assertEquals("416-555", field.getText().toString());
        assertEquals(7, field.getSelectionStart());
    }
}
