/*
 * Jackson envelope for API answers; BaseRepository unwraps getResult and treats a null result as a
 * failure.
 */
package fr.zenberel.modules.common.rest.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Every API answer: {"result": ...}.
 */
public class ResultDTO<T> {

    @JsonProperty("result")
    private T result;

    public T getResult() {
        return result;
    }
}
