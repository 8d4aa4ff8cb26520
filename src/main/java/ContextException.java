// ContextException wraps a Throwable together with a short text
//  description of the context where it occurred.
final class ContextException extends RuntimeException {

    //////////////////////
    // Field declarations
    
    // Context Exception attributes
    String description;
    Throwable cause;
    
    
    /////////////////
    // Constructor
    ContextException(Throwable t, String description) {
        this.cause = t;
        this.description = description;
        this.initCause(t); // Sets associated exception for this Exception
    } 
}
