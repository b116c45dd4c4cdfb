package com.zt.wbus.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.zt.publicmodule.core.database.BusDbHelper;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.wbus.R;
import com.zt.wbus.entity.BusLine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ServerRule;

/** The search screen against the stand-in server's search, and its history. */
@RunWith(RobolectricTestRunner.class)
public class BusQueryActivityTest {

    @Test
    public void keywordListsTheMatchingLinesAndTheClearedFieldShowsThePick() throws Exception {
        ServerRule.start();
        // History lives in the local database across tests, so it is emptied first and the cleared
        // field shows only this pick.
        BusDbHelper.deleteHistory(DatabaseHelper.getHelper(RuntimeEnvironment.getApplication()));
        BusQueryActivity query = Robolectric.buildActivity(BusQueryActivity.class).setup().get();
        EditText search = query.findViewById(R.id.bus_search);
        search.setText("12");
        // The search runs asynchronously. "12" is expected to match one line in both directions,
        // giving two rows.
        ServerRule.await(() -> query.searchAdapter.getCount() == 2);
        BusLine first = (BusLine) query.searchAdapter.getList().get(0);
        assertEquals("12路", first.getLineName());
        assertEquals("青年路", first.getEs());
        assertEquals("青年路", ((BusLine) query.searchAdapter.getList().get(1)).getSs()); // the way back

        ((ListView) query.findViewById(R.id.bus_listview)).performItemClick(null, 0, 0);
        // The pick starts the next screen asynchronously. Waiting for that start also means the
        // pick has been stored before the field is cleared.
        ServerRule.await(() -> shadowOf(query).getNextStartedActivity() != null);
        search.setText("");
        // An empty field shows the history instead of search results: the one line picked, in its
        // outbound direction.
        assertEquals(1, query.searchAdapter.getCount());
        BusLine picked = (BusLine) query.searchAdapter.getList().get(0);
        assertEquals("1201", picked.getId());
        assertEquals("光谷广场", picked.getSs());
        assertEquals("青年路", picked.getEs());
    }
}
