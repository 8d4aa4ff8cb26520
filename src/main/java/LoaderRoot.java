// LoaderRoot is the base class of the loader hierarchy
class LoaderRoot {

    /**
     * The argument is ignored; subclass constructors pass their own value up this chain.
     */
    LoaderRoot(int dummy) {}
    
    static LoaderRoot defaultLoader;
    static LoaderRoot fallbackLoader;
    /**
     * Read by the other loader classes; any nonzero value makes their read and scan loops stop
     * after one pass.
     */
    public static int debugFlag;
    
    static {
    	// Both loaders are built once, at class initialization, each around a fresh
    	// CachingLoaderBase.
    	LoaderRoot.defaultLoader =
    		  AppletHost.createLoader(new CachingLoaderBase(-81), 
    			       decodeString(decodeChars("")), 
    			       true);
    	LoaderRoot.fallbackLoader =
    		  AppletHost.createLoader(new CachingLoaderBase(-81), 
    			       decodeString(decodeChars("")), 
    			       true);
    }

    /**
     * Only a one-character input is pre-XORed with 91.
     */
    private static char[] decodeChars(String s) {
        char[] inChars = s.toCharArray();
        if (inChars.length == 1)
            inChars[0] ^= 91;
        return inChars;
    }

    /**
     * The key repeats every five characters, so index 5 reuses index 0's key; the input array is
     * overwritten in place.
     */
    private static String decodeString(char[] inChars) {
        char[] src = inChars;
        int len = src.length;
        char[] dest = src;
        for (int i = 0; i<len; i++) {
            switch(i % 5) {
                case 0: dest[i] = (char)(src[i] ^ 35); break;
                case 1: dest[i] = (char)(src[i] ^ 17); break;
                case 2: dest[i] = (char)(src[i] ^ 123); break;
                case 3: dest[i] = (char)(src[i] ^ 81); break;
                default: dest[i] = (char)(src[i] ^ 91); break;
            }
        }
        return new String(dest).intern();
    }
    
}
