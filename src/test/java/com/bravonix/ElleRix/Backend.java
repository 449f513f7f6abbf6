package com.bravonix.ElleRix;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Starts the stand-in backend (stubs/server, stubserver.StubServer) in its own process, once per JVM,
 * on the address that the hosts file (-Djdk.net.hosts.file) gives the app's host names, with the setting
 * stub.gateways (the markets' gateway lists) of this JVM.
 * A server already listening there is used as it is.
 */
public final class Backend {
    private static Process process;

    private Backend() {
    }

    public static synchronized String start() throws Exception {
        String ip = InetAddress.getByName("app.agency.example").getHostAddress();
        if (listening(ip, 443)) {
            return ip;
        }
        String keystore = System.getProperty("agency.keystore", "target/certs/server.jks");
        File log = new File("target/stub-server.log");
        ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Dstub.gateways=" + System.getProperty("stub.gateways", ""), "-cp", System.getProperty("java.class.path"),
                "stubserver.StubServer", ip, keystore);
        pb.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(log));
        process = pb.start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> process.destroy()));
        for (int i = 0; i < 200 && !listening(ip, 443); i++) {
            if (!process.isAlive()) {
                throw new IllegalStateException("stand-in server stopped, see " + log.getAbsolutePath());
            }
            Thread.sleep(100);
        }
        return ip;
    }

    private static boolean listening(String ip, int port) {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(ip, port), 300);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
