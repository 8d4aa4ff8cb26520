/*
 * Drives class loading through the default and fallback loaders and through a fresh loader from
 * AppletHost.createLoader. Pending bytes become classes of the loader's definer, and unknown names
 * fall back to the definer's own lookup. The resource stream is closed after a lookup. It also
 * checks how ClassDefiner.wrap merges descriptions and the values Base64Decoder.decodeChar
 * returns. The first test changes the tables of the shared default loader, so later lookups there
 * find PendingChild already defined.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import org.junit.Test;

// Loading classes through the loaders that LoaderRoot creates
public class LoaderTest {

    private static byte[] classBytes(String name) throws IOException {
        try (InputStream in = LoaderTest.class.getResourceAsStream("/" + name + ".class")) {
            // Reads the compiled class file from the test classpath; a missing resource leaves
            // 'in' null, and this line then throws NullPointerException.
            return in.readAllBytes();
        }
    }

    @Test
    public void definesPendingClassesThroughTheDefiner() throws Exception {
        ClassLoaderHolder loader = (ClassLoaderHolder)LoaderRoot.defaultLoader;
        Hashtable pending = (Hashtable)loader.pendingClassBytes;
        // Both classes are pending because defining PendingChild needs its superclass, which the
        // definer resolves through the same loader.
        pending.put("PendingChild", classBytes("PendingChild"));
        pending.put("PendingParent", classBytes("PendingParent"));

        Class c = AppletClassLoader.loadClass(loader, "PendingChild", (byte)99);

        // A distinct Class object shows that the bytes were defined anew rather than taken from
        // the test's own class loader.
        assertNotSame(PendingChild.class, c);
        assertSame(loader.definer, c.getClassLoader());
        assertSame(loader.protectionDomain, c.getProtectionDomain());
        assertSame(loader.definer, c.getSuperclass().getClassLoader());
        assertEquals("PendingParent", c.getSuperclass().getName());
        // Defining uses up the pending entries: both names are gone after one lookup.
        assertTrue(pending.isEmpty());
        // A second lookup, here with a different byte argument, returns the very same class
        // instead of defining it again.
        assertSame(c, AppletClassLoader.loadClass(loader, "PendingChild", (byte)0));
    }

    @Test
    public void fallsBackToTheDefinersOwnLookup() throws Exception {
        // A name with no pending bytes goes to the definer's parent first, so a system class comes
        // back as the JVM's own String.
        assertSame(String.class,
                   AppletClassLoader.loadClass(LoaderRoot.fallbackLoader, "java.lang.String", (byte)99));
        try {
            AppletClassLoader.loadClass(LoaderRoot.fallbackLoader, "NoSuchClass", (byte)99);
            fail();
        } catch (ClassNotFoundException expected) {
        }
        // A null name does not end in ClassNotFoundException; the test expects the
        // NullPointerException wrapped in a ContextException.
        try {
            AppletClassLoader.loadClass(LoaderRoot.fallbackLoader, null, (byte)99);
            fail();
        } catch (ContextException expected) {
            assertTrue(expected.cause instanceof NullPointerException);
        }
    }

    @Test
    public void closesTheResourceStream() throws Exception {
        ClassLoaderHolder loader = (ClassLoaderHolder)AppletHost.createLoader(null, null, false);
        boolean[] closed = { false };
        // The overridden resource lookup feeds two bytes that make no class; the lookup must still
        // end at String and close the stream.
        loader.definer = new ClassDefiner(loader) {
            public InputStream getResourceAsStream(String name) {
                return new ByteArrayInputStream(new byte[] { 1, 2 }) {
                    public void close() { closed[0] = true; }
                };
            }
        };

        assertSame(String.class, AppletClassLoader.loadClass(loader, "java.lang.String", (byte)99));
        assertTrue(closed[0]);
    }

    @Test
    public void wrapAppendsToAContextException() {
        IOException io = new IOException();
        // A plain throwable gets a new ContextException that keeps it as the cause.
        ContextException e = ClassDefiner.wrap(io, "first");
        assertSame(io, e.cause);
        assertEquals("first", e.description);

        // Wrapping an existing ContextException returns the same object and appends the
        // description after a space.
        assertSame(e, ClassDefiner.wrap(e, "second"));
        assertEquals("first second", e.description);
    }

    @Test
    public void decodesBase64Characters() {
        String chars = "AZaz09*-~\u00e9";
        // Expected results by position: A and Z give 0 and 25, a and z give 26 and 51, 0 and 9
        // give 52 and 61, '*' gives 62, '-' gives 63, and '~' and a non-ASCII letter give -1.
        int[] values = { 0, 25, 26, 51, 52, 61, 62, 63, -1, -1 };
        for (int i = 0; i < chars.length(); i++)
            assertEquals(values[i], Base64Decoder.decodeChar((byte)0, chars.charAt(i)));
        try {
            Base64Decoder.decodeChar((byte)50, 'A');
            fail();
        } catch (ContextException expected) {
            // The failure's description ends with the arguments of the call, here 50 and A.
            assertTrue(expected.description.endsWith("50,A)"));
        }
    }
}

// Classes defined from pending bytes: the child's superclass is pending too
class PendingParent {
}

class PendingChild extends PendingParent {
}
