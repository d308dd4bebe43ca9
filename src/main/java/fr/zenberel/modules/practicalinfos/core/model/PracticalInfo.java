/*
 * Mutable model of the practical-info content: one time-and-access block, a list of municipal
 * services, a list of top-level phone numbers, and an enabled flag for each section.
 * Converter.fromDTO fills it through the no-argument constructor and the setters.
 */
package fr.zenberel.modules.practicalinfos.core.model;

import java.util.List;

public class PracticalInfo {

    /**
     * Null when the response carried no time-and-access block, so readers must check it.
     */
    private TimeAndAccess timeAndAccess;
    /**
     * Each service's numbers carry the service name as serviceHead when built by Converter.
     */
    private List<MunicipalService> municipalServices;
    /**
     * Numbers built by Converter for this list have a null serviceHead, which marks them as not
     * belonging to any service.
     */
    private List<PhoneNumber> usefullNumbers;
    /**
     * The three flags default to false and are not set by the three-argument constructor; they
     * change only through their setters.
     */
    private boolean municipalServicesEnabled;
    private boolean timeAndAccessEnabled;
    private boolean usefullNumbersEnabled;

    public PracticalInfo(TimeAndAccess timeAndAccess, List<MunicipalService> municipalServices, List<PhoneNumber> usefullNumbers) {
        this.timeAndAccess = timeAndAccess;
        this.municipalServices = municipalServices;
        this.usefullNumbers = usefullNumbers;
    }

    public PracticalInfo() {
    }

    public TimeAndAccess getTimeAndAccess() {
        return timeAndAccess;
    }

    public void setTimeAndAccess(TimeAndAccess timeAndAccess) {
        this.timeAndAccess = timeAndAccess;
    }

    public List<MunicipalService> getMunicipalServices() {
        return municipalServices;
    }

    public void setMunicipalServices(List<MunicipalService> municipalServices) {
        this.municipalServices = municipalServices;
    }

    public List<PhoneNumber> getUsefullNumbers() {
        return usefullNumbers;
    }

    public void setUsefullNumbers(List<PhoneNumber> usefullNumbers) {
        this.usefullNumbers = usefullNumbers;
    }

    public boolean isMunicipalServicesEnabled() {
        return municipalServicesEnabled;
    }

    public void setMunicipalServicesEnabled(boolean municipalServicesEnabled) {
        this.municipalServicesEnabled = municipalServicesEnabled;
    }

    public boolean isTimeAndAccessEnabled() {
        return timeAndAccessEnabled;
    }

    public void setTimeAndAccessEnabled(boolean timeAndAccessEnabled) {
        this.timeAndAccessEnabled = timeAndAccessEnabled;
    }

    public boolean isUsefullNumbersEnabled() {
        return usefullNumbersEnabled;
    }

    public void setUsefullNumbersEnabled(boolean usefullNumbersEnabled) {
        this.usefullNumbersEnabled = usefullNumbersEnabled;
    }
}
