package com.cylalix.bluetooth.manage.inter;

/**
 * Marks the handler that receives the picker's messages (0x100 device chosen, 7 closed).
 */
public interface IBlueToothConn {
}
