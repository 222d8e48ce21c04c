/*
 * Activity base for pages making HTTP requests: it serves as its own request tag, and onDestroy
 * cancels requests held under that tag after base cleanup.
 */
package library.base.topparent;

import com.peltebex.hlokhttp.HttpRequestManager;
import com.peltebex.hlokhttp.listener.RequestListener;

public abstract class BaseHttpAppActivity extends BaseAppActivity implements RequestListener {

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpRequestManager.getInstance(this).cancelRequests(this);
    }

    @Override
    public Object getRequestTag() {
        return this;
    }
}
