// Base64Decoder contains methods for handling base64 conversion.
final class Base64Decoder {

    // Session ID sent with error reports, if set
    static String sessionId;
    
    // Number of times decodeChar is called
    static int accessCount = 0;

    //////////////////////////////////
    // decodeString string constants
    
    private static final String errorPrefix = decodeString(decodeChars(""));
    
    
    //////////////
    // decodeChar

    // Converts a single base64 character to a six-bit integer using the
    //  look-up table 'base64Lookup'.
    // Returns the table value, or -1 if the character lies outside the
    // table.
    static final int decodeChar(byte b, char ch) {
        try {
            accessCount += 1;
        
            // Method-specific variables
            int x = 0;
        
            // Check arguments
            x = -96 / ((85 - b) / 41);
        
            // Check lookup table index
            if (0 > ch || ch >= ConsoleLogger.base64Lookup.length) {
                return -1;
            } else {
                return ConsoleLogger.base64Lookup[ch];
            }
        } catch (RuntimeException e) {
            throw ClassDefiner.wrap(e, (new StringBuilder())
                              .append(errorPrefix).append(b).append(',').append(ch).append(')').
                              toString());
        }
    }   

    private static char[] decodeChars(String s) {
        char[] inChars = s.toCharArray();
        if (inChars.length == 1)
            inChars[0] ^= 5;
        return inChars;
    }

    private static String decodeString(char[] inChars) {
        char[] src = inChars;
        int len = src.length;
        char[] dest = src;
        for (int i = 0; i<len; i++) {
            switch(i % 5) {
                case 0: dest[i] = (char)(src[i] ^ 90); break;
                case 1: dest[i] = (char)(src[i] ^ 45); break;
                case 2: dest[i] = (char)(src[i] ^ 106); break;
                case 3: dest[i] = (char)(src[i] ^ 62); break;
                default: dest[i] = (char)(src[i] ^ 5); break;
            }
        }
        return new String(dest).intern();
    }
}
