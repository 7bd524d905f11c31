package com.dordania.android.meiliao.buyer.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The listening side of the stand-in server: takes each connection on the public port, repairs
 * its request line (the app asks for paths like "//product/collect/1/2", which the JDK server
 * refuses as a bad URI), asks for "Connection: close", and relays the bytes to the JDK server.
 */
final class Front implements Runnable {

    private final ServerSocket socket;
    private final int target;

    Front(int port, int target) throws IOException {
        this.target = target;
        socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new java.net.InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        Thread t = new Thread(this, "stand-in-front-" + port);
        t.setDaemon(true);
        t.start();
    }

    void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // closing anyway
        }
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try {
                final Socket client = socket.accept();
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        relay(client);
                    }
                }, "stand-in-relay");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void relay(Socket client) {
        Socket server = null;
        try {
            final InputStream in = client.getInputStream();
            byte[] head = readHead(in);
            if (head == null) {
                return;
            }
            server = new Socket("127.0.0.1", target);
            final OutputStream up = server.getOutputStream();
            up.write(rewrite(new String(head, "ISO-8859-1")).getBytes("ISO-8859-1"));
            up.flush();
            Thread pump = new Thread(new Runnable() {
                @Override
                public void run() {
                    copy(in, up);
                }
            }, "stand-in-relay-up");
            pump.setDaemon(true);
            pump.start();
            copy(server.getInputStream(), client.getOutputStream());
        } catch (IOException ignored) {
            // the client went away
        } finally {
            quietClose(server);
            quietClose(client);
        }
    }

    /** Bytes up to and including the blank line after the headers; null when the client closes first. */
    private static byte[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int state = 0;
        for (int b; (b = in.read()) >= 0; ) {
            out.write(b);
            state = (b == '\r' && (state == 0 || state == 2)) ? state + 1 : (b == '\n' && (state == 1 || state == 3)) ? state + 1 : 0;
            if (state == 4) {
                return out.toByteArray();
            }
        }
        return null;
    }

    /** Collapses leading slashes of the request target and sets "Connection: close". */
    static String rewrite(String head) {
        String[] lines = head.split("\r\n", -1);
        StringBuilder sb = new StringBuilder();
        String[] first = lines[0].split(" ", 3);
        if (first.length == 3) {
            sb.append(first[0]).append(' ').append(first[1].replaceFirst("^/{2,}", "/")).append(' ').append(first[2]);
        } else {
            sb.append(lines[0]);
        }
        sb.append("\r\n");
        for (int i = 1; i < lines.length; i++) {
            if (lines[i].length() == 0) {
                continue;
            }
            String lower = lines[i].toLowerCase();
            if (!lower.startsWith("connection:") && !lower.startsWith("keep-alive:")) {
                sb.append(lines[i]).append("\r\n");
            }
        }
        return sb.append("Connection: close\r\n\r\n").toString();
    }

    private static void copy(InputStream in, OutputStream out) {
        byte[] buf = new byte[8192];
        try {
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
            // one side closed
        }
    }

    private static void quietClose(Socket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
    }
}
