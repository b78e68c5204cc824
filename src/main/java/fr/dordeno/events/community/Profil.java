/*
 * Empty screen for the "Mon Profil" tab: it only calls the base onCreate.
 */
package fr.dordeno.events.community;

import android.app.Activity;
import android.os.Bundle;

public class Profil extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
