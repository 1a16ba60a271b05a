/*
 * Retrofit converter factory that sends a parameter annotated with @Raw as a text/plain body
 * holding String.valueOf(value). For example, 42 becomes "42" and null becomes "null". For every
 * other parameter it returns null, so Retrofit asks the next factory.
 */
package com.dranotro.android.utils.backend.retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class RawConverterFactory extends Converter.Factory {
    private final Converter<Object, RequestBody> mConverter = value -> RequestBody.create(MediaType.parse("text/plain"), String.valueOf(value));

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return hasAnnotation(parameterAnnotations, Raw.class) ? mConverter : null;
    }

    private static boolean hasAnnotation(Annotation[] annotations, Class<? extends Annotation> annotation) {
        // A null or empty annotation array gives false. Matching uses annotationType identity.
        if (annotations != null && annotations.length != 0) {
            for (Annotation a : annotations) {
                if (a.annotationType() == annotation) {
                    return true;
                }
            }
        }
        return false;
    }
}
