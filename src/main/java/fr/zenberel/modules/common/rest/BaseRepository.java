/*
 * Wraps a Retrofit service built by ApiServiceBuilder and runs calls whose body is a ResultDTO
 * through ApiCache, keyed by request URL. With CACHE_THEN_ASYNC and a cached copy, the callback
 * fires at once from the cache and again when the network answers. A successful answer replaces
 * the cache entry. On a failure, the cached copy is handed back with the error, or
 * onDataNotRetrieved is called when nothing is cached.
 */
package fr.zenberel.modules.common.rest;

import fr.zenberel.modules.common.cache.ApiCache;
import fr.zenberel.modules.common.cache.CacheStrategy;
import fr.zenberel.modules.common.rest.dto.ResultDTO;
import fr.zenberel.modules.common.rest.service.ApiServiceBuilder;

import java.io.IOException;

import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base of the repositories: holds the Retrofit service and runs its calls through ApiCache.
 */
public class BaseRepository<S> {

    protected final S service;

    public BaseRepository(Class<S> serviceClass, ApiServiceBuilder builder) {
        service = builder.build(serviceClass);
    }

    /**
     * Runs the call with the given CacheStrategy and hands the unwrapped result to the callback.
     * A failure hands back the cached copy with the exception if there is one.
     */
    protected <T> void makeCallWithResultDTOResponse(Call<ResultDTO<T>> call, int strategy, final ApiCache.Callback<T> callback) {
        // The full URL, query included, is the key, so requests that differ only in parameters
        // keep separate entries.
        final String key = call.request().url().toString();
        T cached = ApiCache.getData(key);
        if (strategy == CacheStrategy.CACHE_THEN_ASYNC && cached != null) {
            callback.onDataRetrieved(cached, ApiCache.getDate(key), true, null);
        }
        call.enqueue(new Callback<ResultDTO<T>>() {
            @Override
            public void onResponse(Call<ResultDTO<T>> call, Response<ResultDTO<T>> response) {
                // A 2xx answer with a null body or null result counts as a failure, so an empty
                // result never overwrites the cache.
                if (response.isSuccessful() && response.body() != null && response.body().getResult() != null) {
                    DateTime now = DateTime.now();
                    ApiCache.put(key, response.body().getResult(), now);
                    callback.onDataRetrieved(response.body().getResult(), now, false, null);
                } else {
                    // Routed into onFailure so that HTTP errors get the same cached fallback as
                    // network errors.
                    onFailure(call, new IOException("HTTP " + response.code() + " for " + key));
                }
            }

            @Override
            public void onFailure(Call<ResultDTO<T>> call, Throwable t) {
                // A Throwable that is not an Exception is wrapped, because the callback takes
                // Exception.
                Exception e = t instanceof Exception ? (Exception) t : new Exception(t);
                // Read again here rather than reusing the earlier lookup, since another call may
                // have put a copy in the meantime.
                T cached = ApiCache.getData(key);
                if (cached != null) {
                    callback.onDataRetrieved(cached, ApiCache.getDate(key), true, e);
                } else {
                    callback.onDataNotRetrieved(e);
                }
            }
        });
    }
}
