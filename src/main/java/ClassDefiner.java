import java.security.ProtectionDomain;

// ClassDefiner is the java.lang.ClassLoader of a loader: it defines the
//  loader's classes and routes every class lookup through the loader
class ClassDefiner extends ClassLoader {

    //////////////////////
    // field declarations

    // The loader whose classes this definer defines
    LoaderRoot loader;


    /////////////////
    // constructor
    ClassDefiner(LoaderRoot loader) {
        // The parent is the loader of ClassDefiner itself, and loadFallback asks it first.
        super(ClassDefiner.class.getClassLoader());
        this.loader = loader;
    }


    ///////////////
    // loadClass()

    // Looks the class up through the loader, so that the classes defined
    // here resolve their own references through the same loader
    protected Class loadClass(String name, boolean resolve)
                              throws ClassNotFoundException
    {
        // The JVM calls this when it resolves references from classes defined here. This is how
        // PendingChild finds PendingParent in the loader's pending table.
        return AppletClassLoader.loadClass(loader, name, (byte)99);
    }


    //////////////////
    // loadFallback()

    // The definer's own lookup: asks the parent first, then itself.
    // Throws ClassNotFoundException if nobody has the class.
    Class loadFallback(byte dummy, String name) throws ClassNotFoundException {
        // This must call super: calling loadClass here would go back through the loader and could
        // recurse.
        return super.loadClass(name, false);
    }


    ////////////
    // define()

    // Defines a class from 'length' bytes of 'bytes' at 'offset'
    Class define(int offset, String name, int length, int dummy,
                 byte[] bytes, ProtectionDomain domain)
    {
        // Defining a name this definer already defined throws LinkageError, and bad bytes throw
        // ClassFormatError.
        return defineClass(name, bytes, offset, length, domain);
    }


    //////////
    // wrap()

    // Returns a ContextException for 't' with the given description, or
    // appends the description to 't' if it already is one
    static ContextException wrap(Throwable t, String description) {
        // Appending keeps one exception and its first cause across nested layers. For example,
        // "first" and then "second" gives "first second".
        if (t instanceof ContextException) {
            ContextException e = (ContextException)t;
            e.description += ' ' + description;
            return e;
        }
        return new ContextException(t, description);
    }
}
