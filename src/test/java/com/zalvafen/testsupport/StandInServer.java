package com.zalvafen.testsupport;

import com.zalvafen.video.sxzg.api.ServerAddress;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;

/**
 * Test helper: starts the stand-in backend (stubs/server/server.py) once per JVM on a free port,
 * points the app's server-address setting at it and stops it when the JVM exits.
 */
public final class StandInServer {

    private static String base;

    private StandInServer() {
    }

    /** The body that a GET of the address answers. */
    public static String read(String url) throws java.io.IOException {
        try (java.util.Scanner in = new java.util.Scanner(new URL(url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** Starts the server unless it runs already; returns its base URL. */
    public static synchronized String start() {
        if (base != null) {
            return base;
        }
        try {
            int port;
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            File root = new File(System.getProperty("basedir", System.getProperty("user.dir")));
            new File(root, "target").mkdirs();
            final Process process = new ProcessBuilder("python3", "stubs/server/server.py", "--port", String.valueOf(port))
                    .directory(root).redirectErrorStream(true)
                    .redirectOutput(new File(root, "target/standin-server.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            String url = "http://127.0.0.1:" + port;
            for (int i = 0; i < 100; i++) {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(url + "/v2/Internet?ac=notice&f=getNotice").openConnection();
                    if (c.getResponseCode() == 200) {
                        c.disconnect();
                        System.setProperty(ServerAddress.SETTING, url);
                        return base = url;
                    }
                } catch (java.io.IOException notYet) {
                    if (!process.isAlive()) {
                        break;
                    }
                }
                Thread.sleep(100);
            }
            process.destroy();
            throw new IllegalStateException("stand-in server did not start; see target/standin-server.log");
        } catch (java.io.IOException | InterruptedException e) {
            throw new IllegalStateException("cannot start the stand-in server", e);
        }
    }
}
