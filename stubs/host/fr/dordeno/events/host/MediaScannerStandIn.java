/*
 * Device stand-in: the media provider's file scan. The host has no media provider, so MediaStore.scanFile, which
 * Android calls when an intent hands a file:// URI to the camera, fails there. This one answers as the device's
 * provider does: it enters the file in the media store and returns the file's content URI. Declared for every run in
 * src/test/resources/robolectric.properties.
 */
package fr.dordeno.events.host;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaStore;

@Implements(MediaStore.class)
public class MediaScannerStandIn extends ShadowMediaStore {
	@Implementation
	protected static Uri scanFile(ContentResolver resolver, File file) {
		ContentValues row = new ContentValues();
		row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
		return resolver.insert(MediaStore.Files.getContentUri("external"), row);
	}
}
