// Stand-in for the host that runs applets (a browser's plug-in or an
//  applet viewer): shows Rs2Applet in a window with the code base and the
//  parameters given on the command line.
//  Usage: AppletViewer codeBase [name=value ...]
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class AppletViewer {

    public static void main(String[] args) throws Exception {
        URL codeBase = new URL(args[0]);
        Map<String, String> parameters = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            parameters.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }

        Rs2Applet applet = new Rs2Applet();
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return codeBase; }
            public URL getCodeBase() { return codeBase; }
            public String getParameter(String name) { return parameters.get(name); }
            // This stub gives a null context, whereas a browser plug-in or the JDK applet viewer
            // gives the applet one.
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) {}
        });

        Frame frame = new Frame("AppletViewer");
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) { System.exit(0); }
        });
        frame.add(applet);
        frame.setSize(640, 480);
        frame.setVisible(true);
        applet.init();
        applet.start();
    }
}
