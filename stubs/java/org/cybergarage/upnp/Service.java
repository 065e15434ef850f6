/* Stand-in for the outside UPnP library (org.cybergarage), which no registry serves: written from
 * this app's callers, with the members they call only. */
package org.cybergarage.upnp;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import org.cybergarage.util.Debug;
import org.w3c.dom.Element;

/** A device's service: its URLs and the actions its SCPD declares (read on first use). */
public class Service {
    private final String serviceType;
    private String scpdURL;
    private String controlURL;
    private String eventSubURL;
    private Map<String, ArgumentList> actions;

    Service(String serviceType, String scpdURL, String controlURL, String eventSubURL) {
        this.serviceType = serviceType;
        this.scpdURL = scpdURL;
        this.controlURL = controlURL;
        this.eventSubURL = eventSubURL;
    }

    String getServiceType() {
        return serviceType;
    }

    public String getSCPDURL() {
        return scpdURL;
    }

    public synchronized void setSCPDURL(String url) {
        scpdURL = url;
        actions = null;
    }

    public String getControlURL() {
        return controlURL;
    }

    public void setControlURL(String url) {
        controlURL = url;
    }

    public String getEventSubURL() {
        return eventSubURL;
    }

    public void setEventSubURL(String url) {
        eventSubURL = url;
    }

    /**
     * A fresh action of that name, its arguments as the SCPD declares them; null when the SCPD
     * lacks it or cannot be fetched from the (absolute) SCPD URL.
     */
    public synchronized Action getAction(String name) {
        if (actions == null) {
            try {
                Element scpd = Xml.parse(new URL(scpdURL).openStream());
                Map<String, ArgumentList> read = new LinkedHashMap<String, ArgumentList>();
                for (Element a : Xml.children(Xml.child(scpd, "actionList"), "action")) {
                    ArgumentList args = new ArgumentList();
                    for (Element arg : Xml.children(Xml.child(a, "argumentList"), "argument")) {
                        args.add(new Argument(Xml.text(arg, "name"), Xml.text(arg, "direction")));
                    }
                    read.put(Xml.text(a, "name"), args);
                }
                actions = read;
            } catch (Exception e) {
                Debug.warning(e);
                return null;
            }
        }
        ArgumentList declared = actions.get(name);
        return declared == null ? null : new Action(this, name, declared);
    }
}
