package com.zalvafen.upnp.model;

import org.cybergarage.xml.Node;

/**
 * A DIDL-Lite item (the metadata of a pushed video): its XML node and its &lt;res&gt; resources.
 */
public class DidlItem {
	/** The item is played on the renderer's default AVTransport instance. */
	private static final String INSTANCE_ID = "0";
	private final Node didlNode;

	public DidlItem(Node didlNode) {
		this.didlNode = didlNode;
	}

	public Node getDidlNode() {
		return didlNode;
	}

	public String getInstanceId() {
		return INSTANCE_ID;
	}

	public boolean hasPrimaryResource() {
		return getResource(0) != null;
	}

	public Resource getPrimaryResource() {
		return getResource(0);
	}

	public boolean hasSecondaryResource() {
		return getResource(1) != null;
	}

	public Resource getSecondaryResource() {
		return getResource(1);
	}

	/** The index-th &lt;res&gt; child, null when the item has fewer. */
	private Resource getResource(int index) {
		for (int i = 0; i < didlNode.getNNodes(); i++) {
			Node child = didlNode.getNode(i);
			if ("res".equals(child.getName()) && index-- == 0) {
				return new Resource(child.getValue());
			}
		}
		return null;
	}

	/** A &lt;res&gt; of the item: the URL of one rendition. */
	public static class Resource {
		private final String url;

		Resource(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}
	}
}
