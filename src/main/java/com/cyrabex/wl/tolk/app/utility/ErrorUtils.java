package com.cyrabex.wl.tolk.app.utility;

import com.cyrabex.wl.tolk.app.models.errors.APIError;
import com.cyrabex.wl.tolk.app.network.WhiteLabelMobileProvider;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;

/**
 * Turns the error body of an unsuccessful response into an APIError.
 */
public class ErrorUtils {

    /**
     * Throws IOException when the body cannot be read or is not the expected JSON.
     */
    public static APIError parseError(Response<?> response) throws IOException {
        Converter<ResponseBody, APIError> converter = new WhiteLabelMobileProvider().getmRetrofit()
                .responseBodyConverter(APIError.class, new Annotation[0]);
        // This consumes the error body, which can be read only once. errorBody() is null on a
        // successful response, so call this only when isSuccessful() is false.
        return converter.convert(response.errorBody());
    }
}
