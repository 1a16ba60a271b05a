/*
 * Unwraps API responses from the Wrapped envelope. It asks the next Retrofit converter after this
 * one to parse the body as Wrapped<T>, where T is the declared return type. It then throws
 * APIException if Error is set, and otherwise returns Content. Because nextResponseBodyConverter
 * skips every factory up to and including this one, the parsing converter must be registered after
 * it.
 */
package com.dranotro.android.utils.backend.retrofit;

import com.dranotro.android.utils.backend.APIException;
import com.dranotro.android.utils.backend.content.Wrapped;
import com.squareup.moshi.Types;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class WrappedConverterFactory extends Converter.Factory {
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        Converter<ResponseBody, Wrapped<Object>> converter = retrofit.nextResponseBodyConverter(this, Types.newParameterizedType(Wrapped.class, type), annotations);
        return body -> {
            Wrapped<Object> wrapped = converter.convert(body);
            if (wrapped.Error != null) {
                throw new APIException(wrapped.Error.Id, wrapped.Error.Msg);
            }
            // Content can be null even when there is no Error.
            return wrapped.Content;
        };
    }
}
