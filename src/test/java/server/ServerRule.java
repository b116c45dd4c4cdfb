/*
 * Gives Robolectric tests one shared StandInServer plus helpers for results that arrive later.
 * start creates the server from its data file on the first call and returns that instance ever
 * after; nextStartedService consumes queued service starts until the wanted class appears; await
 * drains the main looper until a condition holds.
 */
package server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Starts the stand-in server once for the test JVM and waits for answers on the main looper. */
public final class ServerRule {

    private static StandInServer server;

    private ServerRule() {
    }

    public static synchronized StandInServer start() throws Exception {
        if (server == null) {
            server = new StandInServer("stubs/server/data.json").start();
        }
        return server;
    }

    /** The next service the activity started of the given class, skipping the others; null if none. */
    public static Intent nextStartedService(Activity activity, Class<?> service) {
        Intent start = shadowOf(activity).getNextStartedService();
        // Each call removes the intent from the shadow's queue, so skipped starts are gone for
        // later calls too.
        while (start != null && !start.getComponent().getClassName().equals(service.getName())) {
            start = shadowOf(activity).getNextStartedService();
        }
        return start;
    }

    /** Runs the main looper until the condition holds (network answers arrive from other threads). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline is 15 s from the first call and is checked before each idle, so a condition
        // that is already true returns at once.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
