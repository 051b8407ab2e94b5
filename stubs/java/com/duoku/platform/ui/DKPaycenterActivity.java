/** Stand-in for DuoKu (Baidu Duoku) game SDK: the activity of its pay centre (function_code 2001). */
package com.duoku.platform.ui;

import android.app.Activity;

public class DKPaycenterActivity extends Activity {
}
