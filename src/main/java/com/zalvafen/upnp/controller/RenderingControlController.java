/*
 * Controls a renderer's Master-channel volume through its RenderingControl UPnP service. The
 * constructor finds the service on a RemoteDevice and turns its control, event and description
 * URLs into absolute ones against the device base URL. The volume methods then post actions
 * through that Service, throwing ActionMissingException or ActionFailedException when an action is
 * absent or its post fails.
 */
package com.zalvafen.upnp.controller;

import com.zalvafen.b.device.RemoteDevice;
import com.zalvafen.upnp.util.ActionFailedException;
import com.zalvafen.upnp.util.ActionMissingException;
import com.zalvafen.upnp.util.Logger;
import com.zalvafen.upnp.util.ServiceException;

import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.Service;

public class RenderingControlController {
	private Service service;
	private String tag = RenderingControlController.class.getSimpleName();
	private RemoteDevice device;

	public RenderingControlController(RemoteDevice d) throws ServiceException {
		this.device = d;
		initService();
	}

	/**
	 * Looks up the RenderingControl service and resolves its relative URLs
	 * against the device base URL.
	 */
	private Boolean initService() throws ServiceException {
		try {
			// A missing service or a null or empty URL throws inside this try and surfaces as
			// ServiceException, which the constructor passes on.
			service = device.getService("urn:schemas-upnp-org:service:RenderingControl:1");
			String base = device.getBaseUrl();
			String control = service.getControlURL();
			String eventSub = service.getEventSubURL();
			String scpd = service.getSCPDURL();
			// control
			if (!control.startsWith("http://")) {
				if (control.charAt(0) != '/') {
					control = base + "/" + control;
				} else {
					control = base + control;
				}
			}
			// eventSub
			if (!eventSub.startsWith("http://")) {
				if (eventSub.charAt(0) != '/') {
					eventSub = base + "/" + eventSub;
				} else {
					eventSub = base + eventSub;
				}
			}
			// scpd
			if (!scpd.startsWith("http://")) {
				if (scpd.charAt(0) != '/') {
					scpd = base + "/" + scpd;
				} else {
					scpd = base + scpd;
				}
			}
			service.setControlURL(control);
			service.setEventSubURL(eventSub);
			service.setSCPDURL(scpd);
		} catch (Exception e) {
			Logger.log(tag, "AVTransport setService-->" + e.getMessage());
			throw new ServiceException("RenderingControl", e.getMessage());
		}

		return true;
	}

	/**
	 * The seekbar value is sent unchanged as DesiredVolume and also fills a CurrentPosition
	 * argument; no scaling is applied, so the caller supplies a value in the device's volume
	 * range.
	 */
	public boolean setVolume(int seekbar, String instanceID)
			throws ActionMissingException, ActionFailedException {
		Action setVolume = service.getAction("SetVolume");
		if (setVolume == null) {
			throw new ActionMissingException("SetVolume", "RenderingControl");
		}
		setVolume.setArgumentValue("InstanceID", instanceID);
		setVolume.setArgumentValue("Channel", "Master");
		setVolume.setArgumentValue("DesiredVolume", seekbar);
		setVolume.setArgumentValue("CurrentPosition", seekbar);
		// On failure the device's status description is logged before the exception is thrown.
		if (!setVolume.postControlAction()) {
			Logger.log(tag, "setVolume-->"
					+ setVolume.getStatus().getDescription());
			throw new ActionFailedException("SetVolume", "RenderingControl");
		} else {
			return true;
		}

	}

	  /**
	   * Reads the Master channel's CurrentVolume output as an integer; the method either returns
	   * that value or throws, so the initial 0 is only a placeholder.
	   */
	  public int getVolume(String instanceID)
	      throws ActionMissingException, ActionFailedException {
		int result = 0;
	    Action getVolume = service.getAction("GetVolume");
	    if (getVolume == null) {
	      throw new ActionMissingException("GetVolume", "RenderingControl");
	    }
	    getVolume.setArgumentValue("InstanceID", instanceID);
	    getVolume.setArgumentValue("Channel", "Master");
	    if (!getVolume.postControlAction()) {
	    	Logger.log(tag, "getVolume-->" + getVolume.getStatus().getDescription());
	      throw new ActionFailedException("GetVolume", "RenderingControl");
	    }else{
	    	result = getVolume.getArgument("CurrentVolume").getIntegerValue();
	    }
	    return result;
	  }

}
