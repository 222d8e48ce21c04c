// Stand-in for Huawei AGConnect APMS's @Instrumented marker (library not served here): marks a
// class whose lifecycle calls were wrapped by the APMS build plugin. It carries no behaviour.
package com.huawei.agconnect.apms.instrument;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Instrumented {
}
