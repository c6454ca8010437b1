package com.talmefen.util;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * The RTP side of RtspClient: a UDP socket on the client port that the server sends to.
 */
public final class UdpReceiver {

    /**
     * Blocks for one datagram. Returns its length, or -1 when the socket is missing or closed.
     */
    public final int receive(byte[] buffer) {
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
        try {
            socket.receive(packet);
        } catch (IOException e) {
            return -1;
        } catch (NullPointerException e) {
            return -1;
        }
        return packet.getLength();
    }

    DatagramSocket socket;
    InetAddress address;
    String host;
    int localPort;
    int remotePort;
}
