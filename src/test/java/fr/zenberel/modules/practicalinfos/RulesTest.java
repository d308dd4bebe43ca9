/*
 * Checks, without any screen, the rules the practical infos screens rest on. It covers how
 * Converter maps a DTO to the model, where PhoneNumberAdapter inserts headers, and which callbacks
 * PracticalInfoRepository gives under each cache strategy and after a network failure. The class
 * does not extend TestSupport, so the cache test serves its own data copy and stops that server
 * itself.
 */
package fr.zenberel.modules.practicalinfos;

import static fr.zenberel.modules.TestSupport.copyOfStubData;
import static fr.zenberel.modules.TestSupport.serve;
import static fr.zenberel.modules.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import eu.davidea.flexibleadapter.items.IHeader;

import fr.zenberel.modules.common.cache.ApiCache;
import fr.zenberel.modules.common.cache.CacheStrategy;
import fr.zenberel.modules.practicalinfos.core.model.PhoneNumber;
import fr.zenberel.modules.practicalinfos.core.model.PracticalInfo;
import fr.zenberel.modules.practicalinfos.core.rest.PracticalInfoRepository;
import fr.zenberel.modules.practicalinfos.core.rest.converter.Converter;
import fr.zenberel.modules.practicalinfos.core.rest.dto.PracticalInfoDTO;
import fr.zenberel.modules.practicalinfos.ui.adapter.PhoneNumberAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules that the practical infos screens rest on: the conversion, the number headers and the
 * cache strategies.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void converterSplitsTimesOnCommasAndHeadsServiceNumbers() throws Exception {
        PracticalInfo info = Converter.fromDTO(new ObjectMapper().readValue("{\"timesAndAccess\": {\"times\": \"8h-12h, 14h-18h,,\"},"
                + " \"municipalServices\": [{\"name\": \"Urbanisme\", \"services\": [{\"id\": 3, \"name\": \"Permis\", \"phone\": \"03\"}]}],"
                + " \"usefulNumbers\": [{\"id\": 1, \"name\": \"Police\", \"phone\": \"17\"}], \"municipalServicesEnabled\": true}", PracticalInfoDTO.class));

        // Splitting "8h-12h, 14h-18h,," keeps the leading space of the second piece and yields no
        // empty entries for the trailing commas.
        assertEquals(Arrays.asList("8h-12h", " 14h-18h"), info.getTimeAndAccess().getTimes());
        // Numbers inside a municipal service take the service's name as their heading; useful
        // numbers have none.
        assertEquals("Urbanisme", info.getMunicipalServices().get(0).getServices().get(0).getServiceHead());
        assertNull(info.getUsefullNumbers().get(0).getServiceHead());
        // Missing flags read as false; only municipalServicesEnabled is true here.
        assertEquals(Arrays.asList(false, true, false), Arrays.asList(info.isTimeAndAccessEnabled(), info.isMunicipalServicesEnabled(), info.isUsefullNumbersEnabled()));
        // With no timesAndAccess object in the DTO, the model's value is null.
        assertNull(Converter.fromDTO(new ObjectMapper().readValue("{\"municipalServices\": [], \"usefulNumbers\": []}", PracticalInfoDTO.class)).getTimeAndAccess());
    }

    @Test
    public void numberHeadersComeOnEachChangeOfNonEmptyHeading() {
        List<PhoneNumber> numbers = new ArrayList<>();
        // The headings A, "", A, B and null test which changes start a new header.
        for (String head : Arrays.asList("A", "", "A", "B", null)) {
            PhoneNumber number = new PhoneNumber("name", "phone", 1);
            number.setServiceHead(head);
            numbers.add(number);
        }
        PhoneNumberAdapter adapter = new PhoneNumberAdapter();
        adapter.replaceAll(numbers);

        List<Integer> headers = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i) instanceof IHeader) {
                headers.add(i);
            }
        }
        // The 5 numbers plus 2 headers make 7 items. The order is header A, A, "", A, header B, B,
        // null: the empty and null headings add no header, and the second A continues the first
        // run.
        assertEquals(7, adapter.getItemCount());
        assertEquals(Arrays.asList(0, 4), headers);
    }

    @Test
    public void cacheGivesItsCopyFirstRefreshGoesToTheNetworkAndFailuresFallBack() throws Exception {
        // serve also sets the root URL property that the repository's requests use.
        HttpServer server = serve(copyOfStubData());
        List<String> calls = new ArrayList<>();
        ApiCache.Callback<PracticalInfoDTO> callback = new ApiCache.Callback<PracticalInfoDTO>() {
            @Override
            public void onDataRetrieved(PracticalInfoDTO data, DateTime date, boolean fromCache, Exception despiteError) {
                // Each callback is recorded as a label, such as "network" or "cache despite
                // error".
                calls.add((fromCache ? "cache" : "network") + (despiteError != null ? " despite error" : ""));
            }

            @Override
            public void onDataNotRetrieved(Exception e) {
                calls.add("not retrieved");
            }
        };
        PracticalInfoRepository repository = new PracticalInfoRepository();

        // The cache is empty at first, so the first call answers from the network.
        repository.getPracticalInfo(60, CacheStrategy.CACHE_THEN_ASYNC, callback);
        waitFor(() -> calls.size() == 1);
        // The cached copy is delivered synchronously, since it is asserted without waiting; the
        // network answer follows as a third call.
        repository.getPracticalInfo(60, CacheStrategy.CACHE_THEN_ASYNC, callback);
        assertEquals(Arrays.asList("network", "cache"), calls);
        waitFor(() -> calls.size() == 3);
        // ASYNC skips the cache and gives only the network answer.
        repository.getPracticalInfo(60, CacheStrategy.ASYNC, callback);
        waitFor(() -> calls.size() == 4);
        assertEquals(Arrays.asList("network", "cache", "network", "network"), calls);

        server.stop(0);
        // With the server down, source 60 falls back to its cached copy and reports the error
        // alongside it. Source 90 was never fetched, so nothing can be retrieved.
        repository.getPracticalInfo(60, CacheStrategy.ASYNC, callback);
        waitFor(() -> calls.size() == 5);
        repository.getPracticalInfo(90, CacheStrategy.CACHE_THEN_ASYNC, callback);
        waitFor(() -> calls.size() == 6);
        assertEquals(Arrays.asList("cache despite error", "not retrieved"), calls.subList(4, 6));
    }
}
