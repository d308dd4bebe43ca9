/*
 * Fetches a source's practical information by building the Retrofit call and passing it, with a
 * cache limit and callback, to a helper inherited from BaseRepository.
 */
package fr.zenberel.modules.practicalinfos.core.rest

import fr.zenberel.modules.common.cache.ApiCache
import fr.zenberel.modules.common.rest.BaseRepository
import fr.zenberel.modules.common.rest.service.ApiServiceBuilder
import fr.zenberel.modules.practicalinfos.core.rest.dto.PracticalInfoDTO

class PracticalInfoRepository : BaseRepository<PracticalInfoService>(PracticalInfoService::class.java, ApiServiceBuilder()) {

    /**
     * Récupère les informations pratiques de la source, le résultat est transmis au callback.
     */
    fun getPracticalInfo(sourceId: Long, maxCache: Int, callback: ApiCache.Callback<PracticalInfoDTO>) {
        // Creating the Call does not send the request yet; the inherited helper handles it.
        makeCallWithResultDTOResponse(service.getPracticalInfo(sourceId), maxCache, callback)
    }
}
