/*
 * Holds the blocking TCP socket that RtspClient uses for RTSP: connect opens it, send writes and
 * flushes one request, and receive does a single read of the reply. connect must succeed before
 * send or receive, since both use socket directly.
 */
package com.talmefen.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

public final class RtspConnection {

    public final void send(byte[] bytes) throws IOException{
    	output= socket.getOutputStream();
        output.write(bytes);
        output.flush();
    }

    /**
     * Returns false when the host is unknown or the connection fails, leaving socket null.
     */
    public final boolean connect(String hostname, int port) {
        host = hostname;
        this.port = port;
        socket = null;

        try {
            socket = new Socket(host, port);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return socket != null;
    }

    /**
     * Returns the byte count of one read, or -1 at end of stream or on failure; one read may hold
     * only part of a reply.
     */
    public final int receive(byte[] recvbytes) {
        try {
            input = this.socket.getInputStream();
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
        int receivesize = -1;
        try {
            receivesize = input.read(recvbytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return receivesize;
    }

    Socket socket;
    OutputStream output;
    InputStream input;
    String host;
    int port;
}
