// Stand-in for the so-patch bootstrap (io.github.noodle1983.Boostrap): there is no native
// library to swap here, so it does nothing.
package io.github.noodle1983;

public class Boostrap {

	public static void InitNativeLibBeforeUnityPlay(String dir) {
	}
}
