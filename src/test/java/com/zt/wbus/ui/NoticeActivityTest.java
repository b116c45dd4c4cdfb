/*
 * Covers the messages screens. The notice list, opened from the user tab, loads a page of ten from
 * the test server and a second page from its footer. A row opens the notice detail at the notice's
 * page URL. The second test has the push agent receive a notice and opens the detail from the
 * posted notification's content intent. It then fakes a task list in which the detail stands
 * alone, so back is expected to start the main screen.
 */
package com.zt.wbus.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.pelbevo.wbus.R;
import com.pelbevo.wbus.ui.MainActivity;
import com.umeng.message.PushAgent;
import com.zt.wbus.adapter.NoticeAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import server.ServerRule;

/** Messages: the notice list (paged) and its detail, and a pushed notice opened from its notification. */
@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    @Before
    public void setUp() throws Exception {
        ServerRule.start();
    }

    @Test
    public void noticesPageAndOpen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.<RadioGroup>findViewById(R.id.main_tab_group).check(R.id.main_tab_user);
        main.findViewById(R.id.toMessage).performClick();
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = notices.findViewById(R.id.xListView);
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        // The list wraps NoticeAdapter with header and footer rows, so notice counts are read from
        // the wrapped adapter.
        NoticeAdapter adapter = (NoticeAdapter) rows.getWrappedAdapter();
        ServerRule.await(() -> adapter.getCount() == 10);
        // The footer is the wrapper's last row. The first page holds ten notices and the next page
        // brings the total to twelve.
        rows.getView(rows.getCount() - 1, null, list).performClick(); // the footer loads the next page
        ServerRule.await(() -> adapter.getCount() == 12);

        // Positions are those of the wrapping list; position 1 is expected to open the n12 page.
        list.performItemClick(null, 1, 0);
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class,
                shadowOf(notices).getNextStartedActivity()).setup().get();
        assertEquals("http://manage.busapp.example/notice/n12.html",
                shadowOf(detail.<WebView>findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** Opened from a push outside the app, the detail's back leads to the main screen. */
    @Test
    public void pushedNoticeOpensFromItsNotification() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The returned id finds the posted notification. The url in the map is what the detail is
        // expected to load once opened from it.
        int id = PushAgent.getInstance(app).receive(app, "538路临时改道", "因道路施工临时改道",
                NoticeDetailActivity.class.getName(),
                Collections.singletonMap("url", "http://manage.busapp.example/notice/n11.html"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(id);
        assertEquals("538路临时改道", shown.extras.getString(Notification.EXTRA_TITLE));

        // The saved intent is the one the notification's pending intent would fire.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, open).setup().get();
        assertEquals("http://manage.busapp.example/notice/n11.html",
                shadowOf(detail.<WebView>findViewById(R.id.webview)).getLastLoadedUrl());
        // A single running task whose base and top are both the detail makes the detail look as if
        // it was started on its own. Back then starts MainActivity instead of only finishing.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = task.baseActivity = new ComponentName(app, NoticeDetailActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        detail.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
