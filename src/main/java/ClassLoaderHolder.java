// ClassLoaderHolder is the bottom of the loader hierarchy: it holds the
//  class definer of the loader
class ClassLoaderHolder extends AppletClassLoader {

    //////////////////////
    // field declarations

    // Identifier sent with error reports
    static int reportId;

    // Class definer (a ClassDefiner) that defines the classes of this loader
    Object definer;


    /////////////////
    // constructor
    ClassLoaderHolder(int dummy) {
        // The number is passed on unchanged; createLoader gives -81.
        super(dummy);
    }
}
