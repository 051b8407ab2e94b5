/** Stand-in for ZingMe SDK LanguageEnum: the language of the SDK's screens. */
package com.android.zing.lang;

public enum LanguageEnum {
	CN, EN, VI
}
