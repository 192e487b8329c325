/*
 * Checks the consumption record query. The query screen proposes a seven-day range ending today
 * and refuses a start after the end. The result screen loads records page by page from the test
 * server until the list is complete, or shows its no-data view when the range is empty.
 */
package com.cylalix.hncampuscard;

import static com.cylalix.hncampuscard.CampusAppDriver.login;
import static com.cylalix.hncampuscard.CampusAppDriver.next;
import static com.cylalix.hncampuscard.CampusAppDriver.openGridItem;
import static com.cylalix.hncampuscard.CampusAppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cylalix.hncampuscard.activity.ConsumeRecordCheckActivity;
import com.cylalix.hncampuscard.activity.ConsumeRecordInfoActivity;
import com.cylalix.stubs.server.CampusCardServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Consumption records: ConsumeRecordCheckActivity (date range) -> ConsumeRecordInfoActivity (paged list). */
@RunWith(RobolectricTestRunner.class)
public class ConsumeRecordInfoActivityTest {
    private CampusCardServer server;

    @Before
    public void setUp() throws Exception {
        server = CampusAppDriver.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads a view's text under any parent, used both on the decor view and on list rows built by
     * the adapter.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void defaultRangeListsPagesToTheLast() throws Exception {
        ConsumeRecordCheckActivity check = openGridItem(login("13800000001", "123456"), 0, ConsumeRecordCheckActivity.class);
        View root = check.getWindow().getDecorView();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Six days back plus today make the seven-day default range; 86400000 is the number of
        // milliseconds in a day.
        String sixDaysAgo = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 6 * 86400000L));
        assertEquals("20180001", text(root, R.id.tvCardNo));
        assertEquals(sixDaysAgo, text(root, R.id.tvCheckDateStart));
        assertEquals(today, text(root, R.id.tvCheckDateEnd));
        check.findViewById(R.id.btn_check).performClick();
        ConsumeRecordInfoActivity info = next(check, ConsumeRecordInfoActivity.class);

        PullToRefreshListView list = info.findViewById(R.id.team_list);
        ListView rows = list.getRefreshableView();
        // The first page of 10 rows is in once the adapter count exceeds its header and footer
        // views by 10, and the loading dialog must be gone by then.
        waitFor(() -> rows.getAdapter().getCount() == 10 + rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        int first = rows.getHeaderViewsCount();
        View row = rows.getAdapter().getView(first, null, rows);
        // The newest record is dated today, so its expected time is joined to the current date.
        assertEquals(today + " 17:36:40", text(row, R.id.tv_consume_date));
        assertEquals("第一食堂", text(row, R.id.tv_consume_place));
        assertEquals("-12.50", text(row, R.id.tv_consume_amount));
        assertEquals("卡片余额:86.50", text(row, R.id.tv_card_balance));

        // pull up: pages 2 and 3 (23 records), then nothing more
        for (int expected : new int[] {20, 23, 23}) {
            list.setRefreshing(false); // what the list does when the user pulls up and releases
            info.onPullUpToRefresh(list);
            waitFor(() -> !list.isRefreshing());
            // Each pull adds a page of up to 10: 10 becomes 20, then 23 with the last 3 records,
            // and a third pull leaves 23, so reaching the end raises no error.
            assertEquals(expected, rows.getAdapter().getCount() - first - rows.getFooterViewsCount());
        }
        // With records shown, the no-data view stays hidden, even after a pull that returned
        // nothing.
        assertEquals(View.GONE, info.findViewById(R.id.tv_no_data_show).getVisibility());
    }

    @Test
    public void startAfterEndToastsAndEmptyRangeShowsNoData() throws Exception {
        ConsumeRecordCheckActivity check = openGridItem(login("13800000001", "123456"), 0, ConsumeRecordCheckActivity.class);
        ((TextView) check.findViewById(R.id.tvCheckDateStart)).setText("2020-01-03");
        ((TextView) check.findViewById(R.id.tvCheckDateEnd)).setText("2020-01-02");
        // The query screen reads the range from these text views, so setting their text replaces
        // the date pickers; 2020-01-03 after 2020-01-02 is refused before any request.
        check.findViewById(R.id.btn_check).performClick();
        assertEquals("查询起始日期不能大于终止日期", ShadowToast.getTextOfLatestToast());

        ((TextView) check.findViewById(R.id.tvCheckDateStart)).setText("2020-01-01");
        // 2020-01-01 to 2020-01-02 holds no records on the test server, so the result screen shows
        // its no-data view once the empty answer arrives.
        check.findViewById(R.id.btn_check).performClick();
        ConsumeRecordInfoActivity info = next(check, ConsumeRecordInfoActivity.class);
        View noData = info.findViewById(R.id.tv_no_data_show);
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
    }
}
