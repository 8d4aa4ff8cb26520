class CachingLoaderBase extends LoaderRoot {

    //////////////////////
    // Fields
    
    Object loadedClasses; // Cache for loaded classes indexed by class name
    
    
    /////////////////
    // Constructor
    CachingLoaderBase(int dummy) {
        super(dummy);
    }
}
