package fr.dordeno.events.carteosm;

import org.osmdroid.ResourceProxy;
import org.osmdroid.tileprovider.tilesource.BitmapTileSourceBase;

/**
 * Source des tuiles hors ligne de l'archive map.zip : la tuile z/x/y est l'entrée
 * "<nom>/z/x/y<extension>", par exemple map/12/2103/1444.png.
 */
public class myTileSource extends BitmapTileSourceBase {

	public myTileSource(String aName, ResourceProxy.string aResourceId, int aZoomMinLevel, int aZoomMaxLevel, int aTileSizePixels, String aImageFilenameEnding) {
		super(aName, aResourceId, aZoomMinLevel, aZoomMaxLevel, aTileSizePixels, aImageFilenameEnding);
	}
}
