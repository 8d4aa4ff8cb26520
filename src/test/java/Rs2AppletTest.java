/*
 * Runs Rs2Applet.init the way a host would, with a stub whose code base is a local HTTP server.
 * The server records the path of each request and answers one byte. An applet that loads is added
 * as the first component, initialized and started, and no report is sent. A missing applet leads
 * to exactly one report and a printed ClassNotFoundException. The last test fixes the UTF-8 form
 * of urlEncode.
 */
import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// The start: Rs2Applet as a host drives it, with a local report server
public class Rs2AppletTest {

    private HttpServer server;
    /**
     * The server's handler thread adds to this list while the test thread reads it, so the list
     * must be thread-safe.
     */
    private final List<String> reports = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the code base is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            reports.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, 1);
            exchange.getResponseBody().write('0');
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Rs2Applet start(String main) throws Exception {
        URL codeBase = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        Rs2Applet applet = new Rs2Applet();
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return codeBase; }
            public URL getCodeBase() { return codeBase; }
            // Only 'main' is given; every other parameter is null.
            public String getParameter(String name) { return "main".equals(name) ? main : null; }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) {}
        });
        applet.init();
        return applet;
    }

    @Test
    public void runsTheAppletNamedByMain() throws Exception {
        Rs2Applet applet = start("StartedApplet");

        StartedApplet main = (StartedApplet)applet.getComponent(0);
        assertTrue(main.initialized);
        assertTrue(main.started);
        assertSame(applet, main.getParent());
        // The main applet's stub is Rs2Applet, so it sees the same code base as its host.
        assertEquals(applet.getCodeBase(), main.getCodeBase());
        assertTrue(reports.isEmpty());
    }

    @Test(timeout = 10000)
    public void reportsAMissingAppletToTheCodeBase() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output is captured because the failure is printed as well as reported.
        System.setOut(new PrintStream(printed, true));
        try {
            start("NoSuchTestApplet");
        } finally {
            System.setOut(out);
        }

        assertEquals(1, reports.size());
        assertTrue(reports.get(0), reports.get(0).contains("NoSuchTestApplet"));
        assertTrue(printed.toString().contains("ClassNotFoundException: NoSuchTestApplet"));
    }

    @Test
    public void urlEncodesAsUtf8() {
        // A space becomes '+', while '&', '=' and '/' are percent-encoded, and é becomes its two
        // UTF-8 bytes C3 A9.
        assertEquals("a+b%26c%3Dd%2F%C3%A9", Rs2Applet.urlEncode(-8212, "a b&c=d/\u00e9"));
    }
}

// Main applet that records that it was started
class StartedApplet extends Applet {
    /**
     * Set by init and start, so the test can see that Rs2Applet called both.
     */
    boolean initialized, started;

    public void init() { initialized = true; }

    public void start() { started = true; }
}
