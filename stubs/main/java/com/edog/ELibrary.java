/*
 * Stand-in for com.edog.ELibrary, outside code that no registry serves.
 * The project calls getLibrary().i1("...") from static blocks; this stand-in does nothing,
 * never throws and decodes nothing.
 */
package com.edog;

public class ELibrary {
    private static final ELibrary LIBRARY = new ELibrary();

    public static ELibrary getLibrary() {
        return LIBRARY;
    }

    public void i1(String key) {
    }
}
