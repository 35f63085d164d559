package com.k2.vmg.trachanh.net;

/**
 * Constants of the client's framed protocol.
 */
public class Constants {

	/** The 2-byte magic "K2" that starts every frame, as SocketHandler writes and checks it. */
	public static final byte[] MAGIC2 = { 'K', '2' };
}
