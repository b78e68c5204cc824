/*
 * Builds two styled buttons whose labels are read from database queries and whose click handlers
 * either navigate or dismiss a view. ButtonYAller's handler passes the target coordinates as
 * strings to the map activity. When entry 5 of list_Module equals 2022, it first shows an untitled
 * dialog offering either the map activity or the augmented-reality activity. ButtonRetour's
 * handler swaps its background and removes a child from the given frame. Drawables come from the
 * caller's list_Style array, so it must hold drawables at indices 10, 11, 23 and 25.
 */
package fr.dordeno.events.manager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import fr.dordeno.events.bdd.SQLManager;
import fr.dordeno.events.maps.EventOpenGl;
import fr.dordeno.events.realiteguidage.Mod_RealiteAugGuidage;

import java.util.ArrayList;

public class ButtonManager {
	
	/**
	 * Shared static field that each ButtonYAller call overwrites, so it refers only to the most
	 * recently built button.
	 */
	static Button btn_yaller;
	
	public static Button ButtonYAller(final Context context, final Object[] list_Style, final int[] list_Module, final Double latitudeCible, final Double longitudeCible){
		
		btn_yaller = new Button(context);
		btn_yaller.setBackgroundDrawable((Drawable) list_Style[25]);
		// The label is element 0 of element 0 of the query result for TexteBouton(2); an empty
		// result fails here before the button is returned.
		btn_yaller.setText((String) ((ArrayList) SQLManager.readBDD(RequetesManager.TexteBouton(2), 0, false).get(0)).get(0));
		btn_yaller.setTextSize(20);
		btn_yaller.setTypeface(StyleManager.getFont());
		
		// The listener restyles the button that was clicked.
		btn_yaller.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					v.setBackgroundDrawable((Drawable) list_Style[25]);
					// Only the exact value 2022 shows the chooser dialog; any other value,
					// including 0, opens the map activity directly.
					if(list_Module[5] == 2022){
						final Dialog dialog = new Dialog(context);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						LinearLayout lin_guidage = new LinearLayout(context);
						lin_guidage.setOrientation(LinearLayout.VERTICAL);
						
						Button guidage_map = new Button(context);
						guidage_map.setText("Avec la carte...");
						guidage_map.setBackgroundDrawable((BitmapDrawable) list_Style[11]);
						guidage_map.setOnClickListener(new View.OnClickListener() {
							
							public void onClick(View v) {
								// The dialog is cancelled before the activity starts, so it is
								// gone when the user navigates back.
								dialog.cancel();
								Intent map = new Intent(context, EventOpenGl.class);
								Bundle objetbunble = new Bundle();
								// String.valueOf on a Double gives "48.85" for 48.85, or "null"
								// when the coordinate is null; the "" prefix changes nothing.
								objetbunble.putString("latitudeCible", ""+ String.valueOf(latitudeCible));
								objetbunble.putString("longitudeCible", ""+ String.valueOf(longitudeCible));
								
								map.putExtras(objetbunble);
								context.startActivity(map);
							}
						});
						
						Button guidage_ra = new Button(context);
						guidage_ra.setText("Avec la r\u00e9alit\u00e9 augment\u00e9e...");
						guidage_ra.setBackgroundDrawable((BitmapDrawable) list_Style[23]);
						guidage_ra.setOnClickListener(new View.OnClickListener() {
							
							public void onClick(View v) {
								dialog.cancel();
								Intent map = new Intent(context, Mod_RealiteAugGuidage.class);
								Bundle objetbunble = new Bundle();
								objetbunble.putString("latitudeCible", ""+ String.valueOf(latitudeCible));
								objetbunble.putString("longitudeCible", ""+ String.valueOf(longitudeCible));
								
								map.putExtras(objetbunble);
								context.startActivity(map);
							}
						});
						
						// The augmented-reality button is added first, so it sits above the map
						// button in the vertical layout.
						lin_guidage.addView(guidage_ra);
						lin_guidage.addView(guidage_map);
						
						dialog.setContentView(lin_guidage);
						dialog.show();
					}
					else{
						Intent map = new Intent(context, EventOpenGl.class);
						Bundle objetbunble = new Bundle();
						Log.i("events", "longitude : "+ String.valueOf(longitudeCible));
						Log.i("events", "latitude : "+ String.valueOf(latitudeCible));
						objetbunble.putString("latitudeCible", ""+ String.valueOf(latitudeCible));
						objetbunble.putString("longitudeCible", ""+ String.valueOf(longitudeCible));
						
						map.putExtras(objetbunble);
						context.startActivity(map);
					}
					
					
				}
			});
		
		return btn_yaller;
	}
	
	public static Button ButtonRetour(final Context context, final Object[] list_Style, final String langue, final FrameLayout frame_fin){
		final Button btn = new Button(context);
		btn.setBackgroundDrawable((Drawable) list_Style[11]);
		// Same lookup as the other label, using TexteBouton(1) instead of TexteBouton(2).
		btn.setText((String) ((ArrayList) SQLManager.readBDD(RequetesManager.TexteBouton(1), 0, false).get(0)).get(0));
		btn.setTypeface(StyleManager.getFont());
		
		btn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// The button is built with drawable 11 and switched to drawable 10 on click.
				btn.setBackgroundDrawable((Drawable) list_Style[10]);
				// Removes the fourth child of frame_fin, so the frame must have at least four
				// children at click time; a second click removes whatever child has moved into
				// that slot.
				frame_fin.removeViewAt(3);
			}
		});
		
		return btn;
	}

}
