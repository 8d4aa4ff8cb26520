import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

final class StackTraceFormatter {

    ///////////////////////
    // class fields
    
    // Number of times formatStackTrace() is called
    static int formatCount = 0;
    
    private static char[] base64Alphabet;
    
    
    //////////////////////////////////
    // decodeString string constants
    
    // Constants
    private static final String[] stringTable = {
        decodeString(decodeChars("")), 
        decodeString(decodeChars("")),
        decodeString(decodeChars("")) };
    
    
    //////////////////////
    // static constructor
    static {
        // Build complete Base64 character set
        base64Alphabet = new char[64];
        for (int i = 0; i < 26; i++) 
                base64Alphabet[i] = (char)('A' + i);
        for (int i = 26; i < 52;i++) 
                base64Alphabet[i] = (char)('a' + i - 26);
        for (int i = 52; i < 62; i++) 
                base64Alphabet[i] = (char)('0' + i - 52);
        
        base64Alphabet[62] = '*';
        base64Alphabet[63] = '-';
    }
    
    
    //////////////////////////
    // formatStackTrace
    
    // Returns the stack trace from 'throwable' condensed into a String
    static final String formatStackTrace(boolean use, Throwable throwable)
                                        throws IOException 
    {
        int debug = LoaderRoot.debugFlag;
        
        try {
            // Increment call counter
            formatCount += 1;

            // Determine if a description should be prepended to the call stack
            String prefixString = "";
            if (throwable instanceof ContextException) {
                // Use the wrapped exception's stack trace instead of the
                // ContextException itself
                ContextException contextException = (ContextException)throwable;

                // Use associated and nested exception
                throwable = contextException.cause;
                // Construct a prefix with a text description
                prefixString =  contextException.description + stringTable[1];

                if (debug != 0) {
                    Rs2Applet.toggleState = !Rs2Applet.toggleState;
                    prefixString = "";
                }
            }

            StringWriter stringw = new StringWriter();
            PrintWriter printw   = new PrintWriter(stringw);

            // Write current exception stack into printWriter
            throwable.printStackTrace(printw);
            printw.close();

            if (!use)
                base64Alphabet = null;

            // Construct a BufferedReader from a StringReader
            BufferedReader bufferedr = new BufferedReader(new StringReader(stringw.toString()));
            // Read first line
            String firstline = bufferedr.readLine();

            // Loop through all call stack lines and append the called name
            // of each, plus the marked part inside the parentheses if present
            String line = null;
            do {
                // Read one line
                line = bufferedr.readLine();

                if (line == null && debug == 0)
                    break;

                // Find Opening parenthesis if present
                int openParen  = line.indexOf('(');
                // Find Closing parenthesis if present
                int closeParen = line.indexOf(')', openParen+1);

                // Take the part of the line before the opening parenthesis
                String beforeParen = line;
                if (-1 == openParen) {
                    if (debug != 0)
                        beforeParen = line.substring(0, openParen);
                } else
                    beforeParen = line.substring(0, openParen);

                // Keep only the last word after any space or tab
                String trimmed = beforeParen.trim();
                int spacePos = trimmed.lastIndexOf(' ');
                String lastpart = trimmed.substring(1+spacePos);
                int tabPos = lastpart.lastIndexOf('\t');
                String calledName = lastpart.substring(1+tabPos);
                prefixString += calledName;            

                // If both parentheses exist and the marker string occurs
                // after the opening one, append the text starting 5
                // characters past the marker up to the closing parenthesis,
                // if that start is not past it
                if (-1 != openParen && -1 != closeParen) {
                    int markerPos = line.indexOf(stringTable[0], openParen);
                    if (0 <= markerPos && markerPos + 5 <= closeParen) {
                        int cutpos = markerPos + 5;
                        prefixString += line.substring(cutpos, closeParen);
                    }
                }

                // Separate entries with a space
                prefixString += ' ';

                if (debug == 0)
                    continue;
                break;
            } while (true);
            
            // Append the first line of the stack trace
            prefixString = prefixString + stringTable[2] +
                           firstline;

            return prefixString;
        } catch (RuntimeException exception) {
            throw exception;
        }
    }
    
    private static char[] decodeChars(String str) {
        char[] inChars = str.toCharArray();
        if (inChars.length == 1)
            inChars[0] ^= 37;
        return inChars;
    }
    
    private static String decodeString(char[] inChars) {
        char[] src = inChars;
        int len = src.length;
        char[] dest = src;
        for (int i = 0; i < len; i++) {
            switch(i % 5) {
                case 0: dest[i] = (char)(src[i] ^ 81); break;
                case 1: dest[i] = (char)(src[i] ^ 52); break;
                case 2: dest[i] = (char)(src[i] ^ 70); break;
                case 3: dest[i] = (char)(src[i] ^ 69); break;
                default: dest[i] = (char)(src[i] ^ 37); break;
            }
        }
        return new String(dest).intern();
    }
}
