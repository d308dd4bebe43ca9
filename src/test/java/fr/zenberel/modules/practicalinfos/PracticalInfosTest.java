/*
 * Robolectric tests of the practical infos screens, each built by ModulePracticalInfosFactory from
 * a Source JSON with three section flags and shown in MainActivity's container. Assertions read
 * the container's visible texts, the intents that clicks start, and what reopened screens show
 * from cache. Data documents are rewritten per test to reach the empty and refreshed states. One
 * test places a delaying HTTP proxy in front of the stub server, so it controls when the data
 * arrives relative to the map.
 */
package fr.zenberel.modules.practicalinfos;

import static fr.zenberel.modules.TestSupport.show;
import static fr.zenberel.modules.TestSupport.shown;
import static fr.zenberel.modules.TestSupport.showsText;
import static fr.zenberel.modules.TestSupport.source;
import static fr.zenberel.modules.TestSupport.texts;
import static fr.zenberel.modules.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sun.net.httpserver.HttpServer;

import fr.zenberel.modules.TestSupport;
import fr.zenberel.modules.common.MainActivity;
import fr.zenberel.modules.common.config.ClientConfig;
import fr.zenberel.modules.practicalinfos.ui.InfosFragment;
import fr.zenberel.modules.practicalinfos.ui.InfosTimeAndAccessFragment;
import fr.zenberel.modules.practicalinfos.ui.MunicipalServiceFragment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The practical infos jobs, each screen opened through ModulePracticalInfosFactory in MainActivity,
 * on the stub API's data.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticalInfosTest extends TestSupport {

    /**
     * The texts the screens show in the error state and in the empty state.
     */
    private static final String ERROR = "Could not load the data";
    private static final String EMPTY = "Nothing to show yet";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The source's screen, as the factory picks it for the enabled sections (hours, services, numbers).
     */
    private MainActivity open(long sourceId, boolean hours, boolean services, boolean numbers) throws Exception {
        // Booleans print as true or false. For example, open(60, true, false, false) sends the
        // params {"timesAndAccessEnabled": true, "municipalServicesEnabled": false,
        // "usefulNumbersEnabled": false}.
        return show(new ModulePracticalInfosFactory().buildFragment(context, source("{\"id\": " + sourceId
                + ", \"type\": \"PRACTICAL_INFOS\", \"params\": {\"timesAndAccessEnabled\": " + hours
                + ", \"municipalServicesEnabled\": " + services + ", \"usefulNumbersEnabled\": " + numbers + "}}")));
    }

    /**
     * Reading texts from the container leaves out everything the activity shows around the
     * fragment.
     */
    private static View screen(MainActivity activity) {
        return activity.findViewById(R.id.container);
    }

    /**
     * Returns null if the click started nothing; each call consumes the intent it returns.
     */
    private static Intent started(MainActivity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void factoryOpensTheOneEnabledSectionElseTheList() throws Exception {
        // A single enabled section opens that section directly; two or more, none, or missing
        // params open the list of sections.
        assertTrue(shown(open(60, false, true, false)) instanceof MunicipalServiceFragment);
        assertTrue(shown(open(60, true, false, false)) instanceof InfosTimeAndAccessFragment);
        assertTrue(shown(open(60, true, false, true)) instanceof InfosFragment);
        assertTrue(shown(open(60, false, false, false)) instanceof InfosFragment);
        assertTrue(shown(show(new ModulePracticalInfosFactory().buildFragment(context,
                source("{\"id\": 70, \"type\": \"PRACTICAL_INFOS\"}")))) instanceof InfosFragment);
    }

    @Test
    public void sectionsListShowsEnabledSectionsInOrderAndOpensOneForTheSameSource() throws Exception {
        MainActivity activity = open(60, true, true, true);
        waitFor(() -> showsText(screen(activity), "Useful numbers"));
        // Sections appear in the fixed order hours, services, numbers, so child 1 is the municipal
        // services entry.
        assertEquals(Arrays.asList("Hours and access", "Municipal services", "Useful numbers"), texts(screen(activity)));

        ((ViewGroup) activity.findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        waitFor(() -> shown(activity) instanceof MunicipalServiceFragment && showsText(screen(activity), "État civil"));
    }

    @Test
    public void sectionsListShowsEmptyWithoutSectionsAndTheErrorOnFailure() throws Exception {
        // Source 61 is given empty lists and no times, so even with every flag on, the list shows
        // its empty state.
        TestSupport.write(data, "modulepracticalinformation/61", "{\"municipalServices\": [], \"usefulNumbers\": []}");
        MainActivity activity = open(61, true, true, true);
        waitFor(() -> showsText(screen(activity), EMPTY));

        // Source 62 has not been opened before in this test, so its failed request surfaces as the
        // error text.
        server.stop(0);
        MainActivity failed = open(62, true, true, true);
        waitFor(() -> showsText(screen(failed), ERROR));
    }

    @Test
    public void hoursAndAccessShowTrimmedTimesContactsDistanceAndTheMapMarker() throws Exception {
        // The permission and the location are set before the screen opens, so the distance can be
        // computed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(43.5512);
        here.setLongitude(7.0228);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // the API answers once the map is ready, so the marker comes with the data
        CountDownLatch answer = new CountDownLatch(1);
        // The stub URL is read before the property is overwritten, so the proxy can forward to it.
        String api = ClientConfig.getRootUrl();
        HttpServer slowApi = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slowApi.createContext("/", exchange -> {
            try {
                // Each request blocks until the latch is released or ten seconds pass.
                answer.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // The root URL ends with "/" and the request path starts with one, so the first
            // character is dropped. For example, "/modulepracticalinformation/60" becomes the root
            // URL plus "modulepracticalinformation/60".
            byte[] body = new URL(api + exchange.getRequestURI().getPath().substring(1)).openStream().readAllBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        slowApi.start();
        // The app is pointed at the proxy before the screen opens, so its request goes through the
        // delay.
        System.setProperty(ClientConfig.ROOT_URL_PROPERTY, "http://127.0.0.1:" + slowApi.getAddress().getPort() + "/");
        MainActivity activity = open(60, true, false, false);
        ViewGroup map = activity.findViewById(R.id.mapview);
        // The latch is released only once the map has drawn the user's location, so the data
        // arrives after the map is ready.
        waitFor(() -> map.getChildCount() > 0 && ((TextView) map.getChildAt(0)).getText().toString().equals("My location shown"));
        answer.countDown();

        String address = "1 place de la Mairie, 06000 Lumière-sur-Mer";
        waitFor(() -> showsText(screen(activity), "Show on a map"));
        List<String> texts = texts(screen(activity));
        // The proxy is stopped before the assertions; the stub server is stopped by stopServer.
        slowApi.stop(0);
        // The first text joins the map view's lines: the place, its address and coordinates, then
        // the centre, zoom and location marker. The "761 m" that follows is the distance from
        // 43.5512, 7.0228 to the place at 43.55080, 7.01340.
        assertEquals("City hall\n" + address + "\n43.55080, 7.01340\n\nCentre 43.55080, 7.01340, zoom 15.0\nMy location shown", texts.get(0));
        assertEquals(Arrays.asList(address, "761 m", "Lundi-Vendredi 8h30-12h", "13h30-17h", "Samedi 9h-12h",
                "04 93 00 00 00", "mairie@lumiere-sur-mer.example", "Show on a map"), texts.subList(1, texts.size()));
    }

    @Test
    public void hoursAndAccessHideAMissingMailAndShowEmptyWithoutData() throws Exception {
        MainActivity activity = open(80, true, false, false);
        waitFor(() -> showsText(screen(activity), "Show on a map"));
        // Source 80 has no mail: both the mail text and its separator are hidden, the separator as
        // GONE.
        assertFalse(activity.findViewById(R.id.mailTextView).isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.mailSeparator).getVisibility());

        TestSupport.write(data, "modulepracticalinformation/61", "{\"municipalServices\": [], \"usefulNumbers\": []}");
        MainActivity empty = open(61, true, false, false);
        waitFor(() -> showsText(screen(empty), EMPTY));
    }

    @Test
    public void hoursScreenCallsMailsAndShowsTheMap() throws Exception {
        MainActivity activity = open(60, true, false, false);
        waitFor(() -> showsText(screen(activity), "Show on a map"));

        Intent call = started(activity, R.id.callTextView);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // getSchemeSpecificPart decodes the URI, so the spaces in the number compare as written.
        assertEquals("tel:04 93 00 00 00", call.getScheme() + ":" + call.getData().getSchemeSpecificPart());
        Intent mail = started(activity, R.id.mailTextView);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:mairie@lumiere-sur-mer.example", mail.getScheme() + ":" + mail.getData().getSchemeSpecificPart());
        Intent map = started(activity, R.id.mapTextView);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // Only the prefix is compared, so the map URI may carry more after the coordinates.
        assertTrue(map.getData().toString().startsWith("geo:43.550800,7.013400"));
        // opened again, the cached copy shows at once
        assertTrue(open(60, true, false, false).findViewById(R.id.scrollView).isShown());
    }

    @Test
    public void municipalServicesListEveryNumberUnderItsServiceWithACallButton() throws Exception {
        MainActivity activity = open(60, false, true, false);
        waitFor(() -> showsText(screen(activity), "Urbanisme"));
        assertEquals(Arrays.asList("État civil", "Accueil", "Tel. 04 93 00 00 01", "Call", "Mariages", "Tel. 04 93 00 00 02", "Call",
                "Urbanisme", "Permis de construire", "Tel. 04 93 00 00 03", "Call"), texts(screen(activity)));

        // findViewById returns the first matching view, so this is the first service's number.
        Intent call = started(activity, R.id.phoneLayout);
        assertEquals("04 93 00 00 01", call.getData().getSchemeSpecificPart());

        // Source 70 has no municipal services, so this section shows its empty state.
        MainActivity empty = open(70, false, true, false);
        waitFor(() -> showsText(screen(empty), EMPTY));
    }

    @Test
    public void usefulNumbersListWithoutHeadersEachWithACallButton() throws Exception {
        MainActivity activity = open(70, false, false, true);
        waitFor(() -> showsText(screen(activity), "Météo neige"));
        assertEquals(Arrays.asList("Secours en montagne", "Tel. 04 92 00 00 20", "Call", "Remontées mécaniques", "Tel. 04 92 00 00 21", "Call",
                "Météo neige", "Tel. 04 92 00 00 22", "Call"), texts(screen(activity)));
    }

    @Test
    public void refreshReloadsAndAReopenedScreenShowsTheCachedCopyFirstEvenWithTheApiDown() throws Exception {
        MainActivity activity = open(70, false, false, true);
        waitFor(() -> showsText(screen(activity), "Météo neige"));

        TestSupport.write(data, "modulepracticalinformation/70", "{\"municipalServices\": [], \"usefulNumbersEnabled\": true,"
                + " \"usefulNumbers\": [{\"id\": 23, \"name\": \"Navette\", \"phone\": \"04 92 00 00 23\"}]}");
        // Reads the private listener field of SwipeRefreshLayout by reflection, to trigger a
        // refresh the way a swipe would. This depends on that library keeping the field name
        // "mListener".
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipe))).onRefresh();
        waitFor(() -> showsText(screen(activity), "Navette"));

        TestSupport.write(data, "modulepracticalinformation/70", "{\"municipalServices\": [], \"usefulNumbersEnabled\": true,"
                + " \"usefulNumbers\": [{\"id\": 24, \"name\": \"Piste\", \"phone\": \"04 92 00 00 24\"}]}");
        MainActivity reopened = open(70, false, false, true);
        // The list is shown at once from the cached "Navette" copy, before the new fetch brings
        // "Piste".
        assertTrue(reopened.findViewById(R.id.recyclerView).isShown());
        waitFor(() -> showsText(screen(reopened), "Piste"));

        server.stop(0);
        MainActivity offline = open(70, false, false, true);
        // waitFor serves as a half-second pump of the main looper, giving a failed fetch time to
        // show an error. The cached copy must still be there and no error text may appear.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertTrue(showsText(screen(offline), "Piste"));
        assertFalse(showsText(screen(offline), ERROR));
    }
}
