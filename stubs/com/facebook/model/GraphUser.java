package com.facebook.model;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's GraphUser: a user as the stand-in's "me" request returns it.
 */
public class GraphUser {

	private final JSONObject json;

	public GraphUser(JSONObject json) {
		this.json = json;
	}

	public String getId() {
		return json.optString("id");
	}

	public JSONObject getInnerJSONObject() {
		return json;
	}
}
