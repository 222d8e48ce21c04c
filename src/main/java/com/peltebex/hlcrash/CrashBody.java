/*
 * Holds the crash report settings: which lines a report includes, user and channel labels, free
 * text, a link, the upload URL and an on/off switch. Values are set through chained setters on the
 * nested Builder, and build() copies them into a CrashBody. CrashHandler, in the same package,
 * reads the protected fields directly. CrashHandler.init takes the object, buildCrashReport checks
 * its flags and strings line by line when an uncaught exception arrives, and uploadSavedCrashInfo
 * reads its enabled flag and upload URL.
 */
package com.peltebex.hlcrash;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

/**
 * 崩溃报告配置：报告中包含哪些信息及上报地址
 */
public class CrashBody {

    /**
     * Keeps the builder this config came from, so a caller can get it back through getBuilder,
     * change a setting and pass a newly built CrashBody to CrashHandler.init again.
     */
    protected CrashBody.Builder builder;
    protected boolean includeSystemEnv;
    protected boolean includePackageName;
    protected boolean includeAppName;
    protected boolean includeAppVersion;
    protected boolean includeDeviceModel;
    protected boolean includeOsVersion;
    protected boolean includeTime;
    protected boolean productionApi;
    protected boolean productionBuild;
    protected String channel;
    protected boolean includeExceptionInfo;
    protected String buglyUrl;
    protected String userId;
    protected String userAccount;
    protected String accountNickname;
    protected String uploadUrl;
    /**
     * This is the same StringBuffer object given to setExtra, not a copy, so text appended to it
     * later also shows up in reports written afterwards.
     */
    protected StringBuffer extra;
    /**
     * When false, CrashHandler.init stores the config but installs no handler, and
     * uploadSavedCrashInfo sends nothing.
     */
    protected boolean enabled;

    /**
     * Copies the builder's values once, so later setter calls on that builder don't change this
     * object, apart from appends to the shared extra buffer.
     */
    public CrashBody(CrashBody.Builder builder) {
        this.builder = builder;
        this.enabled = builder.enabled;
        this.includeExceptionInfo = builder.includeExceptionInfo;
        this.buglyUrl = builder.buglyUrl;
        this.uploadUrl = builder.uploadUrl;
        this.includeSystemEnv = builder.includeSystemEnv;
        this.includeAppName = builder.includeAppName;
        this.includePackageName = builder.includePackageName;
        this.includeAppVersion = builder.includeAppVersion;
        this.productionApi = builder.productionApi;
        this.productionBuild = builder.productionBuild;
        this.includeTime = builder.includeTime;
        this.includeOsVersion = builder.includeOsVersion;
        this.includeDeviceModel = builder.includeDeviceModel;
        this.channel = builder.channel;
        this.userId = builder.userId;
        this.userAccount = builder.userAccount;
        this.accountNickname = builder.accountNickname;
        this.extra = builder.extra;
    }

    public CrashBody.Builder getBuilder() {
        return builder;
    }

    /**
     * Every flag starts false and every string null. By default a report holds only the API and
     * build environment lines, which CrashHandler always writes. Each setter returns this for
     * chaining.
     */
    public static class Builder {

        private final Context context;
        private boolean includeSystemEnv;
        private boolean includePackageName;
        private boolean includeAppName;
        private boolean includeAppVersion;
        private boolean includeDeviceModel;
        private boolean includeOsVersion;
        private boolean includeTime;
        private boolean includeDebugInfo;
        private boolean productionApi;
        private boolean productionBuild;
        private String channel;
        private boolean includeExceptionInfo;
        private String buglyUrl;
        private String userId;
        private String userAccount;
        private String accountNickname;
        private String uploadUrl;
        private StringBuffer extra;
        private boolean enabled;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        /**
         * Must be set to true explicitly; otherwise CrashHandler.init returns before installing
         * the handler.
         */
        public CrashBody.Builder setEnabled(@NonNull boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * True selects the label 正式 after the API environment heading, false selects 测试;
         * setProductionBuild works the same way for the build line.
         */
        public CrashBody.Builder setProductionApi(@NonNull boolean productionApi) {
            this.productionApi = productionApi;
            return this;
        }

        public CrashBody.Builder setProductionBuild(@NonNull boolean productionBuild) {
            this.productionBuild = productionBuild;
            return this;
        }

        public CrashBody.Builder setIncludeAppName(@NonNull boolean includeAppName) {
            this.includeAppName = includeAppName;
            return this;
        }

        public CrashBody.Builder setIncludePackageName(@NonNull boolean includePackageName) {
            this.includePackageName = includePackageName;
            return this;
        }

        public CrashBody.Builder setUserAccount(@NonNull String userAccount) {
            this.userAccount = userAccount;
            return this;
        }

        /**
         * A null or empty URL makes uploadSavedCrashInfo return without posting, so the saved
         * report stays in place.
         */
        public CrashBody.Builder setUploadUrl(@NonNull String uploadUrl) {
            this.uploadUrl = uploadUrl;
            return this;
        }

        public CrashBody.Builder setIncludeSystemEnv(@NonNull boolean includeSystemEnv) {
            this.includeSystemEnv = includeSystemEnv;
            return this;
        }

        public CrashBody.Builder setIncludeDeviceModel(@NonNull boolean includeDeviceModel) {
            this.includeDeviceModel = includeDeviceModel;
            return this;
        }

        public CrashBody.Builder setIncludeOsVersion(@NonNull boolean includeOsVersion) {
            this.includeOsVersion = includeOsVersion;
            return this;
        }

        public CrashBody.Builder setIncludeExceptionInfo(@NonNull boolean includeExceptionInfo) {
            this.includeExceptionInfo = includeExceptionInfo;
            return this;
        }

        public CrashBody.Builder setIncludeDebugInfo(@NonNull boolean includeDebugInfo) {
            this.includeDebugInfo = includeDebugInfo;
            return this;
        }

        public CrashBody.Builder setIncludeTime(@NonNull boolean includeTime) {
            this.includeTime = includeTime;
            return this;
        }

        public CrashBody.Builder setExtra(@NonNull StringBuffer extra) {
            this.extra = extra;
            return this;
        }

        /**
         * A null or empty value leaves the channel line out of the report; the same holds for
         * setUserId, setUserAccount, setAccountNickname and setBuglyUrl.
         */
        public CrashBody.Builder setChannel(@NonNull String channel) {
            this.channel = channel;
            return this;
        }

        public CrashBody.Builder setUserId(@NonNull String userId) {
            this.userId = userId;
            return this;
        }

        public CrashBody.Builder setAccountNickname(@NonNull String accountNickname) {
            this.accountNickname = accountNickname;
            return this;
        }

        public CrashBody.Builder setIncludeAppVersion(@NonNull boolean includeAppVersion) {
            this.includeAppVersion = includeAppVersion;
            return this;
        }

        public CrashBody.Builder setBuglyUrl(@NonNull String buglyUrl) {
            this.buglyUrl = buglyUrl;
            return this;
        }

        /**
         * Each call returns a new CrashBody, so configs built from one builder share only the
         * extra buffer.
         */
        @UiThread
        public CrashBody build() {
            return new CrashBody(this);
        }
    }
}
