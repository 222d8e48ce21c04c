/*
 * A dialog fragment that lets the user switch the app between a test and a production server.
 * onCreateView finds the two check boxes and the commit button, then bindListeners sets the
 * pending choice from AppConfig.isReleaseServer(), checks the matching box and attaches listeners
 * that keep the boxes exclusive. The pending choice lives in productEnv, which the listeners write
 * and commit reads. On commit a changed choice is written to AppConfig, saved through
 * UrlSwitcherPrefs under "BASE_URL_TAG", then AppInitializer runs and the app's tasks are closed.
 */
package app.dratanex;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.baserooter.core.AppConfig;
import com.peltebex.weddingheadlines.baserooter.core.AppInitializer;

public class UrlSwitcherDialog extends DialogFragment {
    /**
     * The pending choice: true means production. It starts false, is seeded in bindListeners, and
     * commit compares it with AppConfig.isReleaseServer() to tell whether anything changed.
     */
    private boolean productEnv = false;

    /**
     * 测试环境被选中
     */
    private CheckBox testUrlCheck;
    /**
     * 正式环境被选中
     */
    private CheckBox productUrlCheck;

    /**
     * 提交
     */
    private Button commitButton;

    /**
     * 输入框（未使用）
     */
    private EditText customInput;

    /**
     * 输入框（未使用）
     */
    private EditText productUrlInput;

    public UrlSwitcherDialog() {

    }


    /**
     * The arguments Bundle is empty; the dialog takes its starting state from AppConfig, not from
     * arguments.
     */
    public static UrlSwitcherDialog newInstance() {
        UrlSwitcherDialog fragment = new UrlSwitcherDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    private void bindListeners() {
        //数据初始化，打开对话框的时候，开始使用哪个环境的地址
        productEnv = AppConfig.isReleaseServer();
        // The boxes are set before any listener is attached, so this first setChecked call fires
        // no listener, and productEnv is set only by the line above.
        if (AppConfig.isReleaseServer()) {
            selectProductUrl();
        } else {
            selectTestUrl();
        }

        //绑定Check事件
        testUrlCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only a box becoming checked counts. The select helper then unchecks the other
                // box, whose listener gets false and does nothing. Tapping the box that is already
                // checked unchecks it and leaves productEnv unchanged.
                if (b) {
                    productEnv = false;
                    selectTestUrl();
                }
            }
        });
        productUrlCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    productEnv = true;
                    selectProductUrl();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is created. Setting it later does not
        // change the dialog.
        setStyle(STYLE_NO_TITLE, R.style.InformDialog);
        setCancelable(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.dialog_swticher, container);
        testUrlCheck = (CheckBox) view.findViewById(R.id.check_test_url);
        productUrlCheck = (CheckBox) view.findViewById(R.id.check_product_url);
        commitButton = (Button) view.findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commit();
            }
        });
        // This must run after the findViewById calls, because bindListeners and the select helpers
        // use the check box fields.
        bindListeners();
        return view;
    }

    private void selectTestUrl() {
        testUrlCheck.setChecked(true);
        productUrlCheck.setChecked(false);
    }

    /**
     * If productEnv equals the current setting, only the "no changes" toast is shown and the
     * dialog closes, so nothing is saved and the app is not restarted.
     */
    private void commit() {
        // 无任何变化
        if (productEnv == AppConfig.isReleaseServer()) {
            Toast.makeText(getActivity(), "未做更改", Toast.LENGTH_SHORT).show();
            this.dismiss();
            return;
        }
        // 设置基本地址
        AppConfig.setReleaseServer(productEnv);
        // 存入缓存，以便下次打开使用
        UrlSwitcherPrefs.putValue(getActivity(), "BASE_URL_TAG", productEnv);
        // 更改提示
        if (AppConfig.isReleaseServer() == true) {
            // The toast is chosen from AppConfig after setReleaseServer, so it matches the new
            // environment. Both texts ask the user to log in again.
            Toast.makeText(getActivity(), "更改为正式环境，请重新登陆App", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), "更改为测试环境，请重新登陆App", Toast.LENGTH_SHORT).show();
        }
        this.dismiss();
        //Url已经更改，重新初始化App
        AppInitializer.initializeApp(getActivity());
        // This runs after dismiss and initializeApp. It needs getActivity() to return an Activity,
        // because exitApp casts its argument to Activity.
        exitApp(getActivity());
    }

    private void selectProductUrl() {
        testUrlCheck.setChecked(false);
        productUrlCheck.setChecked(true);
    }

    /**
     * Calls finishAndRemoveTask on every task that ActivityManager.getAppTasks() returns for this
     * app, then finishes the given context. The context must be an Activity, or the cast throws
     * ClassCastException.
     */
    public static void exitApp(Context context) {
        //清除应用任务
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.AppTask appTask : manager.getAppTasks()) {
            appTask.finishAndRemoveTask();
        }
        ((Activity) context).finish();
    }
}
