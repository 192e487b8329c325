/*
 * Opens the top-up records from home grid position 1 and checks the first page and one pull-up
 * load against the test server's data for this account.
 */
package com.cylalix.hncampuscard;

import static com.cylalix.hncampuscard.CampusAppDriver.login;
import static com.cylalix.hncampuscard.CampusAppDriver.openGridItem;
import static com.cylalix.hncampuscard.CampusAppDriver.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cylalix.hncampuscard.activity.ChargeRecordCheckActivity;
import com.cylalix.stubs.server.CampusCardServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChargeRecordCheckActivityTest {
    private CampusCardServer server;

    @Before
    public void setUp() throws Exception {
        server = CampusAppDriver.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTopUpsAndPagesToTheLast() throws Exception {
        ChargeRecordCheckActivity charge = openGridItem(login("13800000001", "123456"), 1, ChargeRecordCheckActivity.class);
        PullToRefreshListView list = charge.findViewById(R.id.team_list);
        ListView rows = list.getRefreshableView();
        // Counts subtract the header and footer views that the pull-to-refresh list adds, so the
        // numbers below are data rows only.
        int first = rows.getHeaderViewsCount();
        // The first page holds 10 records and arrives asynchronously.
        waitFor(() -> rows.getAdapter().getCount() - first - rows.getFooterViewsCount() == 10);
        View row = rows.getAdapter().getView(first, null, rows);
        // The newest top-up is dated today at 09:10:00, so the expected text is built from the
        // current day.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 09:10:00",
                ((TextView) row.findViewById(R.id.tv_charge_date)).getText().toString());
        assertEquals("+50.00", ((TextView) row.findViewById(R.id.tv_charge_amount)).getText().toString());
        assertEquals("现金充值", ((TextView) row.findViewById(R.id.tv_txnName)).getText().toString());

        list.setRefreshing(false); // what the list does when the user pulls up and releases
        // Called directly because Robolectric performs no pull gesture; the second page adds the
        // last 2 records, for 12 in all.
        charge.onPullUpToRefresh(list);
        waitFor(() -> !list.isRefreshing());
        assertEquals(12, rows.getAdapter().getCount() - first - rows.getFooterViewsCount());
    }
}
