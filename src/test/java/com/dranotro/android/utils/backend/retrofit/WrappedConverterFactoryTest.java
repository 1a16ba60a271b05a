/*
 * Feeds JSON envelopes straight into Retrofit's converter for ShortToken, without any HTTP call.
 * It checks that a Content object is unwrapped into the type, and that an Error object turns into
 * an APIException even though the body arrived as a normal response. It also pins down which error
 * ids the exception marks recoverable: 22 is, 3 is not.
 */
package com.dranotro.android.utils.backend.retrofit;

import com.dranotro.android.utils.backend.APIException;
import com.dranotro.android.utils.backend.content.ShortToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.annotation.Annotation;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WrappedConverterFactoryTest {

    /**
     * WrappedConverterFactory is added before Moshi, so Retrofit asks it first for each body type;
     * the base URL is only needed to build the instance.
     */
    private final Retrofit mRetrofit = new Retrofit.Builder().baseUrl("http://127.0.0.1/cons/api/")
            .addConverterFactory(new WrappedConverterFactory())
            .addConverterFactory(MoshiConverterFactory.create())
            .build();

    @SuppressWarnings("unchecked")
    private Object read(String json) throws Exception {
        // The converter is looked up by target type with an empty annotation array, and the JSON
        // is wrapped as an application/json body.
        Converter<ResponseBody, ?> converter = mRetrofit.responseBodyConverter(ShortToken.class, new Annotation[0]);
        return converter.convert(ResponseBody.create(MediaType.parse("application/json"), json));
    }

    @Test
    public void unwrapsContentOrThrowsTheEnvelopeError() throws Exception {
        ShortToken token = (ShortToken) read("{\"Content\":{\"ShortToken\":\"1234567890\"},\"Error\":null}");
        assertEquals("1234567890", token.ShortToken);

        try {
            read("{\"Content\":null,\"Error\":{\"Id\":22,\"Msg\":\"not submitted\"}}");
            fail("an envelope error must throw even on HTTP 200");
        } catch (APIException e) {
            assertEquals("not submitted", e.getMessage());
            assertTrue(e.isRecoverable());
        }
        try {
            // Here the Content key is missing altogether, and the Error alone must still raise the
            // exception.
            read("{\"Error\":{\"Id\":3,\"Msg\":\"denied\"}}");
            fail();
        } catch (APIException e) {
            assertFalse(e.isRecoverable());
        }
    }
}
