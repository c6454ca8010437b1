/*
 * Camera stand-in: a plain replacement for the road cameras' RTSP video servers, which can't be
 * had. It listens on 127.0.0.1 only and answers DESCRIBE, SETUP, PLAY and TEARDOWN in the form
 * com.talmefen.util.RtspClient reads them; a request that is not well-formed RTSP/1.0 (request line,
 * "Name: value" headers, a CSeq, this session's Session on PLAY and TEARDOWN) gets 400. After PLAY
 * it sends RTP/H.264 over UDP to 127.0.0.1 at the client port: every tenth frame SPS (0x67), PPS
 * (0x68) and an IDR as three FU-A fragments, the others one 0x41 slice each, all with payload bytes
 * made from the frame counter, 25 frames a second, for at most 750 frames (30 s) or until TEARDOWN
 * or stop(). The picture is not real H.264.
 */

package com.brinedex.stubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CameraServer {

    private static final int FRAMES = 750;

    /** The methods of the well-formed requests received, in order, e.g. "DESCRIBE", ..., "TEARDOWN". */
    public final List methods = Collections.synchronizedList(new ArrayList());

    private final ServerSocket server;
    private final List sockets = Collections.synchronizedList(new ArrayList());
    private volatile boolean stopped;

    private CameraServer(int port) throws IOException {
        server = new ServerSocket(port, 10, InetAddress.getByName("127.0.0.1"));
    }

    public static CameraServer start(int port) throws IOException {
        final CameraServer camera = new CameraServer(port);
        Thread accept = new Thread("camera-accept") {
            public void run() {
                while (!camera.stopped) {
                    try {
                        final Socket socket = camera.server.accept();
                        camera.sockets.add(socket);
                        new Thread("camera-session") {
                            public void run() {
                                camera.serve(socket);
                            }
                        }.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        };
        accept.setDaemon(true);
        accept.start();
        return camera;
    }

    public int port() {
        return server.getLocalPort();
    }

    public void stop() {
        stopped = true;
        try {
            server.close();
        } catch (IOException e) {
        }
        synchronized (sockets) {
            for (Object s : sockets)
                close((java.io.Closeable) s);
        }
    }

    private static void close(java.io.Closeable c) {
        try {
            if (c != null)
                c.close();
        } catch (IOException e) {
        }
    }

    /** One RTSP session: requests end with an empty line. */
    private void serve(Socket socket) {
        String session = String.valueOf(10000000 + (int) (Math.random() * 89999999));
        DatagramSocket rtp = null;
        Sender sender = null;
        StringBuilder pending = new StringBuilder();
        byte[] buffer = new byte[4096];
        try {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            int n;
            while ((n = in.read(buffer)) != -1) {
                pending.append(new String(buffer, 0, n, "ISO-8859-1"));
                int end;
                while ((end = pending.indexOf("\r\n\r\n")) != -1) {
                    String request = pending.substring(0, end).trim();
                    pending.delete(0, end + 4);
                    if (request.length() == 0)
                        continue;
                    String method = request.split("[ \r\n]", 2)[0];
                    if (!wellFormed(request, session)) {
                        out.write("RTSP/1.0 400 Bad Request\r\n\r\n".getBytes("ISO-8859-1"));
                        continue;
                    }
                    methods.add(method);
                    // Replies carry no CSeq header. This is unlike RTSP/1.0, where every response
                    // must echo the request's CSeq; the 400 and 501 replies omit it as well.
                    String reply = "RTSP/1.0 200 OK\r\n";
                    if (method.equals("DESCRIBE")) {
                        String sdp = "v=0\r\no=- 0 0 IN IP4 127.0.0.1\r\ns=camera\r\n"
                                + "m=video 0 RTP/AVP 96\r\na=rtpmap:96 H264/90000\r\n"
                                + "a=control:trackID=1\r\n";
                        reply += "Content-Type: application/sdp\r\nContent-Length: "
                                + sdp.length() + "\r\n\r\n" + sdp;
                    } else if (method.equals("SETUP")) {
                        int clientPort = number(request, "client_port=");
                        if (rtp == null)
                            rtp = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
                        sender = new Sender(rtp, clientPort);
                        reply += "Session: " + session + "\r\nTransport: RTP/AVP/UDP;unicast;client_port="
                                + clientPort + "-" + (clientPort + 1) + ";server_port="
                                + rtp.getLocalPort() + "-" + (rtp.getLocalPort() + 1) + "\r\n\r\n";
                    } else if (method.equals("PLAY")) {
                        if (sender != null && !sender.isAlive())
                            sender.start();
                        reply += "Session: " + session + "\r\n\r\n";
                    } else if (method.equals("TEARDOWN")) {
                        if (sender != null)
                            sender.done = true;
                        reply += "Session: " + session + "\r\n\r\n";
                    } else {
                        reply = "RTSP/1.0 501 Not Implemented\r\n\r\n";
                    }
                    out.write(reply.getBytes("ISO-8859-1"));
                    out.flush();
                }
            }
        } catch (IOException e) {
            // the client closed the connection
        } finally {
            if (sender != null)
                sender.done = true;
            close(socket);
            close(rtp);
        }
    }

    private static boolean wellFormed(String request, String session) {
        String[] lines = request.split("\r\n");
        boolean cseq = false, ownSession = false;
        for (int i = 1; i < lines.length; i++) {
            if (!lines[i].matches("[A-Za-z-]+: .*"))
                return false;
            cseq |= lines[i].matches("CSeq: \\d+");
            ownSession |= lines[i].equals("Session: " + session);
        }
        String method = lines[0].split(" ", 2)[0];
        return lines[0].matches("[A-Z]+ \\S+ RTSP/1\\.0") && cseq
                && (ownSession || !(method.equals("PLAY") || method.equals("TEARDOWN")));
    }

    private static int number(String text, String key) {
        int i = text.indexOf(key);
        if (i == -1)
            return 0;
        i += key.length();
        int j = i;
        while (j < text.length() && Character.isDigit(text.charAt(j)))
            j++;
        return j > i ? Integer.parseInt(text.substring(i, j)) : 0;
    }

    /** Sends the RTP packets of the stream to 127.0.0.1:clientPort. */
    private final class Sender extends Thread {
        final DatagramSocket rtp;
        final int clientPort;
        volatile boolean done;
        int seq;

        Sender(DatagramSocket rtp, int clientPort) {
            super("camera-rtp");
            this.rtp = rtp;
            this.clientPort = clientPort;
            setDaemon(true);
        }

        public void run() {
            try {
                for (int frame = 0; frame < FRAMES && !done && !stopped; frame++) {
                    if (frame % 10 == 0) {
                        send(frame, new byte[] { 0x67 }, 12);
                        send(frame, new byte[] { 0x68 }, 4);
                        // FU-A: indicator nal_ref_idc 3 and type 28; header S/E bits and type 5
                        send(frame, new byte[] { 0x7C, (byte) 0x85 }, 300);
                        send(frame, new byte[] { 0x7C, 0x05 }, 300);
                        send(frame, new byte[] { 0x7C, 0x45 }, 300);
                    } else {
                        send(frame, new byte[] { 0x41 }, 200);
                    }
                    Thread.sleep(40);
                }
            } catch (Exception e) {
                // socket closed or interrupted: the stream ends
            }
        }

        private void send(int frame, byte[] head, int length) throws IOException {
            byte[] packet = new byte[12 + head.length + length];
            packet[0] = (byte) 0x80;
            // The marker bit is never set. This is unlike RTP for H.264, where it marks the last
            // packet of each access unit, here the final FU-A fragment or the single slice.
            packet[1] = 96;
            packet[2] = (byte) (seq >> 8);
            packet[3] = (byte) seq;
            int timestamp = frame * 3600;
            packet[4] = (byte) (timestamp >> 24);
            packet[5] = (byte) (timestamp >> 16);
            packet[6] = (byte) (timestamp >> 8);
            packet[7] = (byte) timestamp;
            // The SSRC is a fixed value, and the sequence number and timestamp start at 0. RTP has
            // all three chosen at random per stream.
            packet[8] = 0x12;
            packet[9] = 0x34;
            packet[10] = 0x56;
            packet[11] = 0x78;
            System.arraycopy(head, 0, packet, 12, head.length);
            for (int i = 0; i < length; i++)
                packet[12 + head.length + i] = (byte) (frame * 31 + i * (frame % 7 + 1));
            seq = (seq + 1) & 0xFFFF;
            rtp.send(new DatagramPacket(packet, packet.length, InetAddress.getByName("127.0.0.1"),
                    clientPort));
        }
    }
}
