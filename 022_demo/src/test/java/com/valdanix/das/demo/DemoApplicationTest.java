/*
 * Starts the demo application on a daemon thread, connects to port 1883 and checks the replies to
 * frames ended by '#'. Every answered frame gets the same text. "a:1#b:2#" gets two answers, one
 * per frame. "#c#" gets only one answer, and the socket timeout shows no second answer follows.
 */
package com.valdanix.das.demo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class DemoApplicationTest {

    static String answer(InputStream in) throws Exception {
        StringBuilder sb = new StringBuilder();
        int c;
        // Reads up to the next '#' but leaves it out; the two-second socket timeout ends the read
        // if no answer comes.
        while ((c = in.read()) != '#') {
            sb.append((char) c);
        }
        return sb.toString();
    }

    @Test
    void framesAreAnsweredThroughThePipeline() throws Exception {
        Thread server = new Thread(() -> DemoApplication.main(new String[0]));
        server.setDaemon(true);
        server.start();
        Socket socket = null;
        // Retries the connection up to 100 times, 200 ms apart, while the application is still
        // starting.
        for (int i = 0; i < 100 && socket == null; i++) {
            try {
                socket = new Socket("localhost", 1883);
            } catch (Exception e) {
                Thread.sleep(200);
            }
        }
        try (Socket s = socket) {
            s.setSoTimeout(2000);
            OutputStream out = s.getOutputStream();
            InputStream in = s.getInputStream();
            out.write("a:1;b:2#".getBytes(StandardCharsets.US_ASCII));
            assertEquals("zzzA:11111111", answer(in));
            out.write("a:1#b:2#".getBytes(StandardCharsets.US_ASCII));
            assertEquals("zzzA:11111111", answer(in));
            assertEquals("zzzA:11111111", answer(in));
            out.write("#c#".getBytes(StandardCharsets.US_ASCII));
            assertEquals("zzzA:11111111", answer(in));
            assertThrows(SocketTimeoutException.class, in::read);
        }
    }
}
