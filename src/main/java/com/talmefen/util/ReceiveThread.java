/*
 * Reads RTP packets from the UDP transport while client.running holds and buffers each one by
 * sequence number in packetMap. Once more than 10 are buffered, each new packet releases to
 * handlePacket the first sequence found from nextSeq upward, so packets that arrive late still
 * fall into order.
 */
package com.talmefen.util;

final class ReceiveThread extends Thread {
    private final RtspClient client;

    ReceiveThread(RtspClient client) {
        this.client = client;
    }

    @Override
    public final void run() {
        byte[] receiveData = new byte[50000];
        int receivedLength;
        byte[] data;
        int seq;
        while (client.running) {
            receivedLength = client.rtpTransport.receive(receiveData);
            if (receivedLength >= 12) {
                data = new byte[receivedLength];
                System.arraycopy(receiveData, 0, data, 0, receivedLength);
                seq = RtspClient.readSeq(data);
                // A repeated sequence number replaces the packet already buffered.
                client.packetMap.put(seq, data);
                if (client.packetMap.size() > 10) {
                    while (client.nextSeq <= 65535) {
                        if (client.packetMap.containsKey(client.nextSeq)) {
                            byte[] packet = (byte[]) client.packetMap.get(client.nextSeq);
                            RtspClient.handlePacket(client, packet, packet.length);
                            client.packetMap.remove(client.nextSeq);
                            // nextSeq stays on the handled number; the next scan finds it gone and
                            // moves on.
                            break;
                        }
                        client.nextSeq++;
                    }
                    // The scan covers 0..65535. When it passes the top, nextSeq starts again at
                    // 0.
                    if (client.nextSeq > 65535)
                        client.nextSeq = 0;
                }
            }
        }

    }
}
