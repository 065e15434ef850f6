/*
 * Wraps a renderer's ConnectionManager service over UPnP to list the current connection ids and to
 * read one connection's details. The constructor locates the service on a RemoteDevice and makes
 * its control, event and description URLs absolute in the same way as the AVTransport controller.
 * Both query methods post through that prepared Service and throw ActionMissingException or
 * ActionFailedException on a missing action or a failed post.
 */
package com.zalvafen.upnp.controller;

import com.zalvafen.b.device.RemoteDevice;
import com.zalvafen.upnp.util.ActionFailedException;
import com.zalvafen.upnp.util.ActionMissingException;
import com.zalvafen.upnp.util.Logger;
import com.zalvafen.upnp.util.ServiceException;

import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.ArgumentList;
import org.cybergarage.upnp.Service;

public class ConnectionManagerController {
	private Service service;
	private String tag = ConnectionManagerController.class.getSimpleName();
	private RemoteDevice device;

	public ConnectionManagerController(RemoteDevice d) throws ServiceException {
		this.device = d;
		initService();
	}

	/**
	 * Looks up the ConnectionManager service and resolves its relative URLs
	 * against the device base URL.
	 */
	private Boolean initService() throws ServiceException {
		try {
			// A missing service or a null or empty URL raises an exception in this try that
			// becomes a ServiceException, so construction fails instead of leaving an unusable
			// controller.
			service = device.getService("urn:schemas-upnp-org:service:ConnectionManager:1");
			String base = device.getBaseUrl();
			String control = service.getControlURL();
			String eventSub = service.getEventSubURL();
			String scpd = service.getSCPDURL();
			//control
			if (!control.startsWith("http://")) {
				if (control.charAt(0) != '/') {
					control = base + "/" + control;
				} else {
					control = base + control;
				}
			}
			//eventSub
			if (!eventSub.startsWith("http://")) {
				if (eventSub.charAt(0) != '/') {
					eventSub = base + "/" + eventSub;
				} else {
					eventSub = base + eventSub;
				}
			}
			//scpd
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
			Logger.log(tag, "ConnectionManager setService-->" + e.getMessage());
			throw new ServiceException("ConnectionManager", e.getMessage());
		}

		return true;
	}

    /**
     * Sends the action with no input arguments and returns the ConnectionIDs output as the raw
     * string the device reported; parsing the list is left to the caller.
     */
    public String  getCurrentConnectionIds()
	      throws ActionMissingException, ActionFailedException {
		String result = null ;
	    Action getCurrentConnectionIDs = service.getAction("GetCurrentConnectionIDs");
	    if (getCurrentConnectionIDs == null) {
	      throw new ActionMissingException("GetCurrentConnectionIDs", "ConnerctionManager");
	   }
	    if (!getCurrentConnectionIDs.postControlAction()) {
	    	Logger.log(tag, "stop-->" + getCurrentConnectionIDs.getStatus().getDescription());
	      throw new ActionFailedException("GetCurrentConnectionIDs", "ConnerctionManager");
	    }else{
	    	result = getCurrentConnectionIDs.getArgumentValue("ConnectionIDs");
	    }
	    return result;
	  }
	
	  /**
	   * The instanceID argument is sent as the ConnectionID input, so callers pass a connection
	   * id, for example one taken from getCurrentConnectionIds.
	   */
	  public ArgumentList getCurrentConnectionInfo(String instanceID)
	      throws ActionMissingException, ActionFailedException {
	    Action getCurrentConnectionInfo = service.getAction("GetCurrentConnectionInfo");
	    if (getCurrentConnectionInfo == null) {
	      throw new ActionMissingException("GetCurrentConnectionInfo", "ConnerctionManager");
	    }
	    getCurrentConnectionInfo.setArgumentValue("ConnectionID", instanceID);
	    if (!getCurrentConnectionInfo.postControlAction()) {
	    	Logger.log(tag, "getVideoArgumentList-->" + getCurrentConnectionInfo.getStatus().getDescription());
	      throw new ActionFailedException("GetCurrentConnectionInfo", "ConnerctionManager");
	    }

	    // On success the argument list holds the response values for the caller to read by name.
	    ArgumentList aList = getCurrentConnectionInfo.getArgumentList();
	    return aList;

	  }

}
