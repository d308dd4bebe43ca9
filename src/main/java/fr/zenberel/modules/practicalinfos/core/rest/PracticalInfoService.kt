/*
 * Declares the Retrofit endpoint that reads one source's practical information, wrapped in
 * ResultDTO.
 */
package fr.zenberel.modules.practicalinfos.core.rest

import fr.zenberel.modules.common.rest.dto.ResultDTO
import fr.zenberel.modules.practicalinfos.core.rest.dto.PracticalInfoDTO
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface PracticalInfoService {

    /**
     * sourceId is inserted in place of {sourceId} in the relative path.
     */
    @GET("modulepracticalinformation/{sourceId}")
    fun getPracticalInfo(@Path("sourceId") sourceId: Long): Call<ResultDTO<PracticalInfoDTO>>
}
