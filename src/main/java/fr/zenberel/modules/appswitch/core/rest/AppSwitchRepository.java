/*
 * Binds AppSwitchService's two endpoints to BaseRepository's call handling, which receives the
 * Retrofit call, the cache strategy and the callback for each request.
 */
package fr.zenberel.modules.appswitch.core.rest;

import fr.zenberel.modules.appswitch.core.model.AppVersion;
import fr.zenberel.modules.common.cache.ApiCache;
import fr.zenberel.modules.common.config.Source;
import fr.zenberel.modules.common.rest.BaseRepository;
import fr.zenberel.modules.common.rest.service.ApiServiceBuilder;

import java.util.List;

/**
 * Repository over AppSwitchService.
 */
public class AppSwitchRepository extends BaseRepository<AppSwitchService> {

    public AppSwitchRepository() {
        super(AppSwitchService.class, new ApiServiceBuilder());
    }

    public void getApps(long sourceId, int strategy, ApiCache.Callback<List<AppVersion>> callback) {
        // The service call is only built here. makeCallWithResultDTOResponse runs it and hands the
        // callback the list held inside the ResultDTO.
        makeCallWithResultDTOResponse(service.getApps(sourceId), strategy, callback);
    }

    /**
     * Fetches an app's module sources by app id; AppSwitchLoadingFragment opens the first of them.
     */
    public void getConfiguration(long appId, int strategy, ApiCache.Callback<List<Source>> callback) {
        makeCallWithResultDTOResponse(service.getConfiguration(appId), strategy, callback);
    }
}
