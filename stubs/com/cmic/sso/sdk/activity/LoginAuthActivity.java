// Stand-in for China Mobile one-tap login's LoginAuthActivity (library not served here): the
// SDK's authorization screen; the project only checks for it by type, so it is a plain Activity.
package com.cmic.sso.sdk.activity;

import android.app.Activity;

public class LoginAuthActivity extends Activity {
}
