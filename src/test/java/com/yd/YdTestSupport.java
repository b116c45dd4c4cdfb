/*
 * Shared setup for the com.yd tests. useStandIn starts the server, passes its result to
 * TaskService.ensure, then resets static fields by reflection. texts flattens a view tree into
 * text.
 */
package com.yd;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;

import server.ServerRule;
import server.TaskService;

/** Shared setup of the com.yd tests. */
public final class YdTestSupport {

    private YdTestSupport() {
    }

    /**
     * Starts the stand-in with the task server. The module keeps the first Application (its main looper and
     * preferences) and its click guards in statics, while each Robolectric test has a new Application: those are
     * cleared.
     */
    public static void useStandIn() throws Exception {
        TaskService.ensure(ServerRule.start());
        clear(com.yd.base.http.HDResponseCall.class, "sContext", null);
        // Zeroing lastTime makes the click guards treat the next click as long after the previous
        // one.
        clear(com.yd.base.base.Presenter.class, "lastTime", 0L);
        clear(com.yd.launch.TaskLaunchManager.class, "lastTime", 0L);
        clear(com.yd.base.util.HDSPUtil.class, "context", null);
    }

    private static void clear(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField sees only fields declared on that class itself, and it throws if the
        // name changes.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // Passing a null receiver sets the static field.
        field.set(null, value);
    }

    /** All texts shown under a view, one a line. */
    public static String texts(View view) {
        StringBuilder builder = new StringBuilder();
        // Unlike AppRun.collect, this includes invisible views and empty texts, the empty ones as
        // blank lines.
        if (view instanceof TextView) {
            builder.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                builder.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return builder.toString();
    }
}
