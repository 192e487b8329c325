/*
 * Robolectric test of the bluetooth ConfigUtils cache. A BtConfigBean with connection type and
 * model set is cached under "bt" and must read back with the same toString. After clearCache,
 * readConfig returns null.
 */
package com.cylalix.bluetooth.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.cylalix.bluetooth.manage.util.BtConfigBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigUtilsTest {
    @Test
    public void cachedBeanIsReadBackUntilCleared() {
        Context context = RuntimeEnvironment.getApplication();
        BtConfigBean bean = new BtConfigBean();
        // Both fields are set so the toString comparison covers non-empty values.
        bean.setConnType("bluetooth");
        bean.setModel("M1");
        ConfigUtils.cacheConfig(context, bean, "bt");
        assertEquals(bean.toString(), ConfigUtils.readConfig(context, "bt").toString());
        ConfigUtils.clearCache(context, "bt");
        assertNull(ConfigUtils.readConfig(context, "bt"));
    }
}
