/*
 * Activity that takes all of its share-callback handling from the Umeng DingCallBack base class.
 * It adds only AppGallery Connect APMS timing around its create, restart, resume and start
 * callbacks.
 */
package com.peltebex.weddingheadlines.ddshare;

import android.os.Bundle;

import com.huawei.agconnect.apms.instrument.AppInstrumentation;
import com.huawei.agconnect.apms.instrument.Instrumented;
import com.huawei.agconnect.apms.instrument.TraceManager;
import com.umeng.socialize.media.DingCallBack;

@Instrumented
public class DDShareActivity extends DingCallBack {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The trace starts before super.onCreate, so the base class's setup time falls inside the
        // measured span, and onActivityCreateEnd closes it.
        TraceManager.startActivityTrace(DDShareActivity.class.getName());
        super.onCreate(savedInstanceState);
        AppInstrumentation.onActivityCreateEnd();
    }

    @Override
    protected void onRestart() {
        // Each Begin/End pair wraps only the super call, so just the framework and base-class work
        // for that callback is timed.
        AppInstrumentation.onActivityRestartBegin(DDShareActivity.class.getName());
        super.onRestart();
        AppInstrumentation.onActivityRestartEnd();
    }

    @Override
    protected void onResume() {
        AppInstrumentation.onActivityResumeBegin(DDShareActivity.class.getName());
        super.onResume();
        AppInstrumentation.onActivityResumeEnd();
    }

    @Override
    protected void onStart() {
        AppInstrumentation.onActivityStartBegin(DDShareActivity.class.getName());
        super.onStart();
        AppInstrumentation.onActivityStartEnd();
    }
}
