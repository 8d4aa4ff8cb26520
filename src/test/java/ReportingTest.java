/*
 * Checks how errors become one line of text, when reportError prints, and that it closes the
 * report connection even when reading the reply fails. It also checks that ConsoleLogger.printLine
 * prints only for one code. Tests that set AppletHost.applet reset it afterwards, because the
 * static field is shared by every test in the JVM. Timeouts stop a test that hangs on network I/O.
 */
import static org.junit.Assert.*;

import java.applet.Applet;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import org.junit.Test;

// Condensing, printing and reporting errors
public class ReportingTest {

    /**
     * Captures System.out for the action and restores it in finally, so an action that throws
     * cannot leave output redirected.
     */
    private static String printed(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return bytes.toString();
    }

    @Test
    public void condensesAContextExceptionsCause() throws Exception {
        RuntimeException cause = new RuntimeException("outer",
                                     new RuntimeException("inner(a)"));
        // The chain holds an outer and an inner RuntimeException under a ContextException, so the
        // text must carry all three.
        String text = StackTraceFormatter.formatStackTrace(true,
                          new ContextException(cause, "context"));

        assertTrue(text, text.startsWith("context"));
        assertTrue(text, text.contains("ReportingTest.condensesAContextExceptionsCause"));
        // The inner message inner(a) is expected to appear as the bare word inner between spaces.
        assertTrue(text, text.contains(" inner "));
        assertTrue(text, text.endsWith(" java.lang.RuntimeException: outer"));
        // The result is one line that starts with the description and ends with the outermost
        // cause.
        assertFalse(text, text.contains("\n"));
    }

    @Test(timeout = 10000)
    public void reportErrorPrintsOnlyWhenUsed() throws Exception {
        // With no applet there is no code base to report to, so only the printing is checked.
        AppletHost.applet = null;
        Throwable t = new IllegalStateException("broken");

        assertEquals("", printed(() -> AppletClassLoader.reportError(false, t, "info")));
        // When printing, the output is the formatted trace followed by the extra info and one line
        // separator.
        assertEquals(StackTraceFormatter.formatStackTrace(true, t) + "info" + System.lineSeparator(),
                     printed(() -> AppletClassLoader.reportError(true, t, "info")));
    }

    @Test(timeout = 10000)
    public void reportClosesTheConnectionWhenReadingFails() throws Exception {
        boolean[] closed = { false };
        // A custom handler for test: URLs lets the code base answer without a network; its stream
        // fails on the first read and records the close.
        URL codeBase = new URL(null, "test:/", new URLStreamHandler() {
            protected URLConnection openConnection(URL u) {
                return new URLConnection(u) {
                    public void connect() {}
                    public InputStream getInputStream() {
                        return new InputStream() {
                            public int read() throws IOException { throw new IOException("reset"); }
                            public void close() { closed[0] = true; }
                        };
                    }
                };
            }
        });
        AppletHost.applet = new Applet() {
            public URL getCodeBase() { return codeBase; }
        };
        try {
            // A null throwable is passed on purpose; the report must still open the connection and
            // close it.
            printed(() -> AppletClassLoader.reportError(true, null, "info"));
        } finally {
            AppletHost.applet = null;
        }
        assertTrue(closed[0]);
    }

    @Test(timeout = 10000)
    public void printLinePrintsOnlyForItsCode() {
        // Code 0 prints nothing, while the code -44 prints the text as one line.
        assertEquals("", printed(() -> ConsoleLogger.printLine((byte)0, "text")));
        assertEquals("a text" + System.lineSeparator(),
                     printed(() -> ConsoleLogger.printLine((byte)-44, "a text")));
    }
}
