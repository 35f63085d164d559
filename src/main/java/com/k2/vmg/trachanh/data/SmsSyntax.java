package com.k2.vmg.trachanh.data;

/**
 * An SMS service: the code to send to a number, and its tag (the promotion text shown with it).
 */
public class SmsSyntax {
	public String serviceCode;
	public String serviceNumber;
	/**
	 * Starts empty, so the two-argument constructor gives a service with no promotion text.
	 */
	public String tag = "";

	public SmsSyntax(String serviceCode, String serviceNumber) {
		this.serviceCode = serviceCode;
		this.serviceNumber = serviceNumber;
	}

	public SmsSyntax(String serviceCode, String serviceNumber, String tag) {
		this(serviceCode, serviceNumber);
		this.tag = tag;
	}
}
