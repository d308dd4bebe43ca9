package fr.zenberel.modules.appswitch.core.rest;

import fr.zenberel.modules.appswitch.core.model.AppVersion;
import fr.zenberel.modules.common.config.Source;
import fr.zenberel.modules.common.rest.dto.ResultDTO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Retrofit endpoints of the app switch: a source's app list, and an app's configuration.
 */
public interface AppSwitchService {

    /**
     * sourceId is the app switch source's id, as held by AbstractManager.
     */
    @GET("moduleappswitch/{sourceId}")
    Call<ResultDTO<List<AppVersion>>> getApps(@Path("sourceId") long sourceId);

    /**
     * appId is App.getId(). The answer lists the app's sources, and the loading screen opens the
     * first one.
     */
    @GET("configuration/{appId}")
    Call<ResultDTO<List<Source>>> getConfiguration(@Path("appId") long appId);
}
