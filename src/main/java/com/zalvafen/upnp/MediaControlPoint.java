/*
 * Discovers UPnP media servers and media renderers, acting as its own search-response, notify and
 * device-change listener. SSDP replies and announcements are filtered by device type and
 * deduplicated by USN. Matching devices are turned into DescribedDevice or RemoteDevice objects,
 * kept in static lists that other code reads through static getters. When searchOnce is false, a
 * timer ends the search after timeoutMillis, or sooner once the first renderer is added; it
 * reports the lists to the listeners and stops the control point. deviceRemoved drops departed
 * devices from the lists and their USNs from the shared USN list.
 */
package com.zalvafen.upnp;

import android.app.Activity;
import android.content.Context;

import com.zalvafen.b.device.DescribedDevice;
import com.zalvafen.b.device.RemoteDevice;
import com.zalvafen.upnp.util.UpnpLogger;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.cybergarage.upnp.ControlPoint;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.device.DeviceChangeListener;
import org.cybergarage.upnp.device.InvalidDescriptionException;
import org.cybergarage.upnp.device.NotifyListener;
import org.cybergarage.upnp.device.SearchResponseListener;
import org.cybergarage.upnp.ssdp.SSDPPacket;

/**
 * 媒体中心控制点
 */
public class MediaControlPoint extends ControlPoint implements DeviceChangeListener, NotifyListener, SearchResponseListener {
    private final String tag = MediaControlPoint.class.getSimpleName();
    
    /**
     * Static, so all instances share these lists, and each new instance replaces them with empty
     * ones.
     */
    private static List<RemoteDevice> renderers;
    private static List<DescribedDevice> servers;
    
    private ControlPoint controlPoint;
    private List<String> serverUsns;
    /**
     * Always the same list object as serverUsns, so a USN seen for a server also blocks a renderer
     * with that USN, and the reverse.
     */
    private List<String> rendererUsns;
    
    private static int defaultIndex = -1;
    private static int selectedIndex = -1;
    private Context context;
    private Timer timer = null;
    private TimerTask searchTimeoutTask;
    private ServerListener serverListener;
    private RendererListener rendererListener;
    /**
     * Defaults to true. In that case startSearch schedules no timeout, and the listeners are never
     * called from this class.
     */
    private boolean searchOnce = true;
    /**
     * 8 * 1000 = 8000 ms pass between scheduling the timeout and reporting the results.
     */
    private long timeoutMillis = 8 * 1000; // search devices for a max of 8 seconds
    
    /**
     * 构造函数
     * @param context
     */
    public MediaControlPoint(Context context) {
        super();
        // Registering itself routes the parent's SSDP callbacks into the methods below.
        addSearchResponseListener(this);
        addNotifyListener(this);
        addDeviceChangeListener(this);
        
        this.context = context;
        servers = new ArrayList<DescribedDevice>();
        renderers = new ArrayList<RemoteDevice>();
        serverUsns = new ArrayList<String>();
        // server和renderer共用同一个USN列表
        rendererUsns = serverUsns;
        
        // Kept so the timeout task can stop this control point.
        controlPoint = this;
    }

    /**
     * 启动设备搜索
     */
    public void startSearch() {
        try {
            // The control point is started before any search is sent. Any exception from these
            // calls is only logged, and the timeout is then not scheduled.
            start();
            search();
            search("urn:schemas-upnp-org:device:MediaServer:1");
            search("urn:schemas-upnp-org:device:MediaRenderer:1");
            
            if (!searchOnce) {
                scheduleTimeout();
            }
        } catch (Exception e) {
            UpnpLogger.error(tag, e.getMessage());
        }
    }
    /**
     * 设置是否只搜索一次
     * @param searchOnce
     */
    public void setSearchOnce(boolean searchOnce) {
        this.searchOnce = searchOnce;
        
    }
    /**
     * Reuses an existing timer but always creates a new task, replacing searchTimeoutTask.
     */
    private void scheduleTimeout() {
        if (timer == null) timer = new Timer();
        searchTimeoutTask = new TimerTask() {
            @Override
            public void run() {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A second posted run, from the timer or from another packet, finds timer
                        // already cleared by the first and returns here.
                        if (timer == null) return;
                        StringBuffer b = new StringBuffer("SearchResult: ");
                        b.append("Render size = ").append(getRenderers().size());
                        b.append(", Server size = ").append(getServers().size());
                        UpnpLogger.info(tag, b.toString());
                        
                        if (getRenderers() != null && rendererListener != null) {
                            rendererListener.onRenderersFound(getRenderers());
                        }
                        
                        if (getServers() != null && serverListener != null) {
                            serverListener.onServersFound(getServers());
                        }
                        
                        // Cancelling and clearing both fields stops the scheduled run and any
                        // further early runs from the packet handlers. Stopping the control point
                        // then ends discovery.
                        timer.cancel();
                        timer = null;
                        searchTimeoutTask.cancel();
                        searchTimeoutTask = null;
                        controlPoint.stop();
                    }
                });
            }
        };
        timer.schedule(searchTimeoutTask, timeoutMillis);
    }
    
    @Override
    public void deviceNotifyReceived(SSDPPacket ssdpPacket) {
        // Announcements carry the device type in NT, whereas search replies carry it in ST.
        String ST = ssdpPacket.getNT();
        String urlStr = ssdpPacket.getLocation();
        String uid = ssdpPacket.getUSN();
        UpnpLogger.debug(tag, "deviceNotifyReceived------------>>" + ST);
        if (ssdpPacket.isByeBye()) {
            return; // a leaving device: deviceRemoved drops it, its USN must not be listed again
        }
        if (ST.equalsIgnoreCase("urn:schemas-upnp-org:device:MediaServer:1")) {
            // Each USN is handled once. It is recorded in finally even when reading the
            // description fails, so that device is not retried until deviceRemoved clears its USN.
            if (serverUsns.contains(uid)) {
                return;
            }
            DescribedDevice server;
            try {
                server = new DescribedDevice(urlStr);
                servers.add(server);
            } catch (MalformedURLException e) {
                UpnpLogger.error(tag, e.getMessage());
            } catch (InvalidDescriptionException e) {
                UpnpLogger.error(tag, e.getMessage());
            } catch (IOException e) {
                UpnpLogger.error(tag, e.getMessage());
            } finally {
                serverUsns.add(uid);
            }
        } else if (ST.equalsIgnoreCase("urn:schemas-upnp-org:device:MediaRenderer:1")) {
            if (rendererUsns.contains(uid)) {
                return;
            }
            RemoteDevice renderer;
            try {
                renderer = new RemoteDevice(urlStr);
                renderers.add(renderer);
            } catch (IOException e) {
                UpnpLogger.error(tag, e.getMessage());
            } catch (InvalidDescriptionException e) {
                UpnpLogger.error(tag, e.getMessage());
            } finally {
                rendererUsns.add(uid);
                // Once the renderer list is non-empty while a timeout is pending, the task is run
                // directly on this thread. It posts its work to the UI thread, ending the search
                // early.
                if (!renderers.isEmpty() && searchTimeoutTask != null) {
                    searchTimeoutTask.run();
                }
            }
        }
    }
    /**
     * Handles search replies the same way as announcements, but reads the type from ST and has no
     * byebye check.
     */
    @Override
    public void deviceSearchResponseReceived(SSDPPacket ssdpPacket) {
        String ST = ssdpPacket.getST();
        String urlStr = ssdpPacket.getLocation();
        String uid = ssdpPacket.getUSN();
        UpnpLogger.info(tag, "deviceSearchResponseReceived------------>>" + ST);
        if (ST.equalsIgnoreCase("urn:schemas-upnp-org:device:MediaServer:1")) {
            if (serverUsns.contains(uid)) {
                return;
            }
            DescribedDevice server;
            try {
                server = new DescribedDevice(urlStr);
                servers.add(server);
            } catch (MalformedURLException e) {
                UpnpLogger.error(tag, e.getMessage());
            } catch (InvalidDescriptionException e) {
                UpnpLogger.error(tag, e.getMessage());
            } catch (IOException e) {
                UpnpLogger.error(tag, e.getMessage());
            } finally {
                serverUsns.add(uid);
            }
        } else if (ST.equalsIgnoreCase("urn:schemas-upnp-org:device:MediaRenderer:1")) {
            if (rendererUsns.contains(uid)) {
                return;
            }
            RemoteDevice renderer;
            try {
                renderer = new RemoteDevice(urlStr);
                renderers.add(renderer);
            } catch (IOException e) {
                UpnpLogger.error(tag, e.getMessage());
            } catch (InvalidDescriptionException e) {
                UpnpLogger.error(tag, e.getMessage());
            } finally {
                rendererUsns.add(uid);
                if (!renderers.isEmpty() && searchTimeoutTask != null) {
                    searchTimeoutTask.run();
                }
            }
        }
    }
    @Override
    public void deviceRemoved(Device dev) {
        String deviceName = dev.getFriendlyName();
        UpnpLogger.info(tag, "Removed device: " + deviceName);
        
        /* remove the device from the renderers list */
        if (renderers != null) {
            // Devices are matched by friendly name, so every listed renderer with the departing
            // device's name is removed. The loop runs backwards so that a removal does not skip
            // the following entry.
            for (int i = renderers.size() - 1; i >= 0; i--) {
                RemoteDevice d = renderers.get(i);
                String tempName = d.getFriendlyName();
                if (tempName.equals(deviceName)) {
                    renderers.remove(i);
                }
            }
        }
        
        /* remove the device from the servers list */
        if (servers != null) {
            for (int i = servers.size() - 1; i >= 0; i--) {
                DescribedDevice dd = servers.get(i);
                String tempName = dd.getFriendlyName();
                if (tempName.equals(deviceName)) {
                    servers.remove(i);
                }
            }
        }
        
        /* remove the device's USNs (servers and renderers share this list) */
        String udn = dev.getUDN();
        // USNs start with the device's UDN, so a prefix match clears all of that device's entries,
        // and the device can be added again when it reappears. Example: UDN uuid:abc clears
        // "uuid:abc::urn:schemas-upnp-org:device:MediaRenderer:1".
        if (udn != null && udn.length() > 0) {
            for (int i = serverUsns.size() - 1; i >= 0; i--) {
                String usn = serverUsns.get(i);
                if (usn != null && usn.startsWith(udn)) {
                    serverUsns.remove(i);
                }
            }
        }
    }
    @Override
    public void deviceAdded(Device dev) {
    }
    /**
     * Indexes the static renderer list directly. An index outside 0 to size-1 throws
     * IndexOutOfBoundsException.
     */
    public static RemoteDevice getRenderer(int selectedIndex) {
        return renderers.get(selectedIndex);
    }
    public static void setSelectedIndex(int index) {
        selectedIndex = index;
    }
    public static int getSelectedIndex() {
        return selectedIndex;
    }
    /**
     * Returns the live static list itself, so callers see later additions and removals.
     */
    public static List<DescribedDevice> getServers() {
        return servers;
    }
    public static List<RemoteDevice> getRenderers() {
        return renderers;
    }
    public List<String> getServerUsns() {
        return serverUsns;
    }
    public List<String> getRendererUsns() {
        return rendererUsns;
    }
    public interface ServerListener {
        void onServersFound(List<DescribedDevice> servers);
    }

    public interface RendererListener {
        void onRenderersFound(List<RemoteDevice> renderers);
    }
}
