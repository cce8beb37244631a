/*
 * Tests the queue service against an in-process ZooKeeper test server started once for the class.
 * Each test uses its own queue name so messages do not mix. The first test drives the sample
 * helpers on MQS and inspects what they print. The others check first-in-first-out single
 * delivery, a null result on an empty queue, and blocking receive with timeout 0.
 */
package com.valdanix.mqs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.apache.curator.test.TestingServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MessageQueueServiceTest {
    static TestingServer zk;
    static IMessageQueueService mqs;

    @BeforeAll
    static void start() throws Exception {
        zk = new TestingServer(true);
        mqs = MQS.getService(zk.getConnectString());
    }

    @AfterAll
    static void stop() throws Exception {
        mqs.dispose();
        zk.close();
    }

    @Test
    void sampleSendsAndCountsTheQueue() {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Captures standard output so the helpers' printed lines can be checked; the finally block
        // restores the original stream even if a helper throws.
        System.setOut(new PrintStream(buf, true));
        try {
            MQS.sendMessage(mqs);
            MQS.getRemainSize(mqs);
            MQS.sendMessage(mqs);
            MQS.getRemainSize(mqs);
        } finally {
            System.setOut(out);
        }
        String printed = buf.toString();
        assertTrue(printed.contains("send by sdk"));
        // Two sends, each followed by a count, should print sizes 1 and then 2.
        assertTrue(printed.contains("getRemainSize by sdk:1") && printed.contains("getRemainSize by sdk:2"), printed);
        // Takes one message from the sample queue with a 1-second wait and expects the text that
        // the sample sent.
        assertEquals("hello mqs", mqs.receiveMessage(MQS.QueueName, 1, String.class));
    }

    @Test
    void messagesAreReceivedOnceInOrder() {
        assertFalse(mqs.containsQueue("order"));
        mqs.sendMessage("order", Map.of("n", "1"));
        mqs.sendMessage("order", Map.of("n", "2"));
        assertTrue(mqs.containsQueue("order"));
        assertEquals(2, mqs.getRemainSize("order"));
        assertEquals("1", mqs.receiveMessage("order", 1, Map.class).get("n"));
        assertEquals("2", mqs.receiveMessage("order", 1, Map.class).get("n"));
        assertEquals(0, mqs.getRemainSize("order"));
        // The queue is now empty, so the 1-second poll times out and receive returns null.
        assertNull(mqs.receiveMessage("order", 1, Map.class));
    }

    @Test
    void zeroTimeoutWaitsForAMessage() throws Exception {
        CompletableFuture<String> received = CompletableFuture.supplyAsync(() -> mqs.receiveMessage("wait", 0, String.class));
        // Waits 1.5 s so that the receiver is blocked in take before anything is sent; it must
        // still be pending at this point.
        Thread.sleep(1500);
        assertFalse(received.isDone());
        mqs.sendMessage("wait", "late");
        assertEquals("late", received.get(10, TimeUnit.SECONDS));
    }
}
