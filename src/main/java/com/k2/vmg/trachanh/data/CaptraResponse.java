package com.k2.vmg.trachanh.data;

/**
 * A captcha image as the server sent it (service 20000), with the session it belongs to.
 */
public class CaptraResponse {
	private String sessionId;
	private byte[] data;

	public CaptraResponse(String sessionId, byte[] data) {
		this.sessionId = sessionId;
		// The byte array is stored by reference; getData returns that same array.
		this.data = data;
	}

	public String getSessionId() {
		return sessionId;
	}

	public byte[] getData() {
		return data;
	}
}
