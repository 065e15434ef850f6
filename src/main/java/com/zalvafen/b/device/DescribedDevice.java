/*
 * Creates a cybergarage UPnP Device by downloading and parsing the description XML at the given
 * URL string, then keeps that string parsed as a URL.
 */
package com.zalvafen.b.device;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.device.InvalidDescriptionException;

public class DescribedDevice extends Device {
	private URL url ;
	public DescribedDevice(String xml) throws MalformedURLException, InvalidDescriptionException, IOException {
		super(new URL(xml).openStream());
		url = new URL(xml);
		
	}

}
