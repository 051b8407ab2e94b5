/** Stand-in for UC Game SDK: the log level the game may hand to the SDK (no level is named by the code). */
package cn.uc.gamesdk;

public enum UCLogLevel {
}
