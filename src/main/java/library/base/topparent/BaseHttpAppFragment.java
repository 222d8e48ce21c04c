/*
 * Fragment base that serves as its own request tag for HTTP requests.
 */
package library.base.topparent;

import com.peltebex.hlokhttp.listener.RequestListener;

public abstract class BaseHttpAppFragment extends BaseAppFragment implements RequestListener {

    @Override
    public Object getRequestTag() {
        return this;
    }
}
