/*
 * Follows the same pattern with a separate native library: one lazily created instance whose sign
 * and encode log the string and then pass it to a single native routine.
 */
package library.encode;

import com.peltebex.hlokhttp.encrypt.Signer;

import common.util.log.LogUtils;

public class PelteBexProposalCode implements Signer {

    static {
        System.loadLibrary("halobearproposalcode");
    }

    private static PelteBexProposalCode instance;

    private PelteBexProposalCode() {

    }

    private native String sencode(String data);

    public static synchronized PelteBexProposalCode getInstance() {
        if (instance == null) {
            synchronized (PelteBexProposalCode.class) {
                if (instance == null) {
                    instance = new PelteBexProposalCode();
                }
            }
        }
        return instance;
    }

    /**
     * Concatenating with "" makes a null native result come back as the string "null".
     */
    public String encode(String params) {
        LogUtils.d("native_encode", params);
        return "" + sencode(params);
    }

    @Override
    public String sign(String params) {
        return encode(params);
    }
}
