// Stand-in for a door-phone monitor on the home network, as the app's add-device scan sees it:
// DevicesRepository.checkMonitorIp asks GET http://<a.b.c.N>/monitor (port 80) and reads an
// ApiResponse<MonitorScanned> ({"response": {"nombre": ..., "mac": ...}}). Bound to one loopback
// address 127.0.0.N with the JDK's com.sun.net.httpserver.
package com.norlavan.intercom.stubs;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One monitor answering the LAN scan. Its MAC (and the PIN the user types) are what the app then
 * sends in {@code POST monitor}; register the same MAC with {@link BackendServer#registerDevice}.
 */
public final class LanMonitor {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");

    private final String name;
    private final String mac;
    private final AtomicInteger scans = new AtomicInteger();
    private HttpServer http;

    /** name goes out as "nombre", mac as "mac"; the app drops a device when either is empty. */
    public LanMonitor(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }

    /** Binds 127.0.0.lastOctet:80 (the scan's address for host N when the Wi-Fi address is 127.0.0.x). */
    public LanMonitor start(int lastOctet) throws IOException {
        if (lastOctet < 1 || lastOctet > 254) {
            throw new IllegalArgumentException("host part must be 1..254");
        }
        return start("127.0.0." + lastOctet, 80);
    }

    /** Binds the given address and port. */
    public synchronized LanMonitor start(String address, int port) throws IOException {
        if (http != null) {
            throw new IllegalStateException("already started");
        }
        http = BackendServer.serve(new InetSocketAddress(InetAddress.getByName(address), port), "lan-monitor-stand-in", this::handle);
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            BackendServer.halt(http);
            http = null;
        }
    }

    public synchronized String address() {
        return http.getAddress().getAddress().getHostAddress();
    }

    public synchronized int port() {
        return http.getAddress().getPort();
    }

    public String name() {
        return name;
    }

    public String mac() {
        return mac;
    }

    /** How many GET /monitor requests were answered. */
    public int scanCount() {
        return scans.get();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            JsonObject body = new JsonObject();
            body.addProperty("timestamp", DATE.format(OffsetDateTime.now(ZoneOffset.UTC)));
            body.add("messages", new JsonArray());
            int status;
            if (!ex.getRequestURI().getPath().equals("/monitor")) {
                status = 404;
            } else if (!ex.getRequestMethod().equals("GET")) {
                status = 405;
            } else {
                status = 200;
                scans.incrementAndGet();
                JsonObject device = new JsonObject();
                device.addProperty("nombre", name);
                device.addProperty("mac", mac);
                body.add("response", device);
            }
            body.addProperty("code", status);
            body.addProperty("total", 0);
            byte[] bytes = new GsonBuilder().disableHtmlEscaping().create().toJson(body).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        } finally {
            ex.close();
        }
    }
}
