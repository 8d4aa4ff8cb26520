// SecureLoaderBase is derived from ConsoleLogger to provide access to
//  security attributes
class SecureLoaderBase extends ConsoleLogger {

    //////////////////////
    // field declarations
    
    // Protection domain given to the classes that are defined
    Object protectionDomain;
    
    /////////////////
    // constructor
    SecureLoaderBase(int dummy) {
        super(dummy);
    }      
    
}
