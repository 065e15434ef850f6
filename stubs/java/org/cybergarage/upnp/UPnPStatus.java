/* Stand-in for the outside UPnP library (org.cybergarage), which no registry serves: written from
 * this app's callers, with the members they call only. */
package org.cybergarage.upnp;

/** Outcome of the last control action: HTTP or UPnP error code and its description. */
public class UPnPStatus {
    private int code;
    private String description = "";

    void set(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getDescription() {
        return code + " " + description;
    }
}
