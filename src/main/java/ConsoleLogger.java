//  ConsoleLogger contains a function for logging messages
class ConsoleLogger extends CachingLoaderBase {

    // base64Lookup is a conversion table for base64 characters
    static int[] base64Lookup;

    // Number of times printLine is called
    static int logCount = 0;
    
    // Key context passed to the class decryptor
    Object keyContext;

    private static final String[] stringTable = {
        decodeString(decodeChars("")),
        decodeString(decodeChars("")) };

    static {
        base64Lookup = new int[128];
        for (int i = 0; i < base64Lookup.length; i++) 
                                       base64Lookup[i] = -1;
        
        for (int i = 'A'; i <= 'Z'; i++) 
                        base64Lookup[i] = (i - 'A');
        for (int i = 'a'; i <= 'z'; i++) 
                        base64Lookup[i] = (26 + i - 'a');
        for (int i = '0'; i <= '9'; i++) 
                        base64Lookup[i] = (52 + i - '0');
        
        // Standard base64 characters by character code:
        base64Lookup['+'] = 62;
        base64Lookup['/'] = 63;
        // On-the-fly modified base64 characters:
        base64Lookup['*'] = 62;  // '+'
        base64Lookup['-'] = 63;  // '/'            
    }  

    
    //////////////////
    // constructor
    ConsoleLogger(int dummy) {
        super(dummy);   
    }

    
    //////////////////
    // printLine()
    
    // Prints a text string with a prefix, replacing each occurrence of a
    // marker string with a line break. Prints nothing unless b is -44.
    static final void printLine(byte b, String text) {
    
        int debug = LoaderRoot.debugFlag;
        
        try {
            logCount += 1;
            
            if (b != -44)
                return;
            
            String chomped = text;
            String line = "\n";
            String marker = stringTable[1];
            int breakpoint = chomped.indexOf(marker);
            while (-1 != breakpoint && marker.length() > 0) {
                chomped = chomped.substring(0, breakpoint) + line +
                          chomped.substring(breakpoint + marker.length());
                breakpoint = chomped.indexOf(marker, breakpoint + line.length());
                
                if (debug != 0)
                   break;
            }
            
            System.out.println(stringTable[0] + chomped);
        } catch (RuntimeException e) {
            throw e;
        }
    }

    private static char[] decodeChars(String s) {
        char[] inChars = s.toCharArray();
        if (inChars.length == 1)
            inChars[0] ^= 14;
        return inChars;
    }

    private static String decodeString(char[] inChars) {
        char[] src = inChars;
        int len = src.length;
        char[] dest = src;
        for (int i = 0; i<len; i++) {
            switch(i % 5) {
                case 0: dest[i] = (char)(src[i] ^ 10); break;
                case 1: dest[i] = (char)(src[i] ^ 58); break;
                case 2: dest[i] = (char)(src[i] ^ 60); break;
                case 3: dest[i] = (char)(src[i] ^ 6); break;
                default: dest[i] = (char)(src[i] ^ 14); break;
            }
        }
        return new String(dest).intern();
    }

}
