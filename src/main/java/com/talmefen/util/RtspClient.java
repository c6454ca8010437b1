/*
 * Plays a live H.264 stream over RTSP with RTP on UDP, and separately plays recorded files. open
 * parses the URL, sends DESCRIBE, SETUP and PLAY over an RtspConnection, binds the UDP port from
 * the SETUP reply, then starts a ReceiveThread that feeds ordered packets to handlePacket and a
 * Timer whose FrameTask decodes queued frames. handlePacket runs on the receive thread, and
 * frameQueue, a concurrent queue, carries whole frames to the timer thread. teardown ends the
 * session and stops both, while play starts a DecodeThread for a recorded file.
 */
package com.talmefen.util;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Timer;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class RtspClient {

    // Rebuilds H.264 NAL units from an RTP packet (single NAL units or FU-A fragments).
    static void handlePacket(RtspClient client, byte[] rawData, int dataLength) {
        // A packet needs the 12-byte RTP header plus at least one payload byte; byte 12 is the
        // first payload byte.
        if (dataLength < 13 || dataLength > rawData.length)
            return;
        // The low five bits of byte 12 are the NAL type: 1 to 23 is a whole NAL unit, and anything
        // higher goes to the fragment branch.
        if ((rawData[12] & 0x1F) <= 23) {
            // Byte 65 (0x41) is a type 1 slice and 103 (0x67) a type 7 SPS; either restarts
            // headBuffer with a 00 00 01 start code and its payload. A slice is copied out and
            // queued at once, while an SPS stays as the start of the key frame prefix.
            if (rawData[12] == 65 || rawData[12] == 103) {
                if (!fits(client.headBuffer, 3, dataLength - 12))
                    return;
            	client.headLength=0;
                client.headBuffer[client.headLength++] = 0;
                client.headBuffer[client.headLength++] = 0;
                client.headBuffer[client.headLength++] = 1;
                System.arraycopy(rawData, 12, client.headBuffer, client.headLength, dataLength - 12);
                client.headLength = client.headLength + dataLength - 12;
                if (rawData[12] == 65) {
                    byte[] slice = new byte[client.headLength];
                    System.arraycopy(client.headBuffer, 0, slice, 0, client.headLength);
                    client.enqueue(slice);
                }
            }
            // Byte 104 (0x68, a type 8 PPS) is appended after what headBuffer holds, so SPS then
            // PPS gives 00 00 01 SPS 00 00 01 PPS, the prefix later put before each key frame.
            if (rawData[12] == 104) {
                if (!fits(client.headBuffer, client.headLength + 3, dataLength - 12))
                    return;
            	client.headBuffer[client.headLength++] = 0;
            	client.headBuffer[client.headLength++] = 0;
            	client.headBuffer[client.headLength++] = 1;
                System.arraycopy(rawData, 12, client.headBuffer, client.headLength, dataLength - 12);
                client.headLength = client.headLength + dataLength - 12;
            }
        } else {
            if (dataLength < 14)
                return;

            // In the FU header 0x80 marks the first fragment and 0x40 the last; middleBit is 0
            // only for a fragment that is neither.
            int startBit = rawData[13] & 0x80;
            int endBit = rawData[13] & 0x40;
            int middleBit = rawData[13] & 0xC0;

            // The indicator's 0x60 bits choose the rebuilt NAL header: 64 gives 0x41, a non-key
            // slice, and any other value gives 0x65, a type 5 slice that the end branch treats as
            // a key frame.
            int indicator = rawData[12] & 0x60;
            if (startBit == 128) {
                // These copies use rawData.length, not dataLength, so callers must pass arrays
                // sized exactly to the packet, as ReceiveThread does.
                // A frame whose end packet was lost is dropped.
                client.frameLength = 0;
                if (!fits(client.frameBuffer, client.frameLength + 4, rawData.length - 14)) {
                    client.frameLength = 0;
                    return;
                }
                client.prevSeq = RtspClient.readSeq(rawData);
                byte[] h264Flag = new byte[4];
                h264Flag[0] = h264Flag[1] = 0;
                h264Flag[2] = 1;
                if (indicator == 64)
                    h264Flag[3] = 0x41;
                else
                    h264Flag[3] = 0x65;
                // The start code goes at index 0, where frameLength is 0.
                System.arraycopy(h264Flag, 0, client.frameBuffer, 0, 4);
                client.frameLength += 4;
                System.arraycopy(rawData, 14, client.frameBuffer, client.frameLength, rawData.length - 14);
                client.frameLength += rawData.length - 14;
            }

            if (middleBit == 0) {
                if (!fits(client.frameBuffer, client.frameLength, rawData.length - 14)) {
                    client.frameLength = 0;
                    return;
                }
                // A gap from the previous fragment clears continuous, which decides below whether
                // a key frame may be queued.
                client.seq = RtspClient.readSeq(rawData);
                client.markContinuity(client.prevSeq, client.seq);
                client.prevSeq = client.seq;
                System.arraycopy(rawData, 14, client.frameBuffer, client.frameLength, rawData.length - 14);
                client.frameLength += rawData.length - 14;
            }
            if (endBit == 64) {
                if (!fits(client.frameBuffer, client.frameLength, rawData.length - 14)) {
                    client.frameLength = 0;
                    return;
                }
                client.seq = RtspClient.readSeq(rawData);
                client.markContinuity(client.prevSeq, client.seq);
                System.arraycopy(rawData, 14, client.frameBuffer, client.frameLength, rawData.length - 14);
                client.frameLength += rawData.length - 14;
                // Fewer than 4 bytes cannot hold the start code and the header read at frame[3],
                // so such a frame is dropped.
                if (client.frameLength < 4) {
                    client.frameLength = 0;
                    return;
                }
                byte[] frame = new byte[client.frameLength];
                System.arraycopy(client.frameBuffer, 0, frame, 0, client.frameLength);
                // A rebuilt 0x65 header marks a key frame, which is queued behind the headBuffer
                // prefix so the decoder gets the SPS and PPS with it.
                if (frame[3] == 0x65) {
                    byte[] temp = new byte[client.headLength + client.frameLength];
                    System.arraycopy(client.headBuffer, 0, temp, 0, client.headLength);
                    System.arraycopy(frame, 0, temp, client.headLength, frame.length);
                    // After a sequence gap a key frame is still queued while keyFrameBudget is
                    // above 0; the budget starts at 3 and drops for each queued key frame, so
                    // after three of them only gap-free key frames get through.
                    if (client.continuous || client.keyFrameBudget > 0) {
                        client.enqueue(temp);
                        client.keyFrameBudget--;
                    }
                } else {
                    client.enqueue(frame);
                }
                client.frameLength = 0;
            }
        }
    }

    /**
     * True when length bytes fit at offset. It subtracts instead of adding so offset + length
     * cannot overflow: with 100000 bytes, offset 99990 and length 20 fail because 99990 > 99980.
     */
    private static boolean fits(byte[] buffer, int offset, int length) {
        return offset >= 0 && length >= 0 && offset <= buffer.length - length;
    }

    private void enqueue(byte[] byteData) {
        frameQueue.add(byteData);
    }

    // RTP sequence number (bytes 2 and 3 of the header).
    static int readSeq(byte[] data) {
        // Big-endian 16-bit value from 0 to 65535: bytes 0x01 and 0x2C give 300.
        int seq = (data[2] & 0xff) << 8;
        seq &= 0xff00;
        seq |= data[3] & 0xff;
        return seq;
    }

    String url;
    String host;
    int port;
    RtspConnection connection;
    String session;
    UdpReceiver rtpTransport;
    /**
     * Both hold 100000 bytes, and fits guards each copy into them.
     */
    byte[] frameBuffer = new byte[100 * 1000], headBuffer = new byte[100 * 1000];
    Map packetMap = new HashMap();
    Decoder decoder;
    int frameLength = 0;
    boolean running = true;
    int nextSeq = 0;
    boolean playing = false;
    Thread decodeThread = null;
    ReceiveThread receiveThread = null;

    Queue frameQueue = new ConcurrentLinkedQueue();
    Timer timer;
    /**
     * Milliseconds between FrameTask ticks, 125 at start (8 frames a second); FrameTask scales it
     * by 92% or 108%.
     */
    int timerPeriod = 125;
    int adjustCounter = 15;
    /**
     * Starts at 0 so the first FrameTask tick that finds frames sees it differ from 125 and
     * reschedules once.
     */
    int lastPeriod = 0;
    int streamType;
    /**
     * Returns 1 once PLAY is sent and receiving has started, and 0 when the TCP connect, SETUP or
     * UDP bind fails.
     */
    public final int open(String path) {
        frameLength = 0;
        running = true;
        nextSeq = 0;
        url = path;
        decoder = new Decoder();

        // The value after "StreamingType=" is read up to the next '&', which must follow it;
        // "StreamingType=1&" gives 1 and a 176x144 decoder, any other value 320x240.
        int tmpIndex = path.indexOf("StreamingType") + 14;
        streamType = Integer.parseInt(path.substring(tmpIndex,
                tmpIndex = path.indexOf('&', tmpIndex)));
        if(streamType == 1){
        	decoder.init(176, 144);
        }else{
        	decoder.init(320, 240);
        }
        tmpIndex = path.indexOf("rtsp://") + 7;
        int tmpEnd = path.indexOf(':', tmpIndex);
        host = path.substring(tmpIndex, tmpEnd);
        port = Integer.parseInt(path.substring(
                tmpEnd + 1, tmpEnd = path.indexOf('/', tmpEnd)));
        this.connection = new RtspConnection();
        if (!connection.connect(host, port))
            return 0;
        byte[] sendBuffer1 = ("DESCRIBE " + url
                + " RTSP/1.0" + "\r\n" + "Accept: application/sdp" + "\r\n" + "CSeq: 2"
                + "\r\n" + "\r\n").getBytes();
        try {
            this.connection.send(sendBuffer1);
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        // Each reply is one read of at most 800 bytes; the DESCRIBE reply is read only to take it
        // off the socket.
        byte[] recBytes = new byte[800];
        int sdpLength = this.connection.receive(recBytes);
        int clientCount = 0;
        // Up to five SETUP tries, ending at the first reply that contains "OK". Success on the
        // first try leaves clientCount 1; five failures leave it 6, since the failing check still
        // increments it.
        while (clientCount++ < 5) {
            Log.v("-----------------连接rtsp----------", clientCount+ "");
            String sendString = "SETUP " + url
                    + "/trackID=1" + " RTSP/1.0"
                    + "\r\n"
                    + "Transport: RTP/AVP/UDP;unicast;client_port=7928-7929" + "\r\n"
                    + "CSeq: 3" + "\r\n" + "\r\n";
            byte[] sendBuffer = sendString.getBytes();
            try {
                this.connection.send(sendBuffer);
            } catch (IOException e) {
                e.printStackTrace();
            }
            sdpLength = this.connection.receive(recBytes);
            if (sdpLength != -1
                    && new String(recBytes, 0, sdpLength).contains("OK"))
                break;
        }
        if (clientCount > 5) {
            Log.e("RTSPClient.java->initWithRTSP",
                    "sendSetupMessage failure");
            try {
                connection.socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return 0;
        }
        String sdpString = new String(recBytes, 0, sdpLength);
        // session keeps the raw text from "Session" up to "Transport", header name included. PLAY
        // and TEARDOWN send it as it stands.
        int sessionLoc = sdpString.indexOf("Session");
        int sessionLocEnd = sdpString.indexOf("Transport");
        int clientPortLoc = -1, clientPortLocEnd = -1;
        if (sessionLoc != -1 && sessionLocEnd != -1) {
            session = sdpString.substring(sessionLoc, sessionLocEnd);
            // +12 skips "client_port=" and "server_port=". "client_port=7928-7929" gives 7928.
            // Ports that are not found (11, that is -1 + 12) stay 0.
            clientPortLoc = sdpString.indexOf("client_port") + 12;
            clientPortLocEnd = sdpString.indexOf('-', clientPortLoc);
            if (clientPortLoc != 11 && clientPortLocEnd != -1) {
                this.clientPort = Integer.parseInt(sdpString.substring(
                        clientPortLoc, clientPortLocEnd));
                clientPortLoc = sdpString.indexOf("server_port") + 12;
                clientPortLocEnd = sdpString.indexOf('-', clientPortLoc);
                if (clientPortLoc != 11 && clientPortLocEnd != -1)
                    this.serverPort = Integer.parseInt(sdpString.substring(
                            clientPortLoc, clientPortLocEnd));
            }
        }
        // Binds the client port parsed above; when none was found it is 0, and DatagramSocket then
        // takes any free port.
        rtpTransport = new UdpReceiver();
        rtpTransport.localPort = this.clientPort;
        rtpTransport.host = this.host;
        rtpTransport.remotePort = this.serverPort;
        try {
            rtpTransport.socket = new DatagramSocket(this.clientPort);
            if (rtpTransport.socket != null)
                rtpTransport.socket.setBroadcast(true);
        } catch (SocketException e) {
            e.printStackTrace();
            return 0;
        }
        // A header-only RTP packet (first byte 0x80, version 2) sent to the server port.
        byte[] keepAliveData = new byte[12];
        keepAliveData[0] = -128;
        try {
            rtpTransport.address = InetAddress.getByName(rtpTransport.host);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        DatagramPacket keepAlivePacket = new DatagramPacket(keepAliveData,
                keepAliveData.length, rtpTransport.address, rtpTransport.remotePort);
        try {
            rtpTransport.socket.send(keepAlivePacket);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            // the UDP socket could not be opened
        }
        // The saved Session text is appended as a header line; the CSeq values 2 to 5 are fixed
        // per request type.
        sendBuffer1 = ("PLAY " + url + "/ RTSP/1.0" + "\r\n"
                + "Range: npt=0.000-" + "\r\n" + "CSeq: 4" + "\r\n" + session + "\r\n")
                .getBytes();
        try {
            this.connection.send(sendBuffer1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        receiveThread = new ReceiveThread(this);
        receiveThread.start();
        timer = new Timer();
        timer.schedule(new FrameTask(this), 125, 125);
        return 1;

    }

    /**
     * Does nothing unless open got as far as creating the UDP transport.
     */
    public final void teardown() {
        if (connection == null || rtpTransport == null)
            return;
        String exit = "TEARDOWN " + url + "/ RTSP/1.0" + "\r\n"
                + "CSeq: 5" + "\r\n" + session + "\r\n";
        byte[] exitBytes = exit.getBytes();
        try {
            connection.send(exitBytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            connection.socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (rtpTransport.socket != null)
            rtpTransport.socket.close();
        // ReceiveThread checks running only between receives; cancelling the timer stops
        // FrameTask, and clearing the queue drops frames not yet shown.
        running = false;
        if (timer != null)
            timer.cancel();
        if (frameQueue != null)
            frameQueue.clear();

    }

    /**
     * open builds a new Decoder, so a decoder set before open is replaced.
     */
    public final void setDecoder(Decoder decoder) {
        this.decoder = decoder;

    }

    public final void stopRecording() {
        decoder.stopRecording();

    }

    public final void startRecording(String localPath) {
        decoder.startRecording(localPath);
    }

    /**
     * The record file is opened and playing set before the thread starts, because DecodeThread's
     * loop exits at once when playing is false.
     */
    public final void play(String localPath) {
        decoder.openRecordFile(localPath);
        playing = true;
        decodeThread = new DecodeThread(this);
        decodeThread.start();
    }

    public final boolean isPlaying() {
        return playing;
    }

    public final void stopPlaying() {
        playing = false;

    }

    public final Decoder getDecoder() {
        return decoder;
    }

    int serverPort;
    int clientPort;

    boolean continuous;

    int seq = 0;

    /**
     * A gap of more than one clears continuous: 100 then 101 keeps it, 100 then 103 clears it. A
     * wrap from 65535 to 0 gives -65535 and counts as continuous.
     */
    final void markContinuity(int prev, int curr) {
        if (curr - prev > 1)
            continuous = false;
        else
            continuous = true;

    }

    int keyFrameBudget = 3;
    int prevSeq = 0;
    /**
     * Count of valid bytes in headBuffer, the SPS and PPS prefix.
     */
    int headLength = 0;
}
