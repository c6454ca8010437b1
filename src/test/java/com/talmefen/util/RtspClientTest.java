package com.talmefen.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** How handlePacket rebuilds H.264 units from RTP packets into frameQueue. */
public class RtspClientTest {

    private final RtspClient client = new RtspClient();

    /** An RTP packet with sequence number seq and the given payload. */
    private void feed(int seq, int... payload) {
        byte[] packet = new byte[12 + payload.length];
        packet[0] = (byte) 0x80;
        packet[2] = (byte) (seq >> 8);
        packet[3] = (byte) seq;
        for (int i = 0; i < payload.length; i++)
            packet[12 + i] = (byte) payload[i];
        RtspClient.handlePacket(client, packet, packet.length);
    }

    private void assertQueued(int... expected) {
        byte[] bytes = new byte[expected.length];
        for (int i = 0; i < expected.length; i++)
            bytes[i] = (byte) expected[i];
        assertArrayEquals(bytes, (byte[]) client.frameQueue.poll());
    }

    @Test
    public void rebuildsSlicesAndIdrBehindSpsAndPps() {
        feed(1, 0x67, 1, 2);
        feed(2, 0x68, 3);
        assertTrue(client.frameQueue.isEmpty());
        // FU-A with nal_ref_idc 3: start, middle, end fragments of an IDR
        feed(3, 0x7C, 0x85, 10, 11);
        feed(4, 0x7C, 0x05, 12);
        feed(5, 0x7C, 0x45, 13);
        assertQueued(0, 0, 1, 0x67, 1, 2, 0, 0, 1, 0x68, 3, 0, 0, 1, 0x65, 10, 11, 12, 13);
        feed(6, 0x41, 7);
        assertQueued(0, 0, 1, 0x41, 7);
        // FU-A with nal_ref_idc 2 is rebuilt as a 0x41 slice, queued without SPS/PPS
        feed(7, 0x5C, 0x81, 8);
        feed(8, 0x5C, 0x41, 9);
        assertQueued(0, 0, 1, 0x41, 8, 9);
        RtspClient.handlePacket(client, new byte[12], 12);
        feed(9, 0x7C);
        assertTrue(client.frameQueue.isEmpty());
    }

    @Test
    public void sequenceGapSpendsKeyFrameBudget() {
        feed(1, 0x67, 1);
        feed(2, 0x68, 2);
        // IDRs whose end fragment follows a lost packet: only keyFrameBudget (3) of them pass
        for (int i = 0; i < 5; i++) {
            feed(10 + 3 * i, 0x7C, 0x85, i);
            feed(12 + 3 * i, 0x7C, 0x45, i);
        }
        assertEquals(3, client.frameQueue.size());
        client.frameQueue.clear();
        // a gap does not hold back slices, and an unbroken IDR passes with the budget spent
        feed(40, 0x5C, 0x81, 5);
        feed(42, 0x5C, 0x41, 6);
        feed(43, 0x7C, 0x85, 7);
        feed(44, 0x7C, 0x45, 8);
        assertQueued(0, 0, 1, 0x41, 5, 6);
        assertQueued(0, 0, 1, 0x67, 1, 0, 0, 1, 0x68, 2, 0, 0, 1, 0x65, 7, 8);
        // a frame whose end fragment is lost gives way to the next one
        feed(50, 0x5C, 0x81, 9);
        feed(52, 0x5C, 0x81, 10);
        feed(53, 0x5C, 0x41, 11);
        assertQueued(0, 0, 1, 0x41, 10, 11);
    }
}
