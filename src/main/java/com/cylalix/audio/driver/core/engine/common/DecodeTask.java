package com.cylalix.audio.driver.core.engine.common;

/**
 * A unit of work handed to a decoder's processTask hook.
 */
public class DecodeTask {
}
