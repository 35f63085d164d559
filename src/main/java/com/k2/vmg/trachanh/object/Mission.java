package com.k2.vmg.trachanh.object;

/**
 * A mission of the day (service 3500): its name, what it asks and how far the user is.
 */
public class Mission {
	public String name;
	public String description;
	/**
	 * status is a display string, not a number, shown as received.
	 */
	public String status;
}
