/*
 * Builds the "about" panel as a FrameLayout. It reads the single row of the information table and
 * shows its name, address, phone, mail and site as text, with a square action button to the right
 * of each line and a close button at the bottom. Each action button hands off to another app
 * through an Intent (map directions, phone call, mail composer or browser) and then closes the
 * panel. The mode argument picks how closing works: 1 hides the returned layout itself, and any
 * other value cancels the Dialog passed in, so that Dialog must be non-null whenever mode is not
 * 1.
 */
package fr.dordeno.events.aproposde;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import fr.dordeno.events.MenuPrincipal;
import fr.dordeno.events.bdd.SQLManager;
import fr.dordeno.events.manager.StyleManager;

import java.util.ArrayList;

/***************************************************************************************
 *				Module Aproposde
 ***************************************************************************************/
public class Mod_Aproposde extends Activity {

	/**
	 * Latitude and longitude are the starting point for the directions link and are only read when
	 * the address button is clicked. The information query must return at least one row, since
	 * every field comes from sqlRep.get(0) and ArrayList.get(0) throws on an empty list.
	 */
	public static FrameLayout getView(final Context context,final double latitude,final double longitude,final int mode ,final Dialog dialog){
		// Slots 23, 25 and 31 of this array are cast to Drawable below, so they must hold
		// drawables or the casts throw ClassCastException.
		final Object[] list_Style = StyleManager.getStyle();

		final FrameLayout layout = new FrameLayout(context);
		
		Button btn_valider = new Button(context);
		TextView text_nom = new TextView(context);
		TextView text_adresse = new TextView(context);
		TextView text_telephone = new TextView(context);
		TextView text_mail = new TextView(context);
		TextView text_site = new TextView(context);
		
		Button btn_adresse = new Button(context);
		Button btn_telephone = new Button(context);
		Button btn_mail = new Button(context);
		Button btn_site = new Button(context);

		/*************************************************************************
		 *           	RECUPERATION DES INFORMATIONS
		 *************************************************************************/
		ArrayList<ArrayList<Object>> sqlRep = SQLManager.readBDD("SELECT Nom,Adresse,Telephone,Mail,Site FROM information", 0, false);
		// The column order in the SELECT fixes the indexes used here and in the click handlers: 0
		// name, 1 address, 2 phone, 3 mail, 4 site.
		text_nom.setText((String) sqlRep.get(0).get(0));
		text_nom.setTextSize(25);
		text_nom.setTypeface(StyleManager.getFont());
		
		text_adresse.setText("Adresse :\n"+(String) sqlRep.get(0).get(1));
		text_adresse.setTextSize(14);
		text_adresse.setTypeface(StyleManager.getFont());
		
		text_telephone.setText("Tel :\n"+(String) sqlRep.get(0).get(2));
		text_telephone.setTextSize(14);
		text_telephone.setTypeface(StyleManager.getFont());
		
		text_mail.setText("Mail :\n"+(String) sqlRep.get(0).get(3));
		text_mail.setTextSize(14);
		text_mail.setTypeface(StyleManager.getFont());
		
		text_site.setText("Site internet :\n"+(String) sqlRep.get(0).get(4));
		text_site.setTextSize(14);
		text_site.setTypeface(StyleManager.getFont());

		/*************************************************************************
		 *           	CREATION DES BOUTONS
		 *************************************************************************/
		btn_valider.setBackgroundDrawable((Drawable) list_Style[23]);
		// Closes without launching anything. The same mode test ends every action handler except
		// the phone one, which runs it only after the call has started.
		btn_valider.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {     
				if (mode==1){layout.setVisibility(View.INVISIBLE);}
				else{dialog.cancel();}
			}
		});
		
		btn_adresse.setBackgroundDrawable((Drawable) list_Style[25]);
		btn_adresse.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {  
				//==================================
				Uri uri = Uri.parse("http://maps.google.com/maps?f=d&saddr="+latitude+"%20"+longitude+"&daddr= "+
				(Double) SQLManager.readBDD("SELECT latitude_hautgauche FROM evenement", 0, false).get(0).get(0) +"%20"+ (Double) SQLManager.readBDD("SELECT longitude_hautgauche FROM evenement", 0, false).get(0).get(0) +"&hl=fr");
				// The URL above asks for directions from the given coordinates to the point stored
				// in latitude_hautgauche and longitude_hautgauche of the evenement table, with
				// each pair joined by an encoded space. With latitude 48.85 and longitude 2.35,
				// saddr becomes "48.85%202.35". Both event values are queried again on every click
				// and cast to Double.
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(it);
				//==================================
				if (mode==1){layout.setVisibility(View.INVISIBLE);}
				else{dialog.cancel();}
			}
		});
		
		btn_telephone.setBackgroundDrawable((Drawable) list_Style[25]);
		btn_telephone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {  
				//==================================
				AlertDialog.Builder ad=new AlertDialog.Builder(context);
				// The call is only placed after the user confirms in a separate AlertDialog, and
				// the number shown is the same column 2 value that goes into the tel: URI.
				ad.setTitle("Vous êtes sur le point d'appeler le "+(String) sqlRep.get(0).get(2)+" Vous confirmez ?");
				final Dialog outerDialog = dialog;
				ad.setPositiveButton("oui",new android.content.DialogInterface.OnClickListener() {
					// This dialog parameter is the confirmation box and shadows the method's
					// Dialog. The cancel below therefore goes through outerDialog to reach the
					// outer dialog.
					public void onClick(DialogInterface dialog, int which) {
						// Any exception from starting the call is only logged, and the panel then
						// stays open because the close step sits inside the try.
						try {
							Intent intent = new Intent(Intent.ACTION_CALL);
							intent.setData(Uri.parse("tel:"+(String) sqlRep.get(0).get(2)));
							context.startActivity(intent);
							if (mode==1){layout.setVisibility(View.INVISIBLE);}
							else{outerDialog.cancel();}
						}catch (Exception e) {
							Log.i("events", "PAS BON !"+e.toString());
						} 
					}            
				});
				// "non" needs no action, since AlertDialog buttons dismiss the confirmation box by
				// themselves and the about panel stays open.
				ad.setNegativeButton("non", new android.content.DialogInterface.OnClickListener() {              
					public void onClick(DialogInterface dialog, int which) {
					}       
				});
				ad.show(); 
				//--------------------------- 
			}
		});
		
		btn_mail.setBackgroundDrawable((Drawable) list_Style[25]);
		btn_mail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {  
				//==================================
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				// EXTRA_EMAIL takes an array of recipients, here the single address from column 3.
				// The chooser lets the user pick the mail app, and the panel closes as soon as the
				// chooser is started.
				emailIntent.setType("text/plain");
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{(String) sqlRep.get(0).get(3)});
				context.startActivity(Intent.createChooser(emailIntent, "Envoi du mail..."));
				//--------------------------- 
				if (mode==1){layout.setVisibility(View.INVISIBLE);}
				else{dialog.cancel();}
			}
		});
		
		btn_site.setBackgroundDrawable((Drawable) list_Style[25]);
		btn_site.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {  
				//==================================
				Intent siteIntent = new Intent("android.intent.action.VIEW",Uri.parse("http://"+(String) sqlRep.get(0).get(4)));
				context.startActivity(siteIntent);
				//--------------------------- 
				if (mode==1){layout.setVisibility(View.INVISIBLE);}
				else{dialog.cancel();}
			}
		});
		
		
		layout.setBackgroundDrawable((Drawable) list_Style[31]);
		
		
		//Initialisation des parametres de bouton,texte
		FrameLayout.LayoutParams param_valider = new FrameLayout.LayoutParams((int)(MenuPrincipal.width*0.10), (int)(MenuPrincipal.width*0.10));
		param_valider.gravity=Gravity.BOTTOM; param_valider.setMargins((int)(MenuPrincipal.width*0.34), 0, 0, 5);
		
		FrameLayout.LayoutParams param_nom = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		param_nom.gravity=Gravity.CENTER_HORIZONTAL; param_nom.setMargins(10, 10, 0, 0);
		
		// The address text is limited to half the screen width, so long addresses wrap instead of
		// running under the buttons on the right.
		FrameLayout.LayoutParams param_adresse = new FrameLayout.LayoutParams((int)(MenuPrincipal.width*0.50),FrameLayout.LayoutParams.WRAP_CONTENT);
		param_adresse.gravity=Gravity.TOP; param_adresse.setMargins(10, (int)(MenuPrincipal.height*0.10), 0, 0);

		FrameLayout.LayoutParams param_telephone = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		param_telephone.gravity=Gravity.TOP; param_telephone.setMargins(10, (int)(MenuPrincipal.height*0.22), 0, 0);
		
		FrameLayout.LayoutParams param_mail = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		param_mail.gravity=Gravity.TOP; param_mail.setMargins(10, (int)(MenuPrincipal.height*0.31), 0, 0);
		
		FrameLayout.LayoutParams param_site = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		param_site.gravity=Gravity.TOP; param_site.setMargins(10, (int)(MenuPrincipal.height*0.40), 0, 0);
		
		// Texts sit at top margins of 10, 22, 31 and 40 percent of screen height, and each button
		// one percent lower (11, 23, 32, 41) to line up with its text. On an 800 px high screen
		// the address text starts at 80 px and its button at 88 px.
		FrameLayout.LayoutParams param_btnadresse = new FrameLayout.LayoutParams((int)(MenuPrincipal.width*0.08),(int)(MenuPrincipal.width*0.08));
		param_btnadresse.gravity=Gravity.RIGHT; param_btnadresse.setMargins(0, (int)(MenuPrincipal.height*0.11), 5, 0);

		FrameLayout.LayoutParams param_btntelephone = new FrameLayout.LayoutParams((int)(MenuPrincipal.width*0.08),(int)(MenuPrincipal.width*0.08));
		param_btntelephone.gravity=Gravity.RIGHT; param_btntelephone.setMargins(0, (int)(MenuPrincipal.height*0.23), 5, 0);

		FrameLayout.LayoutParams param_btnmail = new FrameLayout.LayoutParams((int)(MenuPrincipal.width*0.08),(int)(MenuPrincipal.width*0.08));
		param_btnmail.gravity=Gravity.RIGHT; param_btnmail.setMargins(0, (int)(MenuPrincipal.height*0.32), 5, 0);

		FrameLayout.LayoutParams param_btnsite = new FrameLayout.LayoutParams((int)(MenuPrincipal.width*0.08),(int)(MenuPrincipal.width*0.08));
		param_btnsite.gravity=Gravity.RIGHT; param_btnsite.setMargins(0, (int)(MenuPrincipal.height*0.41), 5, 0);
		
		//Assemblage des differentes parties de la vue
		layout.addView(text_nom,param_nom);
		layout.addView(text_adresse,param_adresse);
		layout.addView(text_telephone,param_telephone);
		layout.addView(text_mail,param_mail);
		layout.addView(text_site,param_site);
		layout.addView(btn_valider,param_valider);
		
		// The action buttons are added after the texts, and FrameLayout draws later children on
		// top, so where a long text reaches the right edge the buttons stay visible and clickable.
		layout.addView(btn_adresse,param_btnadresse);
		layout.addView(btn_telephone,param_btntelephone);
		layout.addView(btn_mail,param_btnmail);
		layout.addView(btn_site,param_btnsite);
		
		return layout;
	}

}
