// Stand-in for the JPush Android client's JCommonService (library not served here): the service
// JPush binds to keep its connection; without the push service it offers no binding.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
