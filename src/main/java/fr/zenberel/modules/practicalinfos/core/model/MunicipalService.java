/*
 * Mutable model of a municipal service: its name and the PhoneNumber entries under it. The setter
 * stores the list as given, with no copy and no null check.
 */
package fr.zenberel.modules.practicalinfos.core.model;

import java.util.List;

/**
 * A municipal service and its phone numbers.
 */
public class MunicipalService {

    private String name;
    private List<PhoneNumber> services;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<PhoneNumber> getServices() {
        return services;
    }

    public void setServices(List<PhoneNumber> services) {
        this.services = services;
    }
}
