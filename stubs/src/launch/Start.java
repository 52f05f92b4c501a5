package launch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import app.reports.Prefs;
import com.daldara.visitintelligence.MainActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import stub.ReportServer;
import stub.StubData;

/**
 * Starts the app as its host would, with Robolectric standing in for the device: starts the stub
 * report server, launches MainActivity with the debug host set to it, and writes a PNG of the
 * screen that opens. Run it with `mvn -q test-compile exec:java -Dexec.mainClass=launch.Start
 * -Dexec.classpathScope=test`; the PNG's path is printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    static int port;
    static File screen = new File("target/screen.png").getAbsoluteFile();

    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        ReportServer server = new ReportServer(StubData.fromResource(), 0);
        server.start();
        port = server.getPort();
        Result result = JUnitCore.runClasses(Start.class);
        server.stop();
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        if (result.wasSuccessful()) {
            System.out.println("Screen: " + screen);
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(Prefs.Companion.getDebugMode(), true)
                .putString(Prefs.Companion.getDebugHost(), "127.0.0.1:" + port)
                .commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        View root = controller.get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        screen.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(screen)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
