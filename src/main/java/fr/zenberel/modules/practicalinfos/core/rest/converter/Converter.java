/*
 * Converts the practical-info DTO tree into model objects in one pass, copying the enabled flags
 * unchanged. Every converted number records its parent service name in serviceHead, or null when
 * it is listed at the top level. Opening times arrive as a single comma-separated string and are
 * split into a list of items.
 */
package fr.zenberel.modules.practicalinfos.core.rest.converter;

import fr.zenberel.modules.practicalinfos.core.model.MunicipalService;
import fr.zenberel.modules.practicalinfos.core.model.PhoneNumber;
import fr.zenberel.modules.practicalinfos.core.model.PracticalInfo;
import fr.zenberel.modules.practicalinfos.core.model.TimeAndAccess;
import fr.zenberel.modules.practicalinfos.core.rest.dto.MunicipalServiceDTO;
import fr.zenberel.modules.practicalinfos.core.rest.dto.PracticalInfoDTO;
import fr.zenberel.modules.practicalinfos.core.rest.dto.TimeAndAccessDTO;
import fr.zenberel.modules.practicalinfos.core.rest.dto.UsefullNumberDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the PracticalInfo model from the REST DTO. A missing time and access block gives a null
 * TimeAndAccess; the DTO and every list must be non-null, or the loops throw NullPointerException.
 */
public class Converter {
    /**
     * Both lists are built as new ArrayLists in the DTO's order, rather than stored as the DTO's
     * own lists.
     */
    public static PracticalInfo fromDTO(PracticalInfoDTO practicalInfoDTO) {
        PracticalInfo targetPracticalInfo = new PracticalInfo();
        targetPracticalInfo.setTimeAndAccess(fromDTO(practicalInfoDTO.getTimeAndAccess()));
        targetPracticalInfo.setTimeAndAccessEnabled(practicalInfoDTO.isTimeAndAccessEnabled());
        List<PhoneNumber> usefullNumberList = new ArrayList<>();
        for (UsefullNumberDTO atUsefullNumber : practicalInfoDTO.getUsefullNumbers()) {
            // A null serviceHead tells top-level numbers apart from those nested under a municipal
            // service.
            usefullNumberList.add(fromNumberDTO(atUsefullNumber, null));
        }
        targetPracticalInfo.setUsefullNumbers(usefullNumberList);
        targetPracticalInfo.setUsefullNumbersEnabled(practicalInfoDTO.isUsefullNumbersEnabled());

        List<MunicipalService> municipalServiceList = new ArrayList<>();
        for (MunicipalServiceDTO atMunicipalService : practicalInfoDTO.getMunicipalServices()) {
            municipalServiceList.add(fromDTO(atMunicipalService));
        }
        targetPracticalInfo.setMunicipalServices(municipalServiceList);
        targetPracticalInfo.setMunicipalServicesEnabled(practicalInfoDTO.isMunicipalServicesEnabled());

        return targetPracticalInfo;
    }

    private static MunicipalService fromDTO(MunicipalServiceDTO municipalServiceDTO) {
        MunicipalService targetMunicipalService = new MunicipalService();
        targetMunicipalService.setName(municipalServiceDTO.getName());
        List<PhoneNumber> phoneNumbers = new ArrayList<>();
        for (UsefullNumberDTO usefullNumberDTO : municipalServiceDTO.getServices()) {
            // Every nested number takes its service's name as serviceHead. For example, a service
            // named "Town hall" with two numbers gives two PhoneNumbers whose serviceHead is "Town
            // hall".
            phoneNumbers.add(fromNumberDTO(usefullNumberDTO, municipalServiceDTO.getName()));
        }
        targetMunicipalService.setServices(phoneNumbers);
        return targetMunicipalService;
    }

    private static PhoneNumber fromNumberDTO(UsefullNumberDTO usefullNumberDTO, String serviceHead) {
        PhoneNumber targetPhoneNumber = new PhoneNumber(usefullNumberDTO.getName(), usefullNumberDTO.getPhone(), usefullNumberDTO.getId());
        targetPhoneNumber.setServiceHead(serviceHead);
        return targetPhoneNumber;
    }

    private static TimeAndAccess fromDTO(TimeAndAccessDTO timeAndAccessDTO) {
        // A missing block maps to null, not to an empty TimeAndAccess.
        if (timeAndAccessDTO == null) {
            return null;
        }
        // The times list starts empty and is filled below through getTimes().
        TimeAndAccess targetTimeAndAccess = new TimeAndAccess(timeAndAccessDTO.getGpsLat(),
                timeAndAccessDTO.getGpsLon(),
                timeAndAccessDTO.getAddress(),
                new ArrayList<String>(),
                timeAndAccessDTO.getPhone(),
                timeAndAccessDTO.getMail());

        String times = timeAndAccessDTO.getTimes();

        if (times != null) {
            // split keeps spaces around items and drops trailing empty strings. For example,
            // "9h-12h, 14h-18h" gives "9h-12h" and " 14h-18h". An empty string gives a single
            // empty item.
            String[] items = times.split(",");
            for (String atItem : items) {
                targetTimeAndAccess.getTimes().add(atItem);
            }
        }
        return targetTimeAndAccess;
    }
}
