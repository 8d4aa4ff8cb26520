import java.applet.Applet;
import java.util.Hashtable;

// AppletHost holds the running applet and creates the loaders
final class AppletHost {

    //////////////////////
    // field declarations

    // The running applet; error reports go to its code base
    static Applet applet;


    ////////////////////
    // createLoader()

    // Returns a ready loader with empty tables and its own class definer.
    // If 'secure' is true, its classes get the protection domain of this
    // code. The key belongs to the hiding scheme and is not used here.
    static LoaderRoot createLoader(CachingLoaderBase keyContext, String key,
                                   boolean secure)
    {
        // The number goes to AppletClassLoader unchanged. Both tables must exist before the first
        // lookup reaches this loader.
        ClassLoaderHolder loader = new ClassLoaderHolder(-81);
        loader.loadedClasses = new Hashtable();
        loader.pendingClassBytes = new Hashtable();
        // The definer sends its lookups back through this loader, so the two refer to each other.
        loader.definer = new ClassDefiner(loader);
        loader.keyContext = keyContext;
        if (secure)
            loader.protectionDomain = AppletHost.class.getProtectionDomain();
        return loader;
    }
}
