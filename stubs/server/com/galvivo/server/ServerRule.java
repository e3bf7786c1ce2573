// Part of the replacement for the app's data server (stubs/server), written for this project:
// the JUnit 4 entry point that starts it.
package com.galvivo.server;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Starts the stub servers (data 127.0.0.1:8090, images 9999, chat 8091) once per JVM, before the
 * application: call {@link #start()} (idempotent) from a static block or @BeforeClass, or use
 * {@code @ClassRule public static final ServerRule SERVER = new ServerRule();}. The JVM needs
 * -Djdk.net.hosts.file=stubs/hosts so that the app's own URLs reach 127.0.0.1.
 * <p>
 * Robolectric may load this class once per sandbox class loader: the first loader binds the
 * ports and later loaders find them taken by this server and share it over HTTP, so
 * {@link #state()} is null there; {@link #reset()} works everywhere. If another JVM already runs
 * the stub on these ports, that server is used.
 */
public class ServerRule extends ExternalResource {

    private static final String RUNNING = "galvivo.stub.server.running";
    private static DataServer server;

    /** Starts the servers unless they already run in this JVM (or answer on the ports). */
    public static void start() {
        synchronized (System.getProperties()) { // one lock for every class loader of the JVM
            if (server != null || System.getProperty(RUNNING) != null) {
                return;
            }
            try {
                DataServer s = new DataServer(State.load(State.findDataFile()));
                s.start();
                server = s;
                Runtime.getRuntime().addShutdownHook(new Thread(s::stop, "stub-server-stop"));
            } catch (IOException e) {
                if (!(e instanceof BindException || e.getCause() instanceof BindException) || !answers()) {
                    throw new IllegalStateException("stub servers could not start: " + e, e);
                }
            }
            System.setProperty(RUNNING, "true");
        }
    }

    /** The state of the servers when this class loader started them, else null. */
    public static State state() {
        return server == null ? null : server.state;
    }

    /** Forgets every user and everything the calls stored (the catalogue stays). */
    public static void reset() {
        start();
        if (server != null) {
            server.state.reset();
        } else {
            get("__stub/reset");
        }
    }

    /** The data server's base URL, as the app has it. */
    public static String baseUrlData() {
        return "http://data-server.example:" + DataServer.DATA_PORT + "/";
    }

    public static String baseUrlRes() {
        return "http://res-server.example:" + DataServer.RES_PORT + "/";
    }

    private static boolean answers() {
        try {
            return get("__stub/ping").contains("galvivo-stub");
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static String get(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + DataServer.DATA_PORT + "/" + path).openConnection();
            c.setConnectTimeout(2000);
            c.setReadTimeout(5000);
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } finally {
                c.disconnect();
            }
        } catch (IOException e) {
            throw new IllegalStateException("stub server not reachable: " + e, e);
        }
    }

    @Override
    protected void before() {
        start();
    }
}
