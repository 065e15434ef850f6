/* Stand-in for the outside UPnP library (org.cybergarage), which no registry serves: written from
 * this app's callers, with the members they call only. */
package org.cybergarage.upnp;

import java.util.ArrayList;

/** An action's arguments, in SCPD order. */
public class ArgumentList extends ArrayList<Argument> {
    /** The argument of that name, null when there is none. */
    public Argument getArgument(String name) {
        for (Argument a : this) {
            if (a.getName().equals(name)) return a;
        }
        return null;
    }
}
