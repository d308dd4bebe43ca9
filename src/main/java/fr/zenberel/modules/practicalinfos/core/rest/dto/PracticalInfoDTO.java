/*
 * Jackson-bound form of the practical-info response. For the time-and-access block, the useful
 * numbers and their two enabled flags, the JSON keys differ from the field names and are mapped
 * with @JsonProperty. municipalServices and municipalServicesEnabled use default naming. A flag
 * missing from the JSON stays false, and a missing list stays null, which makes Converter.fromDTO
 * throw.
 */
package fr.zenberel.modules.practicalinfos.core.rest.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class PracticalInfoDTO {

    /**
     * The JSON key is "timesAndAccess", with a plural "times", while the field is singular.
     */
    @JsonProperty("timesAndAccess")
    private TimeAndAccessDTO timeAndAccess;

    private List<MunicipalServiceDTO> municipalServices;

    @JsonProperty("usefulNumbers")
    private List<UsefullNumberDTO> usefullNumbers;
    /**
     * A primitive boolean, so an absent key reads as false rather than null.
     */
    @JsonProperty("timesAndAccessEnabled")
    private boolean timeAndAccessEnabled;
    @JsonProperty("usefulNumbersEnabled")
    private boolean usefullNumbersEnabled;
    private boolean municipalServicesEnabled;

    /**
     * Sets only the content; all three enabled flags are left false.
     */
    public PracticalInfoDTO(List<MunicipalServiceDTO> municipalServices, TimeAndAccessDTO timeAndAccess, List<UsefullNumberDTO> usefullNumbers) {
        this.municipalServices = municipalServices;
        this.timeAndAccess = timeAndAccess;
        this.usefullNumbers = usefullNumbers;
    }

    /**
     * No-argument constructor that Jackson uses before filling the fields.
     */
    public PracticalInfoDTO() {
    }

    public TimeAndAccessDTO getTimeAndAccess() {
        return timeAndAccess;
    }

    public void setTimeAndAccess(TimeAndAccessDTO timeAndAccess) {
        this.timeAndAccess = timeAndAccess;
    }

    public List<MunicipalServiceDTO> getMunicipalServices() {
        return municipalServices;
    }

    public void setMunicipalServices(List<MunicipalServiceDTO> municipalServices) {
        this.municipalServices = municipalServices;
    }

    public List<UsefullNumberDTO> getUsefullNumbers() {
        return usefullNumbers;
    }

    public void setUsefullNumbers(List<UsefullNumberDTO> usefullNumbers) {
        this.usefullNumbers = usefullNumbers;
    }

    public boolean isMunicipalServicesEnabled() {
        return municipalServicesEnabled;
    }

    public boolean isTimeAndAccessEnabled() {
        return timeAndAccessEnabled;
    }

    public boolean isUsefullNumbersEnabled() {
        return usefullNumbersEnabled;
    }
}
