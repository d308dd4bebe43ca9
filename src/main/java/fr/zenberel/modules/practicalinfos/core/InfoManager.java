/*
 * Loads practical info from PracticalInfoRepository for the current source id. It converts the DTO
 * result to the PracticalInfo model before handing it to the caller's callback. Failures are
 * forwarded unchanged.
 */
package fr.zenberel.modules.practicalinfos.core;

import fr.zenberel.modules.common.AbstractManager;
import fr.zenberel.modules.common.cache.ApiCache;
import fr.zenberel.modules.practicalinfos.core.model.PracticalInfo;
import fr.zenberel.modules.practicalinfos.core.rest.PracticalInfoRepository;
import fr.zenberel.modules.practicalinfos.core.rest.converter.Converter;
import fr.zenberel.modules.practicalinfos.core.rest.dto.PracticalInfoDTO;

import org.joda.time.DateTime;

public class InfoManager extends AbstractManager {

    private PracticalInfoRepository repository;

    public InfoManager() {
        repository = new PracticalInfoRepository();
    }

    /**
     * maxCache is passed straight to the repository; its meaning is set there.
     */
    public void retrievePracticalInfo(int maxCache, final ApiCache.Callback<PracticalInfo> callback) {
        repository.getPracticalInfo(getSourceId(), maxCache, new ApiCache.Callback<PracticalInfoDTO>() {
            // Converter.fromDTO runs on every successful delivery, cached or fresh. It throws if
            // the DTO or any of its lists is null. date, fromCache and e pass through untouched.
            @Override
            public void onDataRetrieved(PracticalInfoDTO practicalInfoDTO, DateTime date, boolean fromCache, Exception e) { callback.onDataRetrieved(Converter.fromDTO(practicalInfoDTO), date, fromCache, e);
            }

            @Override
            public void onDataNotRetrieved(Exception e) {
                callback.onDataNotRetrieved(e);
            }
        });
    }
}
