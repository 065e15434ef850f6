/*
 * Drives a media renderer's AVTransport service over UPnP: it loads a media item, starts, stops,
 * pauses and seeks playback, and queries position, media and transport state. The constructor
 * finds the service on a RemoteDevice and rewrites its control, event and description URLs into
 * absolute ones, and the action methods below rely on that prepared Service. Each action method
 * fetches the named action, fills its input arguments and posts it. It then returns a result, or
 * throws ActionMissingException when the device lacks the action or ActionFailedException when the
 * post fails, logging the device's status description first.
 */
package com.zalvafen.upnp.controller;

import com.zalvafen.b.device.RemoteDevice;
import com.zalvafen.upnp.model.DidlItem;
import com.zalvafen.upnp.util.ActionFailedException;
import com.zalvafen.upnp.util.ActionMissingException;
import com.zalvafen.upnp.util.Logger;
import com.zalvafen.upnp.util.ServiceException;

import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.ArgumentList;
import org.cybergarage.upnp.Service;

public class AVTransportController {
	/**
	 * Set once by initService and shared by every action method; it is the Service object held by
	 * the device, so the URL rewrites made there stay on it.
	 */
	private Service service;
	private String tag = AVTransportController.class.getSimpleName();
	private RemoteDevice device;

	/**
	 * Fails with ServiceException if the device has no usable AVTransport service, so a
	 * constructed controller always holds a prepared, non-null service.
	 */
	public AVTransportController(RemoteDevice d) throws ServiceException {
		this.device = d;
		initService();
	}

	/**
	 * Looks up the AVTransport service and resolves its relative URLs
	 * against the device base URL.
	 * @throws ServiceException
	 */
	private Boolean initService() throws ServiceException {
		try {
			// A null result, or a null or empty URL below, raises an exception inside this try,
			// which is logged and rethrown as ServiceException.
			service = device.getService("urn:schemas-upnp-org:service:AVTransport:1");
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
			// Writes the absolute URLs back into the Service so the later action posts use them.
			service.setControlURL(control);
			service.setEventSubURL(eventSub);
			service.setSCPDURL(scpd);
		} catch (Exception e) {
			Logger.log(tag, "AVTransport setService-->" + e.getMessage());
			throw new ServiceException("AVTranport", e.getMessage());
		}

		return true;
	}
	/**
	 * @param didlItem
	 * @throws ActionMissingException
	 * @throws ActionFailedException
	 */

	public Boolean setAvTransportUri(DidlItem didlItem)
			throws ActionMissingException, ActionFailedException {
		// throwMissingAction always throws, so execution only gets past this check with a non-null
		// action.
		Action setAVTransportURI = service.getAction("SetAVTransportURI");

		if (setAVTransportURI == null) {
			throwMissingAction("SetAVTransportURI");
		}

		// Wraps the item's DIDL node in a DIDL-Lite root that declares the namespaces, and sends
		// it as CurrentURIMetaData alongside the plain URL.
		String metaData = "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\" xmlns:dlna=\"urn:schemas-dlna-org:device-1-0\" xmlns:pv=\"http://www.pv.com/pvns/\">"
				+ didlItem.getDidlNode().toString() + "</DIDL-Lite>";
		// The primary resource URL wins; the secondary is used only when there is no primary, and
		// with neither the URI stays null.
		String uri = null;
		if (didlItem.hasPrimaryResource()) {
			uri = didlItem.getPrimaryResource().getUrl();
		} else if (didlItem.hasSecondaryResource()) {
			uri = didlItem.getSecondaryResource().getUrl();
		}

		Logger.log("AVTransport", "playurl : " + uri);
		// The instance id comes from the item itself, whereas the other actions take it as a
		// parameter.
		setAVTransportURI.setArgumentValue("InstanceID", didlItem.getInstanceId());
		setAVTransportURI.setArgumentValue("CurrentURI", uri);
		setAVTransportURI.setArgumentValue("CurrentURIMetaData", metaData);

		if (!setAVTransportURI.postControlAction()) {
			Logger.log(tag,
					"AVTransport setAVTransportURI-->"
							+ setAVTransportURI.getStatus().getDescription());
			throwActionFailed("SetAVTransportURI");
		}
		return true;
	}

	/**
	 * @return whether action success
	 * @throws ActionMissingException
	 * @throws ActionFailedException
	 */
	public boolean playDefault() throws ActionMissingException,
			ActionFailedException {
		// Plays instance "0", the default instance id.
		return play("0");
	}

	public boolean play(String instanceID) throws ActionMissingException,
			ActionFailedException {
		Action play = service.getAction("Play");
		if (play == null) {
			throwMissingAction("Play");
		}
		play.setArgumentValue("InstanceID", instanceID);
		// Speed "1" requests normal playback speed.
		play.setArgumentValue("Speed", "1");
		if (!play.postControlAction()) {
			Logger.log(tag, "play-->" + play.getStatus().getDescription());
			throwActionFailed("Play");
		}
		return true;
	}

	public boolean stop(String instanceID) throws ActionMissingException,
			ActionFailedException {
		Action stop = service.getAction("Stop");
		if (stop == null) {
			throwMissingAction("Stop");
		}
		stop.setArgumentValue("InstanceID", instanceID);
		if (!stop.postControlAction()) {
			Logger.log(tag, "stop-->" + stop.getStatus().getDescription());
			throwActionFailed("Stop");
		}
		return true;
	}

	public boolean pause(String instanceID) throws ActionMissingException,
			ActionFailedException {
		Action pause = service.getAction("Pause");
		if (pause == null) {
			throwMissingAction("Pause");
		}
		pause.setArgumentValue("InstanceID", instanceID);
		if (!pause.postControlAction()) {
			Logger.log(tag, "pause-->" + pause.getStatus().getDescription());
			throwActionFailed("Pause");
		}
		return true;
	}

	/**
	 * Seeks to the given position in seconds, sent as "h:m:s" relative time.
	 */
	public boolean seek(int progress, String instanceID)
			throws ActionMissingException, ActionFailedException {
		Action seek = service.getAction("Seek");
		if (seek == null) {
			throwMissingAction("Seek");
		}
		seek.setArgumentValue("InstanceID", instanceID);
		seek.setArgumentValue("Unit", "REL_TIME");
		// Example: progress 3725 gives hour 1, min 2, sec 5, sent as "1:02:05"; minutes and
		// seconds are zero-padded to two digits.
		int hour = progress / (60 * 60);
		int min = (progress - hour * 60 * 60) / 60;
		int sec = progress % 60;
		StringBuilder sb = new StringBuilder();
		sb.append(hour).append(":").append(min < 10 ? "0" : "").append(min)
				.append(":").append(sec < 10 ? "0" : "").append(sec);
		seek.setArgumentValue("Target", sb.toString());
		if (!seek.postControlAction()) {
			Logger.log(tag, "seek-->" + seek.getStatus().getDescription());
			throwActionFailed("Seek");
		}
		return true;
	}

	public ArgumentList getPositionInfo(String instanceID)
			throws ActionMissingException, ActionFailedException {
		Action getPositionInfo = service.getAction("GetPositionInfo");
		if (getPositionInfo == null) {
			throwMissingAction("GetPositionInfo");
		}
		getPositionInfo.setArgumentValue("InstanceID", instanceID);
		if (!getPositionInfo.postControlAction()) {
			Logger.log(tag, "getVideoArgumentList-->"
					+ getPositionInfo.getStatus().getDescription());
			throwActionFailed("GetPositionInfo");
		}
		// After a successful post the action's argument list carries the response values, so
		// callers read the outputs from it by name.
		ArgumentList aList = getPositionInfo.getArgumentList();
		return aList;

	}

	public ArgumentList getMediaInfo(String instanceID)
			throws ActionMissingException, ActionFailedException {
		Action getMediaInfo = service.getAction("GetMediaInfo");
		if (getMediaInfo == null) {
			throwMissingAction("GetMediaInfo");
		}
		getMediaInfo.setArgumentValue("InstanceID", instanceID);
		if (!getMediaInfo.postControlAction()) {
			Logger.log(tag, "getVideoArgumentList-->"
					+ getMediaInfo.getStatus().getDescription());
			throwActionFailed("GetMediaInfo");
		}
		ArgumentList aList = getMediaInfo.getArgumentList();
		return aList;

	}

	public ArgumentList getTransportInfo(String instanceID)
			throws ActionMissingException, ActionFailedException {
		Action getTransportInfo = service.getAction("GetTransportInfo");
		if (getTransportInfo == null) {
			throwMissingAction("GetTransportInfo");
		}
		getTransportInfo.setArgumentValue("InstanceID", instanceID);
		if (!getTransportInfo.postControlAction()) {
			Logger.log(tag, "getVideoArgumentList-->"
					+ getTransportInfo.getStatus().getDescription());
			throwActionFailed("GetTransportInfo");
		}
		ArgumentList aList = getTransportInfo.getArgumentList();
		return aList;

	}

	/**
	 * Declared void but always throws; the callers' null checks rely on that to stop before they
	 * use the action.
	 */
	private void throwMissingAction(String s) throws ActionMissingException {
		throw new ActionMissingException(s, "AVTransport");
	}

	private void throwActionFailed(String s) throws ActionFailedException {
		throw new ActionFailedException(s, "AVTranport");
	}

}
