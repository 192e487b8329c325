/*
 * Calls DovilaApi.transCommand in a plain JUnit class that never runs initSDK, and expects the
 * refusal code -9.
 */
package com.cylalix.audio.driver.core.VI;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DovilaApiNotReadyTest {
    @Test
    public void transCommandBeforeInitSdkIsRefused() {
        assertEquals(-9, DovilaApi.transCommand(new byte[]{(byte) 0xF0}, 1, new byte[260]));
    }
}
