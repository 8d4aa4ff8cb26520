import java.applet.Applet;
import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

// Rs2Applet is the applet that the host starts: it loads the main applet
//  through the loaders and runs it inside itself, as its stub
public final class Rs2Applet extends Applet implements AppletStub {

    //////////////////////
    // field declarations

    // Flipped by StackTraceFormatter in debug mode
    static boolean toggleState;


    ////////////
    // init()

    // Loads the applet class named by the parameter 'main' through the
    // default loader, or else the fallback loader, and starts it here.
    // Any error is reported.
    public void init() {
        String name = null;
        try {
            // This is set first so that the report in the catch can reach the code base even if
            // loading fails.
            AppletHost.applet = this;
            name = getParameter("main");
            Class c;
            // Any Throwable from the default loader leads to the fallback. Only an error from the
            // fallback is reported.
            try {
                c = AppletClassLoader.loadClass(LoaderRoot.defaultLoader, name, (byte)99);
            } catch (Throwable t) {
                c = AppletClassLoader.loadClass(LoaderRoot.fallbackLoader, name, (byte)99);
            }
            // The class needs a no-argument constructor. A class that is not an Applet throws
            // ClassCastException, which is reported.
            Applet main = (Applet)c.getDeclaredConstructor().newInstance();
            // The stub is set before init, so the main applet's parameters and code base come
            // through this applet.
            main.setStub(this);
            setLayout(new BorderLayout());
            add(main);
            validate();
            main.init();
            main.start();
        } catch (Throwable t) {
            AppletClassLoader.reportError(true, t, name);
        }
    }


    ////////////////////
    // appletResize()

    // Resizes this applet when the applet it runs asks to be resized
    public void appletResize(int width, int height) {
        // This only resizes this applet; the host decides through its own stub.
        resize(width, height);
    }


    /////////////////
    // urlEncode()

    // Returns the text URL-encoded as UTF-8
    static String urlEncode(int dummy, String text) {
        // Spaces become '+', and other characters become UTF-8 %XX. For example, "a b&c=d/é" gives
        // "a+b%26c%3Dd%2F%C3%A9".
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }
}
