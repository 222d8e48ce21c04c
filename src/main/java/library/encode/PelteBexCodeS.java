/*
 * Signs strings through native code that is loaded once when the class initializes, exposed as a
 * lazily created single instance that serves as the Signer. sign, encode and encodeW all end in
 * the same native call and log the input on the way.
 */
package library.encode;

import com.peltebex.hlokhttp.encrypt.Signer;

import common.util.log.LogUtils;

public class PelteBexCodeS implements Signer {

    static {
        System.loadLibrary("halobearcodes");
    }

    private static PelteBexCodeS instance;

    private PelteBexCodeS() {

    }

    private native String sencode(String data);

    private native String sencode_w(String data);


    /**
     * Creates the instance on the first call; because the method is synchronized, concurrent first
     * calls get the same object.
     */
    public static synchronized PelteBexCodeS getInstance() {
        if (instance == null) {
            synchronized (PelteBexCodeS.class) {
                if (instance == null) {
                    instance = new PelteBexCodeS();
                }
            }
        }
        return instance;
    }

    /**
     * Logs the input and then delegates to encodeW, which logs it again.
     */
    public String encode(String params) {
        LogUtils.d("native_encode", params);
        return "" + encodeW(params);
    }

    /**
     * Concatenating with "" turns a null native result into the text "null" rather than returning
     * null.
     */
    public String encodeW(String params) {
        LogUtils.d("native_encode", params);
        return "" + sencode_w(params);
    }

    @Override
    public String sign(String params) {
        return encode(params);
    }
}
