/*
 * Robolectric tests of FullNewsDelegate hosted in a bare FragmentActivity whose content is a
 * single FrameLayout. After YdTestSupport.useStandIn, init or initCustom fills that container. The
 * tests then wait on the tabs and list loaded from the server, or read the values that EmConfig
 * keeps.
 */
package com.yd.em;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.yd.YdTestSupport;
import com.yd.em.h5.EmH5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class FullNewsDelegateTest {

    /** The delegate fills the host with the server's categories; an article of the list opens the article page. */
    @Test
    public void newsListOpensTheArticlePage() throws Exception {
        YdTestSupport.useStandIn();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        host.setContentView(container);
        FullNewsDelegate delegate = new FullNewsDelegate();
        // The arguments are the host, the container, the user id and the location.
        delegate.init(host, container, "user-news", "loc1");
        TabLayout tabs = delegate.getTabLayout();
        // The tabs arrive asynchronously from the server, so the wait must come before reading
        // them.
        ServerRule.await(() -> tabs.getTabCount() == 2);
        assertEquals("推荐", tabs.getTabAt(0).getText().toString());

        RecyclerView news = container.findViewById(R.id.news_rv);
        ServerRule.await(() -> news.getAdapter().getItemCount() == 2);
        // measure(0, 0) passes unspecified specs, and the fixed layout that follows creates the
        // view holders the clicks need.
        news.measure(0, 0);
        news.layout(0, 0, 1080, 1920);
        assertNotNull(news.findViewHolderForAdapterPosition(1)); // rows wrap: both articles on one screen
        news.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent article = shadowOf(host).getNextStartedActivity();
        assertEquals(EmH5Activity.class.getName(), article.getComponent().getClassName());
        // The article address travels in the url extra.
        assertEquals("http://em-api.example/article/n1.html", article.getStringExtra("url"));
        // Building EmH5Activity from that Intent checks that the page starts without an exception.
        Robolectric.buildActivity(EmH5Activity.class, article).setup();
    }

    /** A custom reading task keeps the user, location and channel it was given (initTask takes them in that order). */
    @Test
    public void customTaskKeepsTheUserAndChannel() throws Exception {
        YdTestSupport.useStandIn();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        host.setContentView(container);
        // initCustom takes user, location and channel in that order; the remaining values are not
        // checked here.
        new FullNewsDelegate().initCustom(host, container, "user-news", "loc1", "channel-a", 3, 30, null, null);
        assertEquals("user-news", EmConfig.getUserId());
        // channelId is a static field and is read directly.
        assertEquals("channel-a", EmConfig.channelId);
    }
}
