package com.k2.vmg.trachanh.net;

/**
 * Listener of game event
 */
public interface IKEventListener {

	/**
	 * Receives the event from server
	 * 
	 * @return false if no use event anymore and watch events from ohter
	 *         Listener else true
	 */
	boolean dispatch(KEvent e);

	/**
	 * Detects the connection error
	 */
	void connectionError(boolean free);
}
