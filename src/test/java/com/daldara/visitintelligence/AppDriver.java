package com.daldara.visitintelligence;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import app.reports.Prefs;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stub.ReportServer;
import stub.StubData;

/**
 * Starts the stub server in-process, points the app at it and drives MainActivity from the login
 * screen on.
 */
final class AppDriver {
    final ReportServer server;
    final MainActivity activity;

    AppDriver() throws Exception {
        server = new ReportServer(StubData.fromResource(), 0);
        server.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(Prefs.Companion.getDebugMode(), true)
                .putString(Prefs.Companion.getDebugHost(), "127.0.0.1:" + server.getPort())
                .commit();
        // each test has a new Application, but the default factory of UserModel keeps the first
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    void stop() {
        server.stop();
    }

    int destination() {
        return Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    void logIn(String username, String password) {
        ((EditText) activity.findViewById(R.id.username)).setText(username);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
    }

    void waitFor(int destinationId) {
        waitUntil(() -> destination() == destinationId);
    }

    // the requests run on other threads: run the main looper until their answers have landed
    void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    // what the lookup finds once it finds anything: pages and views come with the layout after a
    // destination is reached, not with the destination
    <T> T waitFor(Supplier<T> lookup) {
        AtomicReference<T> found = new AtomicReference<>();
        waitUntil(() -> {
            found.set(lookup.get());
            return found.get() != null;
        });
        return found.get();
    }

    // the dialog on screen, once it shows
    Dialog dialog() {
        return waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog() : null);
    }

    // the titles of the list rows on screen
    String titles() {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; list != null && list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            titles.append(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText()).append('\n');
        }
        return titles.toString();
    }

    void pick(String title) {
        waitUntil(() -> titles().contains(title + "\n"));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.title)).getText().toString().equals(title)) {
                row.performClick();
                return;
            }
        }
    }
}
