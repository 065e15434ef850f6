/* Stand-in for the outside UPnP library (org.cybergarage), which no registry serves: written from
 * this app's callers, with the members they call only. */
package org.cybergarage.upnp;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.cybergarage.upnp.device.InvalidDescriptionException;
import org.w3c.dom.Element;

/** A UPnP device read from its description document, with the services of it and its embedded devices. */
public class Device {
    private final String friendlyName;
    private final String udn;
    private final List<Service> services = new ArrayList<Service>();

    public Device(InputStream description) throws InvalidDescriptionException {
        Element device;
        try {
            device = Xml.child(Xml.parse(description), "device");
        } catch (Exception e) {
            throw new InvalidDescriptionException("Device description unreadable: " + e.getMessage());
        }
        if (device == null) throw new InvalidDescriptionException("Device description without a device element");
        friendlyName = Xml.text(device, "friendlyName");
        udn = Xml.text(device, "UDN");
        addServices(device);
    }

    private void addServices(Element device) {
        for (Element s : Xml.children(Xml.child(device, "serviceList"), "service")) {
            services.add(new Service(Xml.text(s, "serviceType"), Xml.text(s, "SCPDURL"),
                    Xml.text(s, "controlURL"), Xml.text(s, "eventSubURL")));
        }
        for (Element embedded : Xml.children(Xml.child(device, "deviceList"), "device")) {
            addServices(embedded);
        }
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getUDN() {
        return udn;
    }

    /** The service of that type, searched in embedded devices too; null when there is none. */
    public Service getService(String serviceType) {
        for (Service s : services) {
            if (s.getServiceType().equals(serviceType)) return s;
        }
        return null;
    }
}
