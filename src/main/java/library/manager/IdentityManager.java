package library.manager;

import library.base.bean.BaseLoginBean;

/**
 * The user's identity as an int, for screens that reload when it changes: IDENTITY_GUEST when no
 * one is logged in, IDENTITY_USER when a user is. getSavedIdentity returns the identity last read by
 * getCurrentIdentity, or -1 when it has not been read yet in this process.
 */
public class IdentityManager {

    private static final int IDENTITY_GUEST = 0;
    private static final int IDENTITY_USER = 1;

    private static volatile int savedIdentity = -1;

    private IdentityManager() {
    }

    public static int getCurrentIdentity() {
        int identity = BaseLoginBean.isLogin() ? IDENTITY_USER : IDENTITY_GUEST;
        savedIdentity = identity;
        return identity;
    }

    public static int getSavedIdentity() {
        return savedIdentity;
    }
}
