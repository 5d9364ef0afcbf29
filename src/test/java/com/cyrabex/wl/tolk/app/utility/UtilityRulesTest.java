package com.cyrabex.wl.tolk.app.utility;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cyrabex.wl.tolk.app.models.errors.APIError;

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
}
