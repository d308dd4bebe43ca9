/*
 * Jackson binding of one phone number's JSON with id, name and phone; id is a primitive long, so
 * an absent key reads 0.
 */
package fr.zenberel.modules.practicalinfos.core.rest.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON shape of a phone number.
 */
public class UsefullNumberDTO {

    @JsonProperty("id")
    private long id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("phone")
    private String phone;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
