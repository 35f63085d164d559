package com.k2.vmg.trachanh.data;

/**
 * A game server of the configuration's list.
 */
public class ServerInfor {
	public int id;
	public String name;
	public String ip;
	/**
	 * ip and port are where the client connects for this server.
	 */
	public int port;
	public int status;

	public ServerInfor(int id, String name, String ip, int port, int status) {
		this.id = id;
		this.name = name;
		this.ip = ip;
		this.port = port;
		this.status = status;
	}
}
