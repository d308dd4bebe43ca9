/*
 * Robolectric tests of the app switch screens against the stub server. Each test seeds the
 * "appswitch" shared preferences or rewrites data documents, then opens MainActivity or a
 * factory-built fragment. It waits through waitFor for the list to load and then drives clicks,
 * search text, back presses and permission results. Assertions check visible texts, visibility,
 * stored preference sets, log output and which fragment is shown. Preferences stay in place across
 * the activities launched within one test, which the restart checks rely on.
 */
package fr.zenberel.modules.appswitch;

import static fr.zenberel.modules.TestSupport.show;
import static fr.zenberel.modules.TestSupport.shown;
import static fr.zenberel.modules.TestSupport.showsText;
import static fr.zenberel.modules.TestSupport.source;
import static fr.zenberel.modules.TestSupport.texts;
import static fr.zenberel.modules.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;



import fr.zenberel.modules.TestSupport;
import fr.zenberel.modules.appswitch.ui.fragment.AppSwitchFragment;
import fr.zenberel.modules.appswitch.ui.fragment.AppSwitchLoadingFragment;
import fr.zenberel.modules.common.MainActivity;
import fr.zenberel.modules.practicalinfos.ui.UsefullNumberFragment;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The app switch jobs, from MainActivity on the stub API's data.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSwitchTest extends TestSupport {

    /**
     * The Robolectric application, used for preferences, system services and the module factory.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity launch() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Waits until the list has loaded, not just until the fragment is attached: the data view
        // is shown only once loading ends.
        waitFor(() -> shown(activity) instanceof AppSwitchFragment && activity.findViewById(R.id.data).isShown());
        return activity;
    }

    /**
     * The tests read the "favorites" and "subscriptions" string sets from this file.
     */
    private SharedPreferences preferences() {
        return context.getSharedPreferences("appswitch", Context.MODE_PRIVATE);
    }

    /**
     * Only scans rows currently laid out as children of the list, and returns null when none has
     * that name. Each row must hold a TextView with the name id.
     */
    private static View row(MainActivity activity, int list, String name) {
        RecyclerView recyclerView = activity.findViewById(list);
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View row = recyclerView.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.name)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private static void answerYes() {
        // The latest dialog must be an AlertDialog. Idling after the click runs any work its
        // handler posted to the main looper.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void startOpensTheConfiguredAppsFirstModule() throws Exception {
        // The document is written before launch, so the activity reads this configuration on its
        // first request.
        TestSupport.write(data, "configuration/5", "[{\"id\": 10, \"type\": \"APP_SWITCH\", \"params\": {\"cityMode\": false}}]");
        MainActivity activity = launch();

        assertTrue(showsText(activity.findViewById(R.id.data), "Lumière-sur-Mer"));
        // The heading is looked up across the whole window rather than inside the data view.
        assertTrue(showsText(activity.getWindow().getDecorView(), "Choose your resort"));
    }

    @Test
    public void appListShowsFavouritesApartInTheSourcesWording() throws Exception {
        // The favourite set is committed synchronously before the screen exists, so the first load
        // sees it.
        preferences().edit().putStringSet("favorites", new HashSet<>(Arrays.asList("7"))).commit();
        // Module 12 gets the same app list as module 10, so the fragment built for source 12 shows
        // the stub apps.
        TestSupport.write(data, "moduleappswitch/12", new String(Files.readAllBytes(data.resolve("moduleappswitch/10.json")), "UTF-8"));
        MainActivity activity = show(new ModuleAppSwitchFactory().buildFragment(context,
                source("{\"id\": 12, \"type\": \"APP_SWITCH\", \"params\": {\"cityMode\": false}}")));
        // Right after show the data view is still hidden, because the list arrives asynchronously.
        assertFalse(activity.findViewById(R.id.data).isShown());

        waitFor(() -> activity.findViewById(R.id.data).isShown());
        assertTrue(showsText(activity.findViewById(R.id.title).getRootView(), "Choose your resort"));
        // Expected order: the section heading, then each app name followed by its checkbox text.
        assertEquals(Arrays.asList("My resorts", "Val des Écrins", "Favourite"), texts(activity.findViewById(R.id.favorite_section)));
        // the favourite is not repeated, and the app only visible in search is left out
        assertEquals(Arrays.asList("Around me", "Lumière-sur-Mer", "Favourite", "Saint-Aubin-la-Forêt", "Favourite"),
                texts(activity.findViewById(R.id.aroundme_section)));
    }

    @Test
    public void appListFailureShowsTheErrorState() {
        // The server is stopped before the activity starts, so the very first request fails.
        server.stop(0);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        waitFor(() -> showsText(activity.getWindow().getDecorView(), "Could not load the data"));
    }

    @Test
    public void searchFiltersBothSectionsWithoutCaseOrAccentsAndBackClearsIt() {
        // Here the favourite is "6"; the search below checks that both sections filter.
        preferences().edit().putStringSet("favorites", new HashSet<>(Arrays.asList("6"))).commit();
        MainActivity activity = launch();
        EditText search = activity.findViewById(R.id.search);

        // "ECRINS" matches "Val des Écrins" regardless of case and accents. The seeded favourite
        // does not match, so the favourites section hides.
        search.setText("ECRINS");
        waitFor(() -> !activity.findViewById(R.id.favorite_section).isShown());
        assertEquals(Arrays.asList("Around me", "Val des Écrins", "Favourite"), texts(activity.findViewById(R.id.aroundme_section)));

        search.setText("lac");
        waitFor(() -> showsText(activity.findViewById(R.id.aroundme_section), "Hameau du Lac"));

        // Back clears the query and restores the unfiltered lists while the same fragment stays
        // shown. The search-only app then disappears again.
        activity.onBackPressed();
        waitFor(() -> showsText(activity.findViewById(R.id.favorite_section), "Lumière-sur-Mer"));
        assertEquals("", search.getText().toString());
        assertTrue(shown(activity) instanceof AppSwitchFragment);
        assertFalse(showsText(activity.findViewById(R.id.aroundme_section), "Hameau du Lac"));
    }

    @Test
    public void locationSortsNearestFirstAndOverFortyAppsNeedIt() throws Exception {
        // 42 apps: id 1 has no position, and ids 2 to 42 sit at latitude 45 + i × 0.01 and
        // longitude 5.0. For example, i = 42 gives 45.42, the simulated location, and i = 41 lies
        // 0.01° of latitude away, about 1.1 km.
        StringBuilder apps = new StringBuilder("[{\"id\": 1, \"name\": \"Aaa sans position\"}");
        for (int i = 2; i <= 42; i++) {
            apps.append(", {\"id\": ").append(i).append(", \"name\": \"Ville ").append(i)
                    .append("\", \"latitude\": ").append(45 + i * 0.01).append(", \"longitude\": 5.0}");
        }
        TestSupport.write(data, "moduleappswitch/10", apps + "]");
        MainActivity activity = launch();
        // With more than forty apps, the permission prompt shows and the around-me section stays
        // hidden until a location is known.
        assertTrue(activity.findViewById(R.id.permissions).isShown());
        assertFalse(activity.findViewById(R.id.aroundme_section).isShown());

        // a search shows its matches without the permission
        ((EditText) activity.findViewById(R.id.search)).setText("ville 4");
        // "ville 4" matches names such as "Ville 4" and "Ville 40" to "Ville 42"; the search is
        // then cleared.
        waitFor(() -> showsText(activity.findViewById(R.id.aroundme_section), "Ville 42"));
        ((EditText) activity.findViewById(R.id.search)).setText("");

        // The click requests the permission; its request code is kept so the result can be
        // replayed.
        activity.findViewById(R.id.activate_location).performClick();
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        // The permission is granted and the location simulated before the result is delivered, so
        // both are in place when the screen reacts.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(45.42);
        here.setLongitude(5.0);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // The permission result is delivered by hand, with the captured request code.
        activity.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});

        waitFor(() -> activity.findViewById(R.id.aroundme_section).isShown());
        assertFalse(activity.findViewById(R.id.permissions).isShown());
        RecyclerView list = activity.findViewById(R.id.aroundme_recycle_view);
        // The list holds 40 items although 42 apps were written.
        assertEquals(40, list.getAdapter().getItemCount());
        // Nearest first: Ville 42 at 0 m, then Ville 41 at 1.1 km.
        assertEquals(Arrays.asList("Ville 42", "0 m", "Favourite", "Ville 41", "1.1 km", "Favourite"), texts(list).subList(0, 6));
    }

    @Test
    public void favouritesAddAtOnceRemoveAfterYesAndOutliveARestart() {
        // "999" matches no app; after loading, the stored set is empty.
        preferences().edit().putStringSet("favorites", new HashSet<>(Arrays.asList("999"))).commit();
        MainActivity activity = launch();
        assertEquals(new HashSet<>(), preferences().getStringSet("favorites", null));

        // Adding a favourite needs no confirmation.
        row(activity, R.id.aroundme_recycle_view, "Lumière-sur-Mer").findViewById(R.id.favorite).performClick();
        waitFor(() -> showsText(activity.findViewById(R.id.favorite_section), "Lumière-sur-Mer"));

        // A new activity in the same process reads the committed preferences.
        MainActivity restarted = launch();
        CheckBox favorite = row(restarted, R.id.favorite_recycle_view, "Lumière-sur-Mer").findViewById(R.id.favorite);
        assertTrue(favorite.isChecked());
        // Unchecking asks first, so the box stays checked until the dialog is answered yes.
        favorite.performClick();
        assertTrue(favorite.isChecked());
        answerYes();
        waitFor(() -> !restarted.findViewById(R.id.favorite_section).isShown());
        assertEquals(new HashSet<>(), preferences().getStringSet("favorites", null));
    }

    @Test
    public void notificationsOfFavouritesTurnOnAtOnceOffAfterYesAndOutliveARestart() {
        preferences().edit().putStringSet("favorites", new HashSet<>(Arrays.asList("6"))).commit();
        MainActivity activity = launch();
        // Rows outside the favourites section show no notification checkbox.
        assertFalse(row(activity, R.id.aroundme_recycle_view, "Val des Écrins").findViewById(R.id.notification).isShown());

        CheckBox notification = row(activity, R.id.favorite_recycle_view, "Lumière-sur-Mer").findViewById(R.id.notification);
        assertFalse(notification.isChecked());
        notification.performClick();
        // The row is looked up again on each poll, since the list may rebind its rows after the
        // change.
        waitFor(() -> ((CheckBox) row(activity, R.id.favorite_recycle_view, "Lumière-sur-Mer").findViewById(R.id.notification)).isChecked());

        MainActivity restarted = launch();
        CheckBox kept = row(restarted, R.id.favorite_recycle_view, "Lumière-sur-Mer").findViewById(R.id.notification);
        assertTrue(kept.isChecked());
        // Turning notifications off waits for the yes answer, after which the "subscriptions" set
        // is empty.
        kept.performClick();
        answerYes();
        waitFor(() -> !((CheckBox) row(restarted, R.id.favorite_recycle_view, "Lumière-sur-Mer").findViewById(R.id.notification)).isChecked());
        assertEquals(new HashSet<>(), preferences().getStringSet("subscriptions", null));
    }

    @Test
    public void openingAnAppShowsItsFirstModuleAndBackReturnsToTheList() {
        MainActivity activity = launch();

        // Opening an app also stores it as a favourite ("7") and logs its name under the
        // "Analytics" tag. It then shows that app's first module.
        row(activity, R.id.aroundme_recycle_view, "Val des Écrins").performClick();
        assertEquals(new HashSet<>(Arrays.asList("7")), preferences().getStringSet("favorites", null));
        assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.contains("Val des Écrins"));
        waitFor(() -> shown(activity) instanceof UsefullNumberFragment && showsText(activity.getWindow().getDecorView(), "Secours en montagne"));

        activity.onBackPressed();
        waitFor(() -> shown(activity) instanceof AppSwitchFragment && activity.findViewById(R.id.data).isShown());

        // With the server down, opening another app stays on the loading fragment and shows the
        // error text.
        server.stop(0);
        row(activity, R.id.aroundme_recycle_view, "Lumière-sur-Mer").performClick();
        waitFor(() -> showsText(activity.getWindow().getDecorView(), "Could not load the data"));
        assertTrue(shown(activity) instanceof AppSwitchLoadingFragment);
    }
}
