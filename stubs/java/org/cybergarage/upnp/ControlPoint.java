/* Stand-in for the outside UPnP library (org.cybergarage), which no registry serves: written from
 * this app's callers, with the members they call only. */
package org.cybergarage.upnp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cybergarage.upnp.device.DeviceChangeListener;
import org.cybergarage.upnp.device.NotifyListener;
import org.cybergarage.upnp.device.SearchResponseListener;
import org.cybergarage.upnp.ssdp.SSDPPacket;
import org.cybergarage.util.Debug;

/**
 * SSDP control point. start() opens a UDP socket for search answers and one for NOTIFY
 * announcements; search() sends an M-SEARCH; answers and announcements reach the listeners on
 * background threads. Devices are fetched from their LOCATION on first sight (deviceAdded) and
 * dropped on ssdp:byebye (deviceRemoved).
 * Settings (system properties, "host:port"): upnp.search.address, where the M-SEARCH goes, and
 * upnp.notify.address, where NOTIFY is listened for (joined as a group when multicast); both
 * default to the SSDP group 239.255.255.250:1900.
 */
public class ControlPoint {
    private static final String SSDP_GROUP = "239.255.255.250:1900";

    private final List<SearchResponseListener> searchListeners = new CopyOnWriteArrayList<SearchResponseListener>();
    private final List<NotifyListener> notifyListeners = new CopyOnWriteArrayList<NotifyListener>();
    private final List<DeviceChangeListener> deviceListeners = new CopyOnWriteArrayList<DeviceChangeListener>();
    private final Map<String, Device> devices = new HashMap<String, Device>();
    private final Object dispatch = new Object();
    private DatagramSocket searchSocket;
    private DatagramSocket notifySocket;

    public ControlPoint() {
    }

    public void addSearchResponseListener(SearchResponseListener listener) {
        searchListeners.add(listener);
    }

    public void addNotifyListener(NotifyListener listener) {
        notifyListeners.add(listener);
    }

    public void addDeviceChangeListener(DeviceChangeListener listener) {
        deviceListeners.add(listener);
    }

    private static String setting(String property) {
        return System.getProperty(property, SSDP_GROUP);
    }

    private static InetSocketAddress address(String hostPort) {
        int colon = hostPort.lastIndexOf(':');
        return new InetSocketAddress(hostPort.substring(0, colon), Integer.parseInt(hostPort.substring(colon + 1)));
    }

    /** Opens the sockets (closing earlier ones); false when no search socket could be opened. */
    public synchronized boolean start() {
        stop();
        try {
            searchSocket = new DatagramSocket();
            listen(searchSocket);
        } catch (IOException e) {
            Debug.warning(e);
            return false;
        }
        try {
            InetSocketAddress at = address(setting("upnp.notify.address"));
            if (at.getAddress().isMulticastAddress()) {
                MulticastSocket group = new MulticastSocket(at.getPort());
                group.joinGroup(at.getAddress());
                notifySocket = group;
            } else {
                notifySocket = new DatagramSocket(at);
            }
            listen(notifySocket);
        } catch (IOException e) {
            // searching still works without announcements
            Debug.warning(e);
        }
        return true;
    }

    public synchronized boolean stop() {
        if (searchSocket != null) searchSocket.close();
        if (notifySocket != null) notifySocket.close();
        searchSocket = null;
        notifySocket = null;
        synchronized (dispatch) {
            devices.clear();
        }
        return true;
    }

    /** Searches for root devices. */
    public void search() {
        search("upnp:rootdevice");
    }

    /** Sends an M-SEARCH for the target (ST) to the search address; nothing before start(). */
    public void search(String target) {
        DatagramSocket socket = searchSocket;
        if (socket == null) return;
        String to = setting("upnp.search.address");
        String request = "M-SEARCH * HTTP/1.1\r\nHOST: " + to + "\r\nMAN: \"ssdp:discover\"\r\nMX: 3\r\nST: "
                + target + "\r\n\r\n";
        try {
            byte[] bytes = request.getBytes("UTF-8");
            socket.send(new DatagramPacket(bytes, bytes.length, address(to)));
        } catch (IOException e) {
            Debug.warning(e);
        }
    }

    private void listen(final DatagramSocket socket) {
        Thread receiver = new Thread(new Runnable() {
            public void run() {
                byte[] buf = new byte[8192];
                while (!socket.isClosed()) {
                    DatagramPacket datagram = new DatagramPacket(buf, buf.length);
                    try {
                        socket.receive(datagram);
                    } catch (IOException e) {
                        return;
                    }
                    received(new SSDPPacket(datagram.getData(), datagram.getLength()));
                }
            }
        }, "SSDP receiver");
        receiver.setDaemon(true);
        receiver.start();
    }

    private void received(SSDPPacket packet) {
        synchronized (dispatch) {
            if (packet.isSearchResponse()) {
                for (SearchResponseListener l : searchListeners) l.deviceSearchResponseReceived(packet);
            } else if (packet.isNotify()) {
                for (NotifyListener l : notifyListeners) l.deviceNotifyReceived(packet);
            } else {
                return; // other control points' searches
            }
            String uuid = packet.getUSN().split("::")[0];
            if (uuid.length() == 0) return;
            if (packet.isByeBye()) {
                Device gone = devices.remove(uuid);
                if (gone != null) {
                    for (DeviceChangeListener l : deviceListeners) l.deviceRemoved(gone);
                }
            } else if (!devices.containsKey(uuid)) {
                try {
                    Device device = new Device(new URL(packet.getLocation()).openStream());
                    devices.put(uuid, device);
                    for (DeviceChangeListener l : deviceListeners) l.deviceAdded(device);
                } catch (Exception e) {
                    Debug.warning(e);
                }
            }
        }
    }
}
