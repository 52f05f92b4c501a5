/*
 * Test harness shared by the Robolectric tests. The constructor starts the stub report server,
 * writes debug preferences that point the app at it, resets the view-model factory singleton and
 * then sets up MainActivity, so those preferences exist before the activity is created. Tests
 * drive the app through logIn, pick and the waitFor and waitUntil methods, which all poll by
 * running the main looper while the requests finish on other threads. Every activity a test
 * creates should go through build, and stop must run at the end to unregister the receiver, close
 * those activities and stop the server.
 */
package com.daldara.visitintelligence;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import app.reports.Prefs;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import stub.ReportServer;
import stub.StubData;

/**
 * Starts the stub server in-process, points the app at it and drives MainActivity from the login
 * screen on.
 */
public final class AppDriver {
    /**
     * Tests reach this server directly, for example to stop it so that a request fails.
     */
    final ReportServer server;
    /**
     * Built first in the constructor, so it is the last one stop closes.
     */
    final MainActivity activity;
    // every activity that the test made, ended by stop
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    // the "filtersApplied" extras of the "newFilterSettingsFetched" broadcasts since the last clear
    final List<Object> filtersFetched = Collections.synchronizedList(new ArrayList<>());
    /**
     * Records whatever the broadcast carries; an intent without the extra adds null.
     */
    private final BroadcastReceiver filterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            filtersFetched.add(intent.getSerializableExtra("filtersApplied"));
        }
    };

    AppDriver() throws Exception {
        server = startStub();
        // each test has a new Application, but the default factory of UserModel keeps the first
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        // setup takes the activity through create, start, resume and visible in one call.
        activity = build(MainActivity.class, null).setup().get();
        LocalBroadcastManager.getInstance(activity).registerReceiver(filterReceiver, new IntentFilter("newFilterSettingsFetched"));
    }

    // a stub server on a free port, with the app's debug host pointed at it
    public static ReportServer startStub() throws Exception {
        // Port 0 lets the server take any free port, which getPort reads back for the debug host.
        ReportServer server = new ReportServer(StubData.fromResource(), 0);
        server.start();
        // commit rather than apply writes the preferences before this method returns, so an app
        // built right after sees them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(Prefs.Companion.getDebugMode(), true)
                .putString(Prefs.Companion.getDebugHost(), "127.0.0.1:" + server.getPort())
                .commit();
        return server;
    }

    // an activity that ends with the test
    <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // Recording every controller is what lets stop close it; an activity built elsewhere would
        // outlive the test.
        controllers.add(controller);
        return controller;
    }

    void stop() {
        // the broadcast manager outlives the test
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(filterReceiver);
        // destroyed, the activities' pages stop their fetches, take no more broadcasts and detach
        // their loaders: nothing of theirs reaches a later test
        for (int i = controllers.size() - 1; i >= 0; i--) {
            controllers.get(i).close();
        }
        server.stop();
    }

    // logs in as the privileged user and opens that expo of Hanse Fairs
    void openDashboard(String expo) {
        logIn("sysop", "orbit");
        // Each pick waits for its list to show the title, but the destination has to be reached
        // first, or the previous screen's list could be searched.
        waitFor(R.id.orgaList_dest);
        pick("Hanse Fairs");
        waitFor(R.id.expoList_dest);
        pick(expo);
        waitFor(R.id.dashboard_dest);
    }

    int destination() {
        return Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    void logIn(String username, String password) {
        ((EditText) activity.findViewById(R.id.username)).setText(username);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        // The click only starts the login request; callers wait for the next destination
        // themselves.
        activity.findViewById(R.id.login_button).performClick();
    }

    void waitFor(int destinationId) {
        waitUntil(() -> destination() == destinationId);
    }

    // the requests run on other threads: run the main looper until their answers have landed
    void waitUntil(BooleanSupplier condition) {
        // The deadline is wall-clock time, while idleFor advances the looper's own clock, so a
        // test that is stuck fails after about 10 seconds. The condition is checked only after
        // idling, so even a condition that already holds runs the looper for 50 ms.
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
                // The short real sleep gives the network threads time to post their answers before
                // the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    // what the lookup finds once it finds anything: pages and views come with the layout after a
    // destination is reached, not with the destination
    <T> T waitFor(Supplier<T> lookup) {
        // The reference carries the last lookup result out of the lambda; the lookup runs once per
        // poll, and the first non-null result is returned.
        AtomicReference<T> found = new AtomicReference<>();
        waitUntil(() -> {
            found.set(lookup.get());
            return found.get() != null;
        });
        return found.get();
    }

    // the first fragment of that type among the activity's fragments and their children
    <T extends Fragment> T page(Class<T> type) {
        return find(activity.getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            // Depth first: a fragment of the type wins before anything inside it, and otherwise
            // its child fragments are searched; null means no match anywhere.
            T found = type.isInstance(fragment) ? type.cast(fragment) : find(fragment.getChildFragmentManager().getFragments(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // the dialog on screen, once it shows
    Dialog dialog() {
        // A dialog that exists but is not showing yet counts as not found, so polling goes on.
        return waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog() : null);
    }

    // the titles of the list rows on screen
    String titles() {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        StringBuilder titles = new StringBuilder();
        // Gives an empty string while the list is missing or hidden. Only the rows laid out as
        // children are read, each ended by a newline.
        for (int i = 0; list != null && list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            titles.append(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText()).append('\n');
        }
        return titles.toString();
    }

    void pick(String title) {
        // Matching with the trailing newline keeps a title from matching a longer title that
        // starts with it.
        waitUntil(() -> titles().contains(title + "\n"));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The search covers only the on-screen children; if the title scrolled away in the
        // meantime, nothing is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.title)).getText().toString().equals(title)) {
                row.performClick();
                return;
            }
        }
    }
}
