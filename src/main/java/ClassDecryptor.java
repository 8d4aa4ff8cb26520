// Stand-in: the scheme that hides the class binaries is not part of this
//  source, so this class decodes nothing. decrypt() returns null and the
//  loader falls back to the definer's own lookup.
final class ClassDecryptor {

    //////////////////////
    // field declarations

    // Code sent with error reports
    static int reportCode;

    // Session number sent with error reports if no session ID is set
    static long sessionNumber;


    //////////////
    // decrypt()

    // Would turn hidden resource bytes into a class binary; returns null
    static byte[] decrypt(int dummy, byte[] data, LoaderRoot keyContext)
                          throws Exception
    {
        return null;
    }
}
