/*
 * Owns one TCP connection to BemConfig.HOST and BemConfig.PORT and moves K2Packet frames over it.
 * Each frame is two magic bytes, a 4-byte big-endian service code, a 4-byte big-endian body length
 * and then the body. open must succeed before sendPacket or receivePacket, since both use the
 * streams it creates. close releases everything and clears connected, and a failed open or an
 * exception inside receivePacket also clears connected instead of throwing.
 */
package com.k2.vmg.trachanh.net;

import com.k2.vmg.trachanh.BemConfig;
import com.k2.vmg.trachanh.util.KLog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class SocketHandler {
  
    private Socket socket;
    /**
     * Public flag for callers to poll; set true only after open has created the socket and both
     * streams.
     */
    public boolean connected = false;

    private DataInputStream ips;
    private DataOutputStream ops;

    /**
     * Any connection error is logged and swallowed, so callers learn of failure only by reading
     * connected afterwards.
     */
    public void open() throws IOException {
                
        try {
            KLog.log("-socket://" + BemConfig.HOST + ":" + BemConfig.PORT);

            socket = new Socket(BemConfig.HOST, BemConfig.PORT);
            ips = new DataInputStream(socket.getInputStream());
            ops = new DataOutputStream(socket.getOutputStream());

            connected = true;
            KLog.log("-------- Connected");
            
        } catch (Exception e) {
            KLog.log("--------------------------------");
            KLog.log("Connect fail !!! \n");
            connected = false;
        }
    }

    /**
     * Errors while closing are ignored, and every field is reset even if a close call throws, so
     * the handler can be opened again.
     */
    public void close() {
        
        try {
            if (socket != null) {
                socket.close();
            }

            if (ips != null) {
                ips.close();
            }

            if (ops != null) {
                ops.close();
            }
        } catch (Exception e) {
        }

        ips = null;
        ops = null;

        socket = null;
        connected = false;
    }

    protected void sendPacket(K2Packet pkt) throws IOException {
    	
        // Locking on the output stream keeps concurrent senders from interleaving the parts of two
        // frames; ops is null before open and after close, and synchronizing on null throws
        // NullPointerException.
        synchronized (ops) {
            ops.write(Constants.MAGIC2, 0, 2);

            int service = pkt.service;
            // Splits the service code into big-endian bytes, e.g. 300 becomes 00 00 01 2C.
            byte[] bService = {(byte) ((service >> 24) & 0xff),
                (byte) ((service >> 16) & 0xff),
                (byte) ((service >> 8) & 0xff),
                (byte) (service & 0xff)};
            ops.write(bService, 0, 4);

            if (pkt.body != null) {
                int length = pkt.body.length;
                byte[] bLength = {(byte) ((length >> 24) & 0xff),
                    (byte) ((length >> 16) & 0xff),
                    (byte) ((length >> 8) & 0xff),
                    (byte) (length & 0xff)};
                ops.write(bLength, 0, 4);
                ops.write(pkt.body);
            } else {
                // writeInt also writes four big-endian bytes, so a null body goes out exactly like
                // an empty one.
                ops.writeInt(0);
            }

            ops.flush();
            KLog.logProto("================== SENT PACKAGE:" + pkt.service + " =================");
        }
    }

    /**
     * Returns null when the magic read comes up short, the magic is not "K2", the declared length
     * exceeds 100000, or the body ends early; only a thrown exception also clears connected.
     */
    protected K2Packet receivePacket() throws IOException, Exception {
        K2Packet result = null;

        try {
            byte[] bMagic = new byte[2];
            int len = readBuffer(bMagic);

            // For the 2-byte magic buffer readBuffer returns either 2 or a negative count, so this
            // branch means the stream ended before a full magic arrived.
            if (len <= 0) {
                KLog.log("-------- Read null magic");
            } else {
                int service = readInt();
                int dataLength = readInt();
                // Decodes the magic with the platform default charset before comparing it to "K2".
                String magic = new String(bMagic);
                KLog.logProto("================== RECEIVED PACKAGE:" + service + " =================");
                KLog.logProto("[magic = " + magic + "; service = " + service + "; size = " + dataLength + "]");

                if (!magic.equals("K2")) {
                    KLog.log("=============================");
                    KLog.log("-------- Magic fail:" + magic);
                } else if (dataLength > 100000) {
                    result = null;
                } else {
                    byte[] buffer = new byte[dataLength];
                    // A zero length gives an empty array, a return of 0 and a packet with an empty
                    // body.
                    len = readBuffer(buffer); //check ret 

                    if (len < 0) {
                        KLog.log("-------- Read null body");
                    } else {
                        result = new K2Packet(service, buffer);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            result = null;
            connected = false;
        }

        return result;
    }

    // Returns the number of bytes read, or -(bytesRead + 1) if the stream ended early
    private int readBuffer(byte buffer[]) throws IOException {
        int p = 0;

        while (p < buffer.length) {
            int r = ips.read(buffer, p, buffer.length - p);
            
            if (r < 0) {
                // Example: a 10-byte buffer whose stream ends after 4 bytes returns -5, and one
                // that ends before any byte returns -1, so no early end is ever mistaken for a
                // successful count.
                return (-1) * (p + 1);
            }
            p += r;
        }
        return p;
    }

    /**
     * Reads four bytes as a big-endian int, matching the header written in sendPacket, and throws
     * EOFException if the stream ends first.
     */
    private int readInt() throws IOException {
        return ips.readInt();
    }
}
