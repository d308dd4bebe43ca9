/*
 * Jackson binding of a municipal service's JSON: its name and its list of UsefullNumberDTO
 * numbers, exposed only through getters.
 */
package fr.zenberel.modules.practicalinfos.core.rest.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * JSON shape of a municipal service and its numbers.
 */
public class MunicipalServiceDTO {

    @JsonProperty("name")
    private String name;
    /**
     * Left null when the JSON has no services key, since the field has no initial value.
     */
    @JsonProperty("services")
    private List<UsefullNumberDTO> services;

    public String getName() {
        return name;
    }

    public List<UsefullNumberDTO> getServices() {
        return services;
    }
}
