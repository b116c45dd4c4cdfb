/*
 * Covers the other 定制公交 grid entries: the trip survey on the map, passenger notices, bulletins,
 * contact us and the message board. Each screen comes from CustomBusTab.open with a grid position
 * from 2 to 6, and later screens are built from the intents those screens start. serve() resets
 * the server and leaves nobody logged in, which the message board test relies on before it calls
 * login().
 */
package com.zt.cbus.ui;

import static com.zt.cbus.ui.CustomBusTab.await;
import static com.zt.cbus.ui.CustomBusTab.click;
import static com.zt.cbus.ui.CustomBusTab.next;
import static com.zt.cbus.ui.CustomBusTab.open;
import static com.zt.cbus.ui.CustomBusTab.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.zt.cbus.R;
import com.zt.wbus.ui.LoginActivity;
import com.zt.wbus.ui.SearchPoiActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomBusServicesTest {

    @Before
    public void setUp() throws Exception {
        CustomBusTab.serve();
    }

    /** Job 7: the stations near the location fix and near a searched place go on the map; a trip between two is sent. */
    @Test
    public void tripSurveyPicksStationsNearTheFixAndSubmits() throws Exception {
        // Grid position 2 opens the trip survey.
        TravelInvestActivity survey = start(TravelInvestActivity.class, open(2));
        AMap map = ((MapView) survey.findViewById(R.id.mapView)).getMap();
        // Three markers are the stations near the location fix; the first is expected to be 黄浦路.
        await(() -> map.getMapScreenMarkers().size() == 3);
        List<Marker> near = map.getMapScreenMarkers();
        assertEquals("黄浦路", near.get(0).getTitle());
        // A marker tap selects a station, and the start or end button then assigns it. The first
        // two nearby stations become the trip's two ends.
        map.performMarkerClick(near.get(0));
        survey.findViewById(R.id.start_button).performClick();
        map.performMarkerClick(near.get(1));
        survey.findViewById(R.id.end_button).performClick();
        // Each time field opens a picker dialog, which is confirmed with its sure button as shown.
        survey.findViewById(R.id.linetime).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        survey.findViewById(R.id.lineCheckTime).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();

        // titleSave opens place search for a result. Feeding back coordinates under request code
        // 1003 should add the stations near that place, among them 光谷广场.
        survey.findViewById(R.id.titleSave).performClick();
        Intent search = shadowOf(survey).getNextStartedActivityForResult().intent;
        assertEquals(SearchPoiActivity.class.getName(), search.getComponent().getClassName());
        shadowOf(survey).receiveResult(search, 1003, new Intent().putExtra("lat", 30.5060).putExtra("lng", 114.3980));
        await(() -> map.getMapScreenMarkers().stream().anyMatch(m -> "光谷广场".equals(m.getTitle())));

        survey.findViewById(R.id.next_button).performClick();
        // A successful submit finishes the survey and toasts its thanks.
        await(survey::isFinishing);
        assertEquals("提交成功，感谢您的参与", CustomBusTab.toast());
    }

    /** Job 8: passenger notices (two on top, the rest listed), service bulletins and contact us, each with its detail. */
    @Test
    public void noticesBulletinsAndContactUsShowTheServersTexts() throws Exception {
        // Grid position 3 opens the passenger notices. The first notice is shown on top, and the
        // rest come in the list.
        NoticePassengersActivity notices = start(NoticePassengersActivity.class, open(3));
        await(() -> text(notices, R.id.passengers_textview_first).length() > 0);
        assertEquals("购票须知", text(notices, R.id.passengers_textview_first));
        ListView more = notices.findViewById(R.id.passengers_listview);
        assertEquals(2, more.getCount());
        // Tapping a listed notice opens its detail with the notice text.
        click(more, 0);
        NoticePassengersDetailActivity notice = start(NoticePassengersDetailActivity.class, next(notices));
        assertTrue(text(notice, R.id.content_notice_text).contains("凭乘车码上车"));

        // Grid position 4 opens the bulletins, expected to list three.
        ServiceBulletinsForCBusActivity bulletins = start(ServiceBulletinsForCBusActivity.class, open(4));
        ListView list = bulletins.findViewById(R.id.serice_bull_listview);
        await(() -> list.getAdapter() != null);
        assertEquals(3, list.getCount());
        click(list, 1);
        ServerBulletinsDetailActivity bulletin = start(ServerBulletinsDetailActivity.class, next(bulletins));
        assertEquals("后湖-光谷新线招募", text(bulletin, R.id.serverbull_detail_title));

        // Grid position 5 opens contact us, whose content text is filled from the server.
        CContactUsActivity contact = start(CContactUsActivity.class, open(5));
        await(() -> text(contact, R.id.content).contains("027-85550000"));
    }

    /** Job 9: the board pages its messages; leaving one needs a login, and over 200 characters the screen refuses it. */
    @Test
    public void messageBoardPagesAndRefusesAMessageOver200Characters() throws Exception {
        MessageBoardActivity board = start(MessageBoardActivity.class, open(6));
        ListView list = board.findViewById(R.id.xListView);
        // The first page holds 10 messages.
        await(() -> messages(list) == 10);
        // The last list position is the footer, which messages() does not count. Tapping it loads
        // the next page, bringing the count from 10 to 12.
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        await(() -> messages(list) == 12);

        // With nobody logged in, titleSave opens the login with the dz_login flag instead of the
        // add screen.
        board.findViewById(R.id.titleSave).performClick();
        Intent login = next(board);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("dz_login", login.getStringExtra("flag"));

        // The board was built before the login, yet the same button now opens the add screen, so
        // the login is checked at tap time.
        CustomBusTab.login();
        board.findViewById(R.id.titleSave).performClick();
        MessageAddActivity add = start(MessageAddActivity.class, next(board));
        EditText content = add.findViewById(R.id.message_content);
        // 201 characters is one over the limit: the screen toasts and does not finish.
        content.setText(repeat(201));
        add.findViewById(R.id.sub_btn).performClick();
        assertEquals("内容不能大于200个字符", CustomBusTab.toast());
        assertFalse(add.isFinishing());

        // Exactly 200 characters passes and the message is submitted.
        content.setText(repeat(200));
        add.findViewById(R.id.sub_btn).performClick();
        await(add::isFinishing);
        assertEquals("提交成功，等待审核", CustomBusTab.toast());
    }

    /**
     * Unwraps the HeaderViewListAdapter so header and footer rows are not counted; returns 0 while
     * no adapter is set.
     */
    private static int messages(ListView list) {
        return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /**
     * Repeats a seven-character phrase and cuts the result to length. For example, 201 needs 29
     * appends, giving 203 characters, which are cut to 201.
     */
    private static String repeat(int length) {
        StringBuilder text = new StringBuilder();
        while (text.length() < length) {
            text.append("希望增开晚班车");
        }
        return text.substring(0, length);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
