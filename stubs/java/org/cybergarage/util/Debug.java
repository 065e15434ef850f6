/* Stand-in for the outside UPnP library (org.cybergarage), which no registry serves: written from
 * this app's callers, with the members they call only. */
package org.cybergarage.util;

/** Switch for the stand-in library's warnings (printed to standard error while on). */
public class Debug {
    private static boolean enabled = true;

    public Debug() {
    }

    public static void off() {
        enabled = false;
    }

    public static void warning(Exception e) {
        if (enabled) System.err.println("UPnP warning : " + e);
    }
}
