/*
 * Boots MainActivity under Robolectric against an in-process stub HTTP server, then waits for a
 * real screen and dumps its texts and a PNG. TestSupport supplies serving, waiting and view
 * inspection.
 */
package fr.zenberel.modules;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import fr.zenberel.modules.appswitch.ui.fragment.AppSwitchLoadingFragment;
import fr.zenberel.modules.common.MainActivity;
import fr.zenberel.modules.common.config.ClientConfig;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, kept out of the test run: `mvn -q test -Dtest=Launch`. Serves the stub API (unless
 * zenberel.rootUrl points elsewhere), starts MainActivity under Robolectric, prints the texts of the
 * screen it reaches and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        // With the property set, no server is started, and null records that none needs stopping.
        HttpServer server = System.getProperty(ClientConfig.ROOT_URL_PROPERTY) == null ? TestSupport.serve(TestSupport.STUB_DATA) : null;
        System.out.println("API: " + ClientConfig.getRootUrl());
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The wait ends once the loading fragment is replaced, or once the decor view holds more
        // than one text, so an app that stays on the loading fragment still ends the wait.
        TestSupport.waitFor(() -> !(TestSupport.shown(activity) instanceof AppSwitchLoadingFragment)
                || TestSupport.texts(activity.getWindow().getDecorView()).size() > 1);
        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen: " + TestSupport.shown(activity).getClass().getSimpleName());
        for (String text : TestSupport.texts(screen)) {
            System.out.println("  " + text.replace("\n", "\n  "));
        }
        // The bitmap takes the decor view's laid-out size; NATIVE graphics mode lets draw render
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/screen.png");
        // Stops only a server that this run started.
        if (server != null) {
            server.stop(0);
        }
    }
}
