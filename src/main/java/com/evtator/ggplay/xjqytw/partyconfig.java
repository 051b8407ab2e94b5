/*
 * Static values that ShushanMainActivity reads when it starts action tracking and sends its
 * tracking event.
 */
package com.evtator.ggplay.xjqytw;

public class partyconfig {
	public static int appId = 0;
	public static String appkey = "YOUR_DORLATRO_APP_KEY";
	public static int eventId = 15734;
}
