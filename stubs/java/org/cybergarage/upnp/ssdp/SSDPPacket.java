/* Stand-in for the outside UPnP library (org.cybergarage), which no registry serves: written from
 * this app's callers, with the members they call only. */
package org.cybergarage.upnp.ssdp;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** One SSDP datagram (search response or NOTIFY): its first line and headers. */
public class SSDPPacket {
    private final String firstLine;
    private final Map<String, String> headers = new HashMap<String, String>();

    public SSDPPacket(byte[] buf, int length) {
        String[] lines = new String(buf, 0, length, Charset.forName("UTF-8")).split("\r?\n");
        firstLine = lines[0].trim();
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0) {
                headers.put(lines[i].substring(0, colon).trim().toUpperCase(Locale.US), lines[i].substring(colon + 1).trim());
            }
        }
    }

    /** A header's value, "" when the packet has none. */
    private String header(String name) {
        String value = headers.get(name);
        return value == null ? "" : value;
    }

    public String getST() {
        return header("ST");
    }

    public String getNT() {
        return header("NT");
    }

    public String getLocation() {
        return header("LOCATION");
    }

    public String getUSN() {
        return header("USN");
    }

    public boolean isSearchResponse() {
        return firstLine.startsWith("HTTP/");
    }

    public boolean isNotify() {
        return firstLine.startsWith("NOTIFY");
    }

    public boolean isByeBye() {
        return isNotify() && "ssdp:byebye".equalsIgnoreCase(header("NTS"));
    }
}
