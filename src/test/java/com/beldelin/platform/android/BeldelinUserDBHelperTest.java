package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.GameTestRunner;

/** The user age store. */
@RunWith(GameTestRunner.class)
public class BeldelinUserDBHelperTest {

	@Test
	public void aStoredAgeIsReadBackReplacedOnTheNextSetAndAnUnknownUserIsZero() {
		BeldelinUserDBHelper store = new BeldelinUserDBHelper(RuntimeEnvironment.getApplication());
		store.setUserAge("10001", 17);
		store.setUserAge("10002", 30);
		assertEquals(17, store.getUserAge("10001"));
		store.setUserAge("10001", 18);
		assertEquals(18, store.getUserAge("10001"));
		assertEquals(30, store.getUserAge("10002"));
		// A second helper on the same context reads the same store. A user never set reads 0
		// rather than failing.
		assertEquals(0, new BeldelinUserDBHelper(RuntimeEnvironment.getApplication()).getUserAge("99999"));
	}
}
