/** Stand-in for ZingMe SDK ZME_DialogError: an error of the SDK's sign-in or billing screen. */
package com.android.zing.dialog;

public class ZME_DialogError extends Exception {
}
