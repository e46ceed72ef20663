// Stand-in for the so-patch bootstrap (io.github.noodle1983.Boostrap): there is no native
// library to swap here, so it only records the folder it was given.
package io.github.noodle1983;

public class Boostrap {

	/** The folder of the last InitNativeLibBeforeUnityPlay call, or null. */
	public static String nativeLibFolder;

	public static void InitNativeLibBeforeUnityPlay(String dir) {
		nativeLibFolder = dir;
	}
}
