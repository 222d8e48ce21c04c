/*
 * Collects a feedback message and an optional phone number, checks them locally, and posts them to
 * the feedback endpoint. A click on the submit view runs submitFeedback, which shows a transparent
 * dialog before sending. The reply arrives in onRequestSuccess or onRequestFailed and is matched
 * there by the REQUEST_DATA_SUBMIT id. On a success code the screen closes and shows the server's
 * message. Lifecycle overrides put performance-trace marks around each super call.
 */
package com.peltebex.weddingheadlines.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltebex.haloutil.listener.SafeClickListener;
import com.peltebex.haloutil.toast.ToastUtils;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlokhttp.HttpRequestManager;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddingheadlines.baserooter.core.ActivityNavigator;
import com.peltebex.weddingheadlines.baserooter.core.ApiRequestHelper;
import com.peltebex.weddingheadlines.baserooter.core.AppConfig;
import com.peltebex.weddingheadlines.baserooter.core.UserInfoManager;
import com.huawei.agconnect.apms.instrument.AppInstrumentation;
import com.huawei.agconnect.apms.instrument.Instrumented;
import com.huawei.agconnect.apms.instrument.TraceManager;

import app.util.PhoneUtil;

@Instrumented
public class FeedBackActivity extends HaloBaseHttpAppActivity {
    /**
     * Request id set on the submit call and compared in both response callbacks to pick out this
     * screen's request.
     */
    private static final String REQUEST_DATA_SUBMIT = "REQUEST_DATA_SUBMIT";

    private EditText questionEdit, phoneEdit;
    private TextView submitView;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FeedBackActivity.class);
        ActivityNavigator.startActivityWithLogin(activity, intent, true);
    }

    @Override
    public void initBundle(Bundle parms) {
        setContentView(R.layout.activity_feed_back);
    }

    @Override
    public void initData() {
        super.initData();
        setTopBarCenterTitle("意见反馈");
        UserInfoManager.getUserInfo(getContext());

    }

    @Override
    public void initView() {
        super.initView();
        questionEdit = (EditText) findViewById(R.id.edit_question);
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        submitView = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    public void initAfterView() {
        super.initAfterView();

        submitView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                submitFeedback();
            }
        });
    }

    /**
     * The checks run in order and stop at the first failure, showing a toast: empty content, then
     * content over 200 characters (200 passes, 201 fails), then a non-empty phone that
     * PhoneUtil.isMobile rejects. An empty phone skips the phone check and is sent as an empty
     * contact_phone.
     */
    private void submitFeedback() {
        String content = questionEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(getContext(), "请输入您的问题");
            return;
        }
        if (content.length() > 200) {
            ToastUtils.show(getContext(), "内容不能超过200");
            return;
        }
        if (!TextUtils.isEmpty(phone) && !PhoneUtil.isMobile(phone)) {
            ToastUtils.show(FeedBackActivity.this, "请输入正确的手机号");
            return;
        }
        // The dialog shown here is dismissed in onRequestSuccess for this request id, on both
        // success and non-success codes.
        showTransparentDialog();
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        entity.add("contact_phone", phone).add("content", content).build();
        // The request is tagged with this activity and identified by REQUEST_DATA_SUBMIT, so its
        // result routes back to the callbacks below.
        HttpRequestManager.RequestOptions requestOptions = new HttpRequestManager.RequestOptions()
                .setTag(this)
                .setRequestType(2002)
                .setUrl(AppConfig.FEEDBACK_API)
                .setRequestId(REQUEST_DATA_SUBMIT)
                .setResponseClass(BaseHaloBean.class)
                .setParams(entity);
        ApiRequestHelper.sendAppRequest(getContext(), requestOptions);
    }

    @Override
    public void onRequestSuccess(String requestTag, int code, String msg, BaseHaloBean baseHaloBean) {
        // super runs first for every tag; only REQUEST_DATA_SUBMIT gets the extra handling below.
        super.onRequestSuccess(requestTag, code, msg, baseHaloBean);
        if (REQUEST_DATA_SUBMIT.equals(requestTag)) {
            dismissTransparentDialog();
            // An iRet of "1" counts as success: the activity finishes and the server's info text
            // is shown. Any other value keeps the screen open with its input, so the user can edit
            // and submit again.
            if ("1".equals(baseHaloBean.iRet)) {
                super.finish();
                ToastUtils.show(FeedBackActivity.this, baseHaloBean.info);
            } else {
                ToastUtils.show(baseHaloBean.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String requestTag, int code, String msg, BaseHaloBean baseHaloBean) {
        switch (requestTag) {
            case REQUEST_DATA_SUBMIT:
                // Submit failures go to onRequestError instead of super.onRequestFailed. Every
                // other tag falls through to the base handling.
                onRequestError(code, msg);
                break;
            default:
                super.onRequestFailed(requestTag, code, msg, baseHaloBean);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        TraceManager.startActivityTrace(FeedBackActivity.class.getName());
        super.onCreate(bundle);
        AppInstrumentation.onActivityCreateEnd();
    }

    @Override
    protected void onRestart() {
        AppInstrumentation.onActivityRestartBegin(FeedBackActivity.class.getName());
        super.onRestart();
        AppInstrumentation.onActivityRestartEnd();
    }

    @Override
    protected void onResume() {
        AppInstrumentation.onActivityResumeBegin(FeedBackActivity.class.getName());
        super.onResume();
        AppInstrumentation.onActivityResumeEnd();
    }

    @Override
    protected void onStart() {
        AppInstrumentation.onActivityStartBegin(FeedBackActivity.class.getName());
        super.onStart();
        AppInstrumentation.onActivityStartEnd();
    }
}
