/** Stand-in for Qihoo 360 game SDK: the activity that shows the screen its extra function_code names. */
package com.qihoopay.insdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
