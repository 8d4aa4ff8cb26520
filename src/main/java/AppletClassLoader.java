import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.Hashtable;

class AppletClassLoader extends SecureLoaderBase {
    
    ///////////
    // fields
    
    // Number of times loadClass is called
    static int loadCount = 0;
    
    // Number of times reportError is called
    static int reportCount = 0;
    
    // Hashtable of class bytes waiting to be defined, indexed by class name
    Object pendingClassBytes;

    private static final String[] stringTable = {
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")) };
    
    
    ////////////////
    // constructor
    
    AppletClassLoader(int dummy) {
        super(dummy);
    }
    
    
    ///////////////
    // loadClass()
    
    // Checks if the named class is already loaded by the given loader.
    // If not, it loads and defines the class. The byte array containing
    // the class binary data is retrieved from a Hashtable object (field
    // 'pendingClassBytes') if the class name is found in it, or otherwise
    // loaded using the getResourceAsStream method of the loader's class
    // definer. The resource bytes are then decrypted into the class binary
    // which is passed to the class definer to create the class object.
    //
    // Returns the loaded class object or throws ClassNotFoundException 
    // if the class cannot be loaded.
    static final Class loadClass(LoaderRoot loader, String name, byte mode) 
                                 throws ClassNotFoundException 
    {
        int debug = LoaderRoot.debugFlag;
        
        try {
            loadCount += 1;
            // Check if the class is already loaded by this loader
            Class c = (Class)((Hashtable)((CachingLoaderBase)loader).
                                                        loadedClasses).get(name);
            if (mode != 99) {
                AppletClassLoader.reportError(false, null, null);
            }

            if (c != null) {
                return c;
            }
            
            // Try to find raw class binary data in the pendingClassBytes
            // hashtable, or otherwise load the resource through the
            // loader's class definer
            byte[] classBin = (byte[])((Hashtable)(((AppletClassLoader)loader).
                                                       pendingClassBytes)).get(name);
            if (classBin == null) {
                String resourceName = name.replace('.','/') + stringTable[3];

                InputStream stream = ((java.lang.ClassLoader)
                                                 (((ClassLoaderHolder)loader).definer)).
                                                  getResourceAsStream(resourceName);
                
                // Fall back to the definer's own lookup if no resource is available
               if (null == stream)
                    return ((ClassDefiner)
                       (((ClassLoaderHolder)loader).definer)).loadFallback((byte)114, name);
               
                byte resourceBuffer[] = new byte[5242880];
                int totalBytes = 0;

                try {
                    int bytesRead = stream.read(resourceBuffer, totalBytes, resourceBuffer.length - totalBytes);
                    boolean atEndOfStream = (bytesRead == -1);

                    while (!atEndOfStream) {
                        
                        totalBytes += bytesRead;
                        
                        // Read more bytes from the input stream
                        bytesRead = stream.read(resourceBuffer, totalBytes, 
                                                resourceBuffer.length - totalBytes);

                        atEndOfStream = (bytesRead == -1);

                        if (debug != 0)
                            break;
                    }
                } catch (IOException e) {
                } finally {
                    try {
                        stream.close();
                    } catch (IOException e) {
                    }
                }

                byte resourceBytes[] = new byte[totalBytes];
                System.arraycopy(resourceBuffer, 0, resourceBytes, 0, totalBytes);

                // Transform hidden binary data to correct binary
                try {
                    classBin = ClassDecryptor.
                                               decrypt(-25315, 
                                                resourceBytes, 
                                                ((LoaderRoot)
                                                 (((ConsoleLogger)loader).
                                                              keyContext)));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }

                if (debug != 0)
                    ((Hashtable)(((AppletClassLoader)loader).pendingClassBytes)).
                                                          remove(name);
            } else
                ((Hashtable)(((AppletClassLoader)loader).pendingClassBytes)).
                                                      remove(name);
            
            // Define the loaded class binary data into a class object
            if (classBin != null) {
                Class classDef = ((ClassDefiner)
                        (((ClassLoaderHolder)loader).definer)).define(0, name, 
                                                   classBin.length, 
                                                   -31499,
                                                   classBin, 
                                                (ProtectionDomain)(((SecureLoaderBase)loader).
                                                              protectionDomain));

                // Store loaded class in hashtable
                ((Hashtable)((CachingLoaderBase)loader).loadedClasses).
                                                     put(name, classDef);                

                return classDef;
            } else {
                return ((ClassDefiner)
                    (((ClassLoaderHolder)loader).definer)).loadFallback((byte)114, name);
            }
        } catch (RuntimeException e) {
            throw ClassDefiner.wrap(e, (new StringBuilder())
                              .append(stringTable[0]).append(loader != null ? stringTable[2] : stringTable[1])
                              .append(',').append(name != null ? stringTable[2] : stringTable[1]).
                              append(',').append(mode).append(')').toString());
        }
    }

    
    //////////////////
    // reportError()

    static final void reportError(boolean use, Throwable t, String info) {
        try {
            reportCount += 1;
            
            String errString = "";
            if (null != t)
                errString = StackTraceFormatter.formatStackTrace(use, t);
            
            if (null != info) {
                if (null != t)
                    errString += stringTable[14];
                
                errString += info;
            }
            
            // Cancel if use != true
            if (!use)
                return;
            
            ConsoleLogger.printLine((byte)-44, errString);
            String report = Rs2Applet.urlEncode(-8212, errString);
            
            if (null != AppletHost.applet) {
                String firstProperty = stringTable[7];
                String secondProperty = stringTable[10];

                try {
                    firstProperty = System.getProperty(stringTable[5]);
                    secondProperty = System.getProperty(stringTable[4]);
                } catch (Exception exception) {
                }
                
                URL reportURL =
                    new URL(AppletHost.applet.getCodeBase(),
                            (new StringBuilder())
                            .append(stringTable[8])
                            .append(ClassLoaderHolder.reportId * -263025907)
                            .append(stringTable[12])
                            .append(ClassDecryptor.reportCode * -1812820811)
                            .append(stringTable[11])
                            .append(
                            (null == Base64Decoder.sessionId
                             ? new StringBuilder().append("").
                                        append(ClassDecryptor.sessionNumber * -6389247251089805989L).toString()
                             : Rs2Applet.urlEncode(-8212, Base64Decoder.sessionId)))
                            .append(stringTable[9])
                            .append(Rs2Applet.urlEncode(-8212, firstProperty))
                            .append(stringTable[13])
                            .append(Rs2Applet.urlEncode(-8212, secondProperty))
                            .append(stringTable[6])
                            .append(report)
                            .toString());

                DataInputStream datainputstream = 
                        new DataInputStream(reportURL.openStream());
                try {
                    datainputstream.read();
                } finally {
                    datainputstream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static char[] decodeChars(String s) {
        char[] inChars = s.toCharArray();
        if (inChars.length == 1)
            inChars[0] ^= 36;
        return inChars;
    }

    private static String decodeString(char[] inChars) {
        char[] src = inChars;
        int len = src.length;
        char[] dest = src;
        for (int i = 0; i<len; i++) {
            switch(i % 5) {
                case 0: dest[i] = (char)(src[i] ^ 41); break;
                case 1: dest[i] = (char)(src[i] ^ 4); break;
                case 2: dest[i] = (char)(src[i] ^ 84); break;
                case 3: dest[i] = (char)(src[i] ^ 18); break;
                default: dest[i] = (char)(src[i] ^ 36); break;
            }
        }
        return new String(dest).intern();
    }

}
