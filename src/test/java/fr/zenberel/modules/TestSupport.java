/*
 * Each test gets a fresh temporary copy of the stub data folder and an HTTP server over that copy.
 * The server is started before the test and stopped after it, and the root URL system property is
 * pointed at the server's port. Static helpers let tests write JSON documents into a data copy,
 * parse a Source, and pump the Robolectric main looper until a condition holds. Other helpers
 * place a fragment in MainActivity's container and read the visible texts of a view tree. Setup
 * runs in a fixed order: copy first, then serve. This way the property already holds this test's
 * address when a test opens a screen.
 */
package fr.zenberel.modules;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import fr.zenberel.modules.common.MainActivity;
import fr.zenberel.modules.common.R;
import fr.zenberel.modules.common.config.ClientConfig;
import fr.zenberel.modules.common.config.Source;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import stubs.api.StubApi;

/**
 * The stub API served on this machine, and helpers to drive the app's screens. Tests that extend it
 * get a copy of the stub data served for each test.
 */
public abstract class TestSupport {

    /**
     * A relative path, so it resolves against the working directory the tests run from.
     */
    public static final Path STUB_DATA = Paths.get("stubs/api/data");

    /**
     * A temporary directory that is new for each test, so tests can rewrite documents without
     * touching STUB_DATA.
     */
    protected Path data;
    protected HttpServer server;

    @Before
    public void serveStubData() throws IOException {
        // The copy must exist before serve, which both starts the server over it and sets the root
        // URL property.
        data = copyOfStubData();
        server = serve(data);
    }

    @After
    public void stopServer() {
        // A delay of zero stops the server at once, without waiting for open exchanges to finish.
        server.stop(0);
    }

    /**
     * Serves the data folder on a free port and points the app at it.
     */
    public static HttpServer serve(Path dataDir) throws IOException {
        HttpServer server = StubApi.start(0, dataDir);
        System.setProperty(ClientConfig.ROOT_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return server;
    }

    /**
     * A copy of the stub data, whose documents a test may change.
     */
    public static Path copyOfStubData() throws IOException {
        Path copy = Files.createTempDirectory("stubdata");
        // Files.walk visits a directory before its entries, so each target directory is created
        // before any file is copied into it. Try-with-resources closes the walk's directory
        // handles.
        try (java.util.stream.Stream<Path> files = Files.walk(STUB_DATA)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                // The relative path is turned into a string before resolving, so it joins onto the
                // temporary directory's file system. For example,
                // STUB_DATA/moduleappswitch/10.json maps to copy/moduleappswitch/10.json. The root
                // itself relativizes to an empty path, which resolves to the copy directory
                // itself.
                Path target = copy.resolve(STUB_DATA.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    // Files.copy with no options fails if the target exists; the directory is new,
                    // so no file clashes.
                    Files.copy(file, target);
                }
            }
        }
        return copy;
    }

    /**
     * The path is given without ".json". For example, "configuration/5" creates
     * dataDir/configuration and then writes dataDir/configuration/5.json, replacing any existing
     * document there.
     */
    public static void write(Path dataDir, String path, String json) throws IOException {
        Files.createDirectories(dataDir.resolve(path).getParent());
        Files.write(dataDir.resolve(path + ".json"), json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A Jackson parse failure is thrown as an IOException subtype, so a malformed test document
     * fails the test.
     */
    public static Source source(String json) throws IOException {
        return new ObjectMapper().readValue(json, Source.class);
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        // A wall-clock deadline, so the ten seconds include the time spent sleeping between polls.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Runs the tasks queued on the main looper, so results posted from background work
            // reach the views before the condition is checked. The condition is checked before the
            // deadline, so a condition that already holds returns at once and one last check
            // happens after time runs out.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                // The short sleep lets background threads, such as HTTP calls, progress between
                // polls; an interrupt fails the test.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * MainActivity showing the fragment in place of its start screen.
     */
    public static MainActivity show(Fragment fragment) {
        // setupActivity takes the activity through create, start and resume. commitNow applies the
        // replace synchronously, so the fragment is attached by the time this method returns.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
        return activity;
    }

    /**
     * Returns null when the container holds no fragment.
     */
    public static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * The texts of the shown text views, in layout order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    public static boolean showsText(View view, String text) {
        return texts(view).contains(text);
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when this view or any ancestor is not visible or not attached, so whole
        // hidden subtrees are skipped. A hidden root therefore gives an empty list.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out; a view's own text is added before its children's, in child
        // index order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
