/*
 * Immutable holder for a link's preview fields that serializes them to a flat JSON object, which
 * GroupChannelManager attaches as message data.
 */
package com.caldatia.funny.caldatia.util.channel;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkPreview {

	private final String url;
	private final String siteName;
	private final String title;
	private final String description;
	private final String image;

	public LinkPreview(String url, String siteName, String title, String description, String image) {
		this.url = url;
		this.siteName = siteName;
		this.title = title;
		this.description = description;
		this.image = image;
	}

	public String toJson() throws JSONException {
		JSONObject root = new JSONObject();
		// JSONObject.put removes the key when the value is null, so a preview without an image
		// yields JSON with no "image" key.
		root.put("url", url);
		root.put("site_name", siteName);
		root.put("title", title);
		root.put("description", description);
		root.put("image", image);
		return root.toString();
	}
}
