/*
 * Device stand-in: the SD card, mounted as on the device (the host's is removed). StartApp and the tests' AppFixture
 * call mount() before the app starts, in every run.
 */
package fr.dordeno.events.host;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

public final class SdCard {
	private SdCard() {
	}

	public static void mount() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}
}
