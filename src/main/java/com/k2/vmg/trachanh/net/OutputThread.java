/*
 * Packets go onto an unbounded blocking queue through queueMessage. The thread takes them one at a
 * time, in order, and hands each to sendPacket. stopThread sets quit and interrupts the thread to
 * wake a blocked take.
 */
package com.k2.vmg.trachanh.net;

import com.k2.vmg.trachanh.util.KLog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Sends the packets that K2P queues, one by one in their order, through the socket handler.
 */
public class OutputThread extends Thread {

	private SocketHandler socketHandler;
	private BlockingQueue<K2Packet> queue = new LinkedBlockingQueue<K2Packet>();
	public boolean quit = false;

	public OutputThread(SocketHandler socket) {
		this.socketHandler = socket;
		// start comes after socketHandler is assigned, so run never sees it unset. Move start
		// above that line and the thread could run with a null handler.
		start();
		KLog.log("------ Started output thread");
	}

	public void queueMessage(K2Packet pkt) {
		// The queue has no capacity limit, so offer does not refuse a packet for lack of space.
		queue.offer(pkt);
	}

	public void stopThread() {
		quit = true;
		interrupt();
	}

	@Override
	public void run() {
		while (!quit) {
			try {
				socketHandler.sendPacket(queue.take());
			} catch (InterruptedException ex) {
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
