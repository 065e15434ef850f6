/* Stand-in for the outside UPnP library (org.cybergarage), which no registry serves: written from
 * this app's callers, with the members they call only. */
package org.cybergarage.upnp;

/** An action argument: name, direction ("in"/"out") and value. */
public class Argument {
    private final String name;
    private final String direction;
    private String value = "";

    Argument(String name, String direction) {
        this.name = name;
        this.direction = direction;
    }

    public String getName() {
        return name;
    }

    boolean isIn() {
        return "in".equalsIgnoreCase(direction);
    }

    public String getValue() {
        return value;
    }

    void setValue(String value) {
        this.value = value;
    }

    /** The value as an integer, 0 when it is not one. */
    public int getIntegerValue() {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
