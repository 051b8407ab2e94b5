/** Stand-in for DuoKu (Baidu Duoku) game SDK: the activity of its login screen (function_code 1001). */
package com.duoku.platform.ui;

import android.app.Activity;

public class DKContainerActivity extends Activity {
}
