/*
 * Supplies one lazily built DeviceTotalAbility bound to the TY_71142 command set from
 * AbilityCommandFactory. getInstance creates it on the first call with that call's context, then
 * returns the same object and ignores later contexts.
 */
package com.cylalix.tymposapi;

import android.content.Context;

import com.edog.ELibrary;
import com.cylalix.device.command.AbilityCommandFactory;
import com.cylalix.device.command.DeviceType;
import com.cylalix.device.command.IAbilityCommand;
import com.cylalix.device.facade.DeviceTotalAbility;

public class DeviceAbility extends DeviceTotalAbility {
    static {
        ELibrary.getLibrary().i1("NDU1");
    }

    private static DeviceAbility instance = null;
    private static IAbilityCommand command = null;

    /**
     * Public, so callers may build further instances with their own command beside the shared one.
     */
    public DeviceAbility(IAbilityCommand command, Context context) {
        super(command, context);
    }

    public static DeviceAbility getInstance(Context context) {
        if (instance == null) {
            command = AbilityCommandFactory.getAbilityInstance(DeviceType.TY_71142);
            instance = new DeviceAbility(command, context);
        }
        return instance;
    }

    public boolean checkAbility(Object arg) {
            return false;
    }
}
