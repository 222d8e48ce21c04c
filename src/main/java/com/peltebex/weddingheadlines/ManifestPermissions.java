/*
 * Holds package-qualified permission names as compile-time string constants, so that code can
 * refer to them without repeating the literals.
 */
package com.peltebex.weddingheadlines;

public final class ManifestPermissions {
    /**
     * Each value begins with this package's name. If the package is renamed, these strings must be
     * updated to match, because nothing derives them.
     */
    public static final class PushPermissions {
        public static final String jpushMessagePermission = "com.peltebex.weddingheadlines.permission.JPUSH_MESSAGE";
        public static final String mipushReceivePermission = "com.peltebex.weddingheadlines.permission.MIPUSH_RECEIVE";
        public static final String c2dMessagePermission = "com.peltebex.weddingheadlines.permission.C2D_MESSAGE";
        public static final String andpermissionBridgePermission = "com.peltebex.weddingheadlines.andpermission.bridge";
        public static final String processPushMsgPermission = "com.peltebex.weddingheadlines.permission.PROCESS_PUSH_MSG";
        public static final String pushProviderPermission = "com.peltebex.weddingheadlines.permission.PUSH_PROVIDER";
        public static final String pushWriteProviderPermission = "com.peltebex.weddingheadlines.permission.PUSH_WRITE_PROVIDER";
    }
}
