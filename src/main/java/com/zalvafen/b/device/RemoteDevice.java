/*
 * Creates a cybergarage UPnP Device from the description XML downloaded from a URL string, and
 * keeps that URL so the service controllers can resolve relative service URLs against its protocol
 * and host.
 */
package com.zalvafen.b.device;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.device.InvalidDescriptionException;

public class RemoteDevice extends Device {
	private URL url ;
	public RemoteDevice(String xml) throws MalformedURLException, InvalidDescriptionException, IOException {
		super(new URL(xml).openStream());
		url = new URL(xml);
		
	}
	/**
	 * @return protocol and authority of the description URL, e.g. "http://host:port"
	 */
	public String getBaseUrl()
	  {
	    return url.getProtocol()+"://"+url.getAuthority();
	  }
}
