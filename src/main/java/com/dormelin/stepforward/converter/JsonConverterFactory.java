/*
 * Plugs Gson into Retrofit in both directions: request objects are written as a JSON body, and
 * reply bodies are parsed into the method's declared type. Every parsed envelope passes through
 * ApiClient.onReply before the caller sees it, so a refused session is detected on any endpoint
 * without per-call code.
 */
package com.dormelin.stepforward.converter;

import com.dormelin.stepforward.network.ApiClient;
import com.dormelin.stepmoney.base.BaseResponse;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/** Gson converter: request bodies to JSON, JSON replies to the declared type; each reply envelope goes to ApiClient.onReply. */
public class JsonConverterFactory extends Converter.Factory {

    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
    private final Gson gson = new Gson();

    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is looked up once per declared type, when Retrofit builds the converter, not
        // once per reply.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return body -> {
            try {
                Object reply = adapter.fromJson(body.charStream());
                // Only envelope replies reach the hook; other declared types pass straight
                // through.
                if (reply instanceof BaseResponse) {
                    ApiClient.onReply((BaseResponse<?>) reply);
                }
                return reply;
            } finally {
                // The body is closed even when parsing throws.
                body.close();
            }
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // The unchecked cast lets toJson accept the value Retrofit passes in as a plain Object.
        TypeAdapter<Object> adapter = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(type));
        return value -> RequestBody.create(JSON, adapter.toJson(value));
    }
}
