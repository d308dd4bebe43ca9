package fr.zenberel.modules.common.rest.service;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import fr.zenberel.modules.common.config.ClientConfig;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Builds the Retrofit services of the API at ClientConfig's root URL; their answers reach the
 * callers on the main thread.
 */
public class ApiServiceBuilder {

    /**
     * Each call builds its own mapper and Retrofit instance.
     */
    public <S> S build(Class<S> serviceClass) {
        // Unknown JSON fields are ignored, so fields added to the API don't break parsing.
        ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // Callbacks are posted to the main looper, so they can touch views directly.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(ClientConfig.getRootUrl())
                .addConverterFactory(JacksonConverterFactory.create(mapper))
                .callbackExecutor(mainHandler::post)
                .build()
                .create(serviceClass);
    }
}
