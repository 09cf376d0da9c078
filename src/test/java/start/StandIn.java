package start;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

/** Starts the stand-in API server (stubs/server) once per JVM, on a free port that the setting bcfa.server names. */
public final class StandIn {
    private static String base;
    /** The server's printed lines, kept in the system properties: each Robolectric sandbox loads this class anew. */
    private static final String PRINTED = "bcfa.server.printed";

    private StandIn() {
    }

    /** The last line the server printed that starts with the prefix (for example "SMS 138..."), or null. */
    @SuppressWarnings("unchecked")
    public static String printed(String prefix) {
        java.util.List<String> printed = (java.util.List<String>) System.getProperties().get(PRINTED);
        if (printed == null) {
            return null;
        }
        for (int i = printed.size() - 1; i >= 0; i--) {
            if (printed.get(i).startsWith(prefix)) {
                return printed.get(i);
            }
        }
        return null;
    }

    public static synchronized String start() {
        if (base != null) {
            return base;
        }
        if (System.getProperties().get(PRINTED) != null) {
            // started from another sandbox's copy of this class
            base = System.getProperty("bcfa.server");
            return base;
        }
        java.util.List<String> printed = new java.util.concurrent.CopyOnWriteArrayList<>();
        try {
            int port;
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
            File root = new File(System.getProperty("basedir", ".")).getAbsoluteFile();
            String java = System.getProperty("java.home") + "/bin/java";
            Process p = new ProcessBuilder(java, "stubs/server/src/Server.java", String.valueOf(port))
                    .directory(root).redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
            BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = out.readLine()) != null) {
                System.out.println("[server] " + line);
                if (line.contains("listening")) {
                    break;
                }
            }
            Thread echo = new Thread(() -> {
                try {
                    String l;
                    while ((l = out.readLine()) != null) {
                        printed.add(l);
                        System.out.println("[server] " + l);
                    }
                } catch (Exception ignored) {
                    // the server stopped
                }
            });
            echo.setDaemon(true);
            echo.start();
            System.getProperties().put(PRINTED, printed);
            base = "http://127.0.0.1:" + port + "/";
            System.setProperty("bcfa.server", base);
            return base;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }
}
