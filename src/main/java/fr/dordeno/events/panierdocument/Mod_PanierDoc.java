/*
 * Collects a visitor's contact details, lets them pick documents into a cart kept in a panier
 * database table, and mails the cart's download links. The form dialogs prefill from a small
 * '+'-delimited file through ReadSettings and save through WriteSettings. The first form, once the
 * agreement box is ticked, leads to dialog_ListDoc, whose save button copies the ticked documents
 * into panier and opens Option. From Option or alertPanier, affichePanier lists the rows, deletes
 * some, or sends a mail and then empties the table. All methods are static and share widgets, the
 * style array, the row list and the flag array through static fields, so each dialog works on
 * whatever the last call stored there.
 */
package fr.dordeno.events.panierdocument;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import fr.dordeno.events.MenuPrincipal;
import fr.dordeno.events.R;
import fr.dordeno.events.bdd.SQLManager;
import fr.dordeno.events.decouvrir2.Listes;
import fr.dordeno.events.manager.RequetesManager;
import fr.dordeno.events.manager.StyleManager;
import fr.dordeno.events.maps.EventOpenGl;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class Mod_PanierDoc extends Activity {

	/**
	 * One flag per panier row, reallocated by affichePanier and after each deletion so its length
	 * matches the row list in doc; the delete handler walks it by index.
	 */
	static public boolean[] check;
	/**
	 * ListView of the cart dialog, kept static so the delete handler can give it a fresh adapter
	 * after removing rows.
	 */
	static ListView lView ;
	/**
	 * Button typeface, loaded from the asset file in dialog_ListDoc.
	 */
	private static Typeface font;
	/**
	 * Rows of the panier table, each an inner list whose index 0 is nom and index 1 is lien; read
	 * again before deleting and used as it stands to build the mail body.
	 */
	static ArrayList<ArrayList<Object>> doc;
	/**
	 * Style array from StyleManager.getStyle(); entries are cast by index to layout ids (Integer)
	 * or backgrounds (Drawable).
	 */
	static Object[] list_Style;
	private static int style;
	
	/**
	 * Subject and body of the outgoing mail, rebuilt on each send click.
	 */
	private static String mail_subject;
	private static String mail_text;
	/**
	 * Address typed in a form when it is saved; the send handler takes its recipient from
	 * ReadSettings instead.
	 */
	public static String mail_rec;
	
	/**
	 * Result of the per-document lien lookup in dialog_ListDoc; only the first column of its first
	 * row is used.
	 */
	static ArrayList<ArrayList<Object>> rep_lien;
	
    private static String langue;

    /**
     * Reset to false when dialog_ListDoc opens and set true for each ticked document, choosing
     * between opening Option and showing the nothing-ticked alert.
     */
    static Boolean doc_coche;
	
	/**
	 * Widgets of the form dialog opened last; each form method rebinds them and the click handlers
	 * read these fields, so a handler acts on the latest form's widgets.
	 */
	private static CheckBox accord;
	private static EditText nom,prenom,tel,mail;
	private static TextView txt_nom,txt_prenom,txt_tel,txt,titre;
	/**
	 * "true" or "false" from the agreement box, written as the fifth field of the settings file.
	 */
	private static String st_accord;
    
    
    /**
     * Shows the contact form whose save step also leads on to document choice: cs and csbool, the
     * document names and their tick flags, are handed unchanged to dialog_ListDoc once the form is
     * complete and agreement is ticked.
     */
    public static void dialog_Formulaire(Context _context, String[] cs, boolean[] csbool,LayoutInflater _inflater, String _langue){
    	
    	langue = _langue;
    	final Context context = _context;
        final LayoutInflater inflater = _inflater;
        
        style = StyleManager.getStyleDef();
        list_Style = StyleManager.getStyle();
        
    	final Dialog dialog = new Dialog(context);		      	
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// list_Style[33] is the same layout the other two form methods inflate, so all three find
		// the same view ids.
		View layout = inflater.inflate((Integer) list_Style[33], null);
		dialog.setContentView(layout);		
		
		FrameLayout rellay=(FrameLayout) layout.findViewById(R.id.FrameLayout01);
		rellay.setBackgroundDrawable(((Drawable) list_Style[4]));
		
		
		nom=(EditText)layout.findViewById(R.id.edit_nom);
		prenom=(EditText)layout.findViewById(R.id.edit_prenom);
		tel=(EditText)layout.findViewById(R.id.edit_tel);
		mail=(EditText)layout.findViewById(R.id.edit_mail);
		accord = (CheckBox)layout.findViewById(R.id.checkagree);
		txt_nom=(TextView) layout.findViewById(R.id.text1);
		txt_prenom=(TextView) layout.findViewById(R.id.text2);
		txt_tel=(TextView) layout.findViewById(R.id.text3);
		txt=(TextView) layout.findViewById(R.id.textView1);
		titre = (TextView) layout.findViewById(R.id.titre);
		
		
		// Each label is the first column of the first row returned for a
		// RequetesManager.TexteBouton query; .get(0).get(0) throws if the query returns no row.
		txt_nom.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(22), 0,false).get(0).get(0));
		txt_prenom.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(23), 0,false).get(0).get(0));
		txt_tel.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(24), 0,false).get(0).get(0));
		accord.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(25), 0,false).get(0).get(0));
		txt.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(26), 0,false).get(0).get(0));
		titre.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(35), 0,false).get(0).get(0));
		
		try{
			
			// form holds nulls where ReadSettings found nothing; any exception here, such as
			// form[4].equals on a null fifth field, is swallowed so the dialog still opens with
			// whatever was set before it.
			String[] form = ReadSettings(context);
			nom.setText(form[0]);
			prenom.setText(form[1]);
			tel.setText(form[2]);
			mail.setText(form[3]);
			
			if (form[4].equals("true"))
				accord.setChecked(true);
			else
				accord.setChecked(false);
		
		}catch(Exception e){}
		
		final Button btn_retour=(Button)layout.findViewById(R.id.retour);
		btn_retour.setBackgroundDrawable((Drawable) list_Style[11]);
		// Index 7 of the getParamBtn array sizes the back button from the screen size in
		// MenuPrincipal; index 8 sizes the save button.
		btn_retour.setLayoutParams((FrameLayout.LayoutParams) StyleManager.getParamBtn(MenuPrincipal.height, MenuPrincipal.width)[7]);
		btn_retour.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(1), 0,false).get(0).get(0));
		btn_retour.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {				
    			btn_retour.setBackgroundDrawable((Drawable) list_Style[10]);
    			dialog.cancel();
    		}});
		
		final Button btn_form=(Button)layout.findViewById(R.id.enrform);
		btn_form.setBackgroundDrawable((Drawable) list_Style[23]);
		btn_form.setLayoutParams((FrameLayout.LayoutParams) StyleManager.getParamBtn(MenuPrincipal.height, MenuPrincipal.width)[8]);
		btn_form.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(17), 0,false).get(0).get(0));
		btn_form.setTextSize(15);
		btn_form.setOnClickListener(new OnClickListener(){
    	public void onClick(View v) {
    		btn_form.setBackgroundDrawable((Drawable) list_Style[24]);
    		// All four text fields must be non-empty; the agreement box is not part of this check.
    		// Keeping every field non-empty also matters to ReadSettings, whose StringTokenizer
    		// would skip an empty field and shift the later ones.
    		if (nom.getText().toString().equals("") || prenom.getText().toString().equals("") || tel.getText().toString().equals("") || mail.getText().toString().equals(""))
			{
				// The duration argument 1 is Toast.LENGTH_LONG.
				Toast toast = Toast.makeText(context, (String) SQLManager.readBDD(RequetesManager.TexteBouton(32), 0,false).get(0).get(0), 1);
				toast.show();
				
			}
			else
			{
    		
    		if (accord.isChecked())
    			st_accord="true";
    		else
    			st_accord="false";
    		
    		Log.i("events","Mod_PanierDoc : WRITE : "+nom.getText().toString());
    		// Saving happens before the agreement check, so an unticked box still rewrites the
    		// file, with "false" as its fifth field.
    		WriteSettings(context, nom.getText().toString(), prenom.getText().toString(), tel.getText().toString(), mail.getText().toString(),st_accord);
    		
    		if (Mod_PanierDoc.accord.isChecked())
    		{
    			// dialog_ListDoc gets the caller's name and flag arrays, the same inflater and the
    			// langue field set from _langue.
    			Mod_PanierDoc.dialog_ListDoc(context, cs, csbool, inflater, langue);
    			dialog.cancel();
    			
    			try
    			{
    				mail_rec = mail.getText().toString();
    				// A CREATE TABLE without IF NOT EXISTS fails when the table already exists;
    				// that exception, like any other here, is ignored.
    				SQLManager.addBDD("CREATE TABLE panier (id INTEGER PRIMARY KEY AUTOINCREMENT,nom TEXT NOT NULL,lien TEXT NOT NULL);", 0);
    				
    			}catch(Exception e)
    			{
    				
    			}
    		}
    		
    		else
    		{
    			Toast toast = Toast.makeText(context, (String) SQLManager.readBDD(RequetesManager.TexteBouton(33), 0,false).get(0).get(0), 1);
				toast.show();
    		}
			}
    	}});
		
		dialog.show();
		

    }
    
    /**
     * Same form as dialog_Formulaire, but saving only writes the file and closes: there is no
     * agreement requirement and no document step.
     */
    public static void dialog_ModFormulaire(Context _context,LayoutInflater _inflater, String _langue){
    	
    	langue = _langue;
    	final Context context = _context;
        final LayoutInflater inflater = _inflater;
        style = StyleManager.getStyleDef();
        list_Style = StyleManager.getStyle();
    	final Dialog dialog = new Dialog(context);		      	
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		View layout = inflater.inflate((Integer) list_Style[33], null);
		dialog.setContentView(layout);		
		
		FrameLayout rellay=(FrameLayout) layout.findViewById(R.id.FrameLayout01);
		rellay.setBackgroundDrawable(((Drawable) list_Style[4]));
		
		
		nom=(EditText)layout.findViewById(R.id.edit_nom);
		prenom=(EditText)layout.findViewById(R.id.edit_prenom);
		tel=(EditText)layout.findViewById(R.id.edit_tel);
		mail=(EditText)layout.findViewById(R.id.edit_mail);
		accord = (CheckBox)layout.findViewById(R.id.checkagree);
		txt_nom=(TextView) layout.findViewById(R.id.text1);
		txt_prenom=(TextView) layout.findViewById(R.id.text2);
		txt_tel=(TextView) layout.findViewById(R.id.text3);
		txt=(TextView) layout.findViewById(R.id.textView1);
		titre = (TextView) layout.findViewById(R.id.titre);
		
		txt_nom.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(22), 0,false).get(0).get(0));
		txt_prenom.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(23), 0,false).get(0).get(0));
		txt_tel.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(24), 0,false).get(0).get(0));
		accord.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(25), 0,false).get(0).get(0));
		txt.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(26), 0,false).get(0).get(0));
		titre.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(35), 0,false).get(0).get(0));
		
		try{
			
			String[] form = ReadSettings(context);
			nom.setText(form[0]);
			prenom.setText(form[1]);
			tel.setText(form[2]);
			mail.setText(form[3]);
			
			if (form[4].equals("true"))
				accord.setChecked(true);
			else
				accord.setChecked(false);
		
		}catch(Exception e){}
		
		final Button btn_retour=(Button)layout.findViewById(R.id.retour);
		btn_retour.setBackgroundDrawable((Drawable) list_Style[11]);
		btn_retour.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(1), 0,false).get(0).get(0));
		btn_retour.setLayoutParams((FrameLayout.LayoutParams) StyleManager.getParamBtn(MenuPrincipal.height, MenuPrincipal.width)[7]);
		btn_retour.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {				
    			btn_retour.setBackgroundDrawable((Drawable) list_Style[10]);
    			dialog.cancel();
    		}});
		
		final Button btn_form=(Button)layout.findViewById(R.id.enrform);
		btn_form.setBackgroundDrawable((Drawable) list_Style[23]);
		btn_form.setLayoutParams((FrameLayout.LayoutParams) StyleManager.getParamBtn(MenuPrincipal.height, MenuPrincipal.width)[8]);
		btn_form.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(27), 0,false).get(0).get(0));
		btn_form.setOnClickListener(new OnClickListener(){
    	public void onClick(View v) {
    		btn_form.setBackgroundDrawable((Drawable) list_Style[24]);
    		if (nom.getText().toString().equals("") || prenom.getText().toString().equals("") || tel.getText().toString().equals("") || mail.getText().toString().equals(""))
    		{
    			Toast toast = Toast.makeText(context,(String) SQLManager.readBDD(RequetesManager.TexteBouton(32), 0,false).get(0).get(0), 1);
    			toast.show();
				
    		}
    		else
    			{
    		if (accord.isChecked())
    			st_accord="true";
    		else
    			st_accord="false";
    		
    		Log.i("events","Mod_PanierDoc : WRITE : "+nom.getText().toString());
    		// mail_rec is set before WriteSettings here, whereas dialog_Formulaire sets it only
    		// after a ticked agreement.
    		mail_rec = mail.getText().toString();
    		WriteSettings(context, nom.getText().toString(), prenom.getText().toString(), tel.getText().toString(), mail.getText().toString(),st_accord);
    		dialog.cancel();
    			}

    	}});
		dialog.show();
		
    }
    
    
  
    /**
     * Form opened from dialog_demandeFormulaire; unlike the other two it does not prefill from the
     * file, so saving overwrites earlier details with what is typed now.
     */
    public static void dialog_AccFormulaire(Context _context,LayoutInflater _inflater,String _langue){
    	
    	langue = _langue;
    	final Context context = _context;
    	final LayoutInflater inflater = _inflater;
    	
    	style = StyleManager.getStyleDef();
        list_Style = StyleManager.getStyle();
        // Replaces the langue just taken from the parameter with StyleManager's value.
        langue = StyleManager.getLangue();
    	final Dialog dialog = new Dialog(context);		      	
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		View layout = inflater.inflate((Integer) list_Style[33], null);
		dialog.setContentView(layout);		
		
		FrameLayout rellay=(FrameLayout) layout.findViewById(R.id.FrameLayout01);
		rellay.setBackgroundDrawable(((Drawable) list_Style[4]));
		
		nom=(EditText)layout.findViewById(R.id.edit_nom);
		prenom=(EditText)layout.findViewById(R.id.edit_prenom);
		tel=(EditText)layout.findViewById(R.id.edit_tel);
		mail=(EditText)layout.findViewById(R.id.edit_mail);
		accord = (CheckBox)layout.findViewById(R.id.checkagree);
		txt_nom=(TextView) layout.findViewById(R.id.text1);
		txt_prenom=(TextView) layout.findViewById(R.id.text2);
		txt_tel=(TextView) layout.findViewById(R.id.text3);
		txt=(TextView) layout.findViewById(R.id.textView1);
		titre = (TextView) layout.findViewById(R.id.titre);
		
		
		txt_nom.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(22), 0,false).get(0).get(0));
		txt_prenom.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(23), 0,false).get(0).get(0));
		txt_tel.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(24), 0,false).get(0).get(0));
		accord.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(25), 0,false).get(0).get(0));
		txt.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(26), 0,false).get(0).get(0));
		titre.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(35), 0,false).get(0).get(0));

		final Button btn_retour =(Button)layout.findViewById(R.id.retour);
		btn_retour.setBackgroundDrawable((Drawable) list_Style[11]);
		btn_retour.setLayoutParams((FrameLayout.LayoutParams) StyleManager.getParamBtn(MenuPrincipal.height, MenuPrincipal.width)[7]);
		btn_retour.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(30), 0,false).get(0).get(0));
		btn_retour.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {				
    			btn_retour.setBackgroundDrawable((Drawable) list_Style[10]);
    			dialog.cancel();
    		}});
		
		final Button btn_form=(Button)layout.findViewById(R.id.enrform);
		btn_form.setBackgroundDrawable((Drawable) list_Style[23]);
		btn_form.setLayoutParams((FrameLayout.LayoutParams) StyleManager.getParamBtn(MenuPrincipal.height, MenuPrincipal.width)[8]);
		btn_form.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(31), 0,false).get(0).get(0));
		btn_form.setOnClickListener(new OnClickListener(){
    	public void onClick(View v) {
    		btn_form.setBackgroundDrawable((Drawable) list_Style[24]);
    		if (nom.getText().toString().equals("") || prenom.getText().toString().equals("") || tel.getText().toString().equals("") || mail.getText().toString().equals(""))
			{
				Toast toast = Toast.makeText(context, (String) SQLManager.readBDD(RequetesManager.TexteBouton(32), 0,false).get(0).get(0), 1);
				toast.show();
				
			}
    		else
			{
    		if (accord.isChecked())
    			st_accord="true";
    		else
    			st_accord="false";
    		
    		Log.i("events","Mod_PanierDoc : WRITE : "+nom.getText().toString());

    		mail_rec = mail.getText().toString();
    		WriteSettings(context, nom.getText().toString(), prenom.getText().toString(), tel.getText().toString(), mail.getText().toString(),st_accord);
    		
    			dialog.cancel();
    		}
    	}});
		dialog.show();
    }
    
    /**
     * Yes/no prompt: yes opens dialog_AccFormulaire with the same context, inflater and langue,
     * and no only dismisses.
     */
    public static void dialog_demandeFormulaire(final Context context,final LayoutInflater _inflater,final String langue)
    {
    	
			    AlertDialog.Builder confirmation  = new AlertDialog.Builder(context);
				confirmation.setTitle((String) SQLManager.readBDD(RequetesManager.TexteBouton(28), 0,false).get(0).get(0));
				confirmation.setMessage((String) SQLManager.readBDD(RequetesManager.TexteBouton(29), 0,false).get(0).get(0));				
				confirmation.setPositiveButton((String) SQLManager.readBDD(RequetesManager.TexteBouton(9), 0,false).get(0).get(0), new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int arg1) {
					dialog_AccFormulaire(context,_inflater,langue);
				}});
				confirmation.setNegativeButton((String) SQLManager.readBDD(RequetesManager.TexteBouton(30), 0,false).get(0).get(0), new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int arg1) {
				}});
				confirmation.show();
    }
    
    
    /**
     * Lists the names of cs through AdapterListeOption_Doc, which receives csbool as well; the
     * save handler reads csbool when clicked, so it sees any change made to that array after this
     * call.
     */
    public static void dialog_ListDoc(final Context _context, String[] cs, boolean[] csbool,LayoutInflater inflater,String langue) {

		final Context context = _context;

		doc_coche = false;
		
		list_Style = StyleManager.getStyle();
		style = StyleManager.getStyleDef();
		
		final Dialog dialog = new Dialog(context);		      	
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		View layout = inflater.inflate((Integer) list_Style[32], null);
		dialog.setContentView(layout);
		
		FrameLayout rellay=(FrameLayout) layout.findViewById(R.id.FrameLayout01);
		rellay.setBackgroundDrawable(((Drawable) list_Style[4]));
		
        // A local ListView, separate from the static lView used by the cart dialog; setId(2) gives
        // it a fixed view id.
        ListView lView = (ListView) layout.findViewById(R.id.listecategorie);
        lView.setId(2);
        AdapterListeOption_Doc adpt = new AdapterListeOption_Doc(context,cs,csbool);
        lView.setAdapter(adpt);

		
		// Typeface.createFromAsset throws if the asset cannot be loaded, which would stop this
		// method before the dialog is shown.
		font = Typeface.createFromAsset(context.getAssets(), "pdf_titreBtn.TTF");

		
		final Button btn = (Button) layout.findViewById(R.id.validercat);
		btn.setBackgroundDrawable((Drawable) list_Style[11]);
		final Button btn_enreg = (Button) layout.findViewById(R.id.enregdoc);
		btn_enreg.setBackgroundDrawable((Drawable) list_Style[23]);
		
		btn.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(1), 0,false).get(0).get(0));
		btn_enreg.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(16), 0,false).get(0).get(0));
		
		
		// The colour is stored without '#', so it is prefixed: "FFFFFF" becomes "#FFFFFF";
		// Color.parseColor throws IllegalArgumentException on a malformed value.
		btn.setTextColor(Color.parseColor("#" + (String) SQLManager.readBDD(RequetesManager.CouleurTexteBouton, 1,false).get(0).get(0)));
		btn.setTextSize(15);
		btn.setTypeface(font);
		
		btn_enreg.setTextColor(Color.parseColor("#" + (String) SQLManager.readBDD(RequetesManager.CouleurTexteBouton, 1,false).get(0).get(0)));
		btn_enreg.setTextSize(15);
		btn_enreg.setTypeface(font);
		
		// Indexes 10 and 9 of getParamBtn size the back and save buttons.
		btn.setLayoutParams((FrameLayout.LayoutParams) StyleManager.getParamBtn(MenuPrincipal.height, MenuPrincipal.width)[10]);
		btn_enreg.setLayoutParams((FrameLayout.LayoutParams) StyleManager.getParamBtn(MenuPrincipal.height, MenuPrincipal.width)[9]);
		
		
		btn.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				
				btn.setBackgroundDrawable((Drawable) list_Style[10]);
				
				dialog.cancel();
			}
		});
		
		
		btn_enreg.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				
				btn_enreg.setBackgroundDrawable((Drawable) list_Style[24]);
				// For each ticked index i, looks up that document's link by name, doubling single
				// quotes for the SQL literal (l'eau becomes l''eau), then inserts the name and
				// link into panier. Ticking 0 and 2 of three names inserts two rows; saving again
				// inserts them again, as nothing checks for duplicates.
				for (int i = 0; i < csbool.length; i++)
					if (csbool[i]) {
					
						doc_coche = true;
						// Sized to cs so lien[i] is a valid slot for the current index; a fresh
						// array is made for each ticked document.
						String[] lien = new String[cs.length];
						rep_lien = SQLManager.readBDD("SELECT lien FROM document WHERE nom = '" + cs[i].replace("'", "''") + "'", 3, false);
						Log.i("events","NOM : "+cs[i]);
						// Takes the link from the first matching row; get(0) throws if no document
						// has that name.
						lien[i]=(String) rep_lien.get(0).get(0);
						
						try
						{
							// Attempted before every insert; when it throws, the message is logged
							// and the insert still runs.
							SQLManager.addBDD("CREATE TABLE panier (id INTEGER PRIMARY KEY AUTOINCREMENT,nom TEXT NOT NULL,lien TEXT NOT NULL);", 0);

						}catch(Exception e)
						{
							Log.e("events",e.getMessage());
						}
						
						SQLManager.addBDD("INSERT INTO panier(nom, lien) VALUES (+@,+@)", 0, cs[i],lien[i]);

					}
				if (doc_coche)
				{
					
				Toast toast = Toast.makeText(context, (String) SQLManager.readBDD(RequetesManager.TexteBouton(18), 0,false).get(0).get(0), 1);
				toast.show();
				dialog.cancel();
				
					
				// Closes this list and offers Option's send-now or continue choice.
				Option(context,inflater,langue);
				
				}
				
				else
				{
					AlertDialog.Builder alertsup = new AlertDialog.Builder(context);
					// Reached only when no flag in csbool is true, including when the array is
					// empty.
					alertsup.setTitle("Vous n'avez pas coché de document.");
					alertsup.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	
						public void onClick(DialogInterface dialog, int arg1) {
						}
					});
						
					alertsup.show();
				}
			}});
		
		
		dialog.show();

	}
    
    /**
     * Builds a dialog in code with a title and two buttons: the first opens the cart through
     * affichePanier, the second only closes. Both reset the EventOpenGl button background, and the
     * first also resets the Listes views.
     */
    static void Option(Context context, LayoutInflater inflater,String langue)
    {
    	final Context t_context = context;
    	final LayoutInflater t_inflater = inflater;
    	final String t_langue = langue;
    	
        Dialog dialog = new Dialog(context);		      	
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        LinearLayout linearFinal = new LinearLayout(context);
        TextView titre = new TextView(context);
        Button btn_envnow = new Button(context);
        Button btn_cont = new Button(context);
        
        linearFinal.setOrientation(LinearLayout.VERTICAL);
        
        
        titre.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(37), 0,false).get(0).get(0));
        titre.setTextColor(StyleManager.getTitreColor());
        titre.setTextSize(15);
        titre.setTypeface(StyleManager.getFont());
        btn_envnow.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(17), 0,false).get(0).get(0));
        btn_cont.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(1), 0,false).get(0).get(0));
        btn_envnow.setBackgroundDrawable((Drawable) list_Style[23]);
        btn_cont.setBackgroundDrawable((Drawable) list_Style[23]);
        
        btn_envnow.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				
				try{
					// The read acts as a probe: if it throws, a short toast (duration 0 is
					// Toast.LENGTH_SHORT) is shown and affichePanier is not called.
					SQLManager.readBDD("SELECT nom,lien FROM panier", 0,false);
					affichePanier(t_context,t_inflater,t_langue);	
				}catch(Exception e)
				{
					Toast paniervide = Toast.makeText(t_context, "Aucun document ajouté", 0);
					paniervide.show();
				}
				
				try
				{
				// Restores backgrounds on static views of other screens; any exception, for
				// instance when one of them is null, is ignored so the dialog still closes.
				EventOpenGl.btn.setBackgroundDrawable((Drawable) list_Style[23]);
                Listes.list.setBackgroundDrawable((Drawable) list_Style[4]);
                Listes.btn_retour.setBackgroundDrawable((Drawable) list_Style[11]);

				}
				catch(Exception e)
				{}
                
				dialog.cancel();
			}});
        
        btn_cont.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				
				try
				{
				EventOpenGl.btn.setBackgroundDrawable((Drawable) list_Style[23]);
				}
				catch(Exception e)
				{}
				
				dialog.cancel();
			}});
        
           
		LinearLayout.LayoutParams param_titre = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		param_titre.gravity = Gravity.CENTER_HORIZONTAL;
		
		// Each button is 32% of screen width by 7% of height with a 20% side margin; a 1080×1920
		// screen gives (int)345.6 = 345 by (int)134.4 = 134 pixels and a 216-pixel margin.
		LinearLayout.LayoutParams param_btn_envnow = new LinearLayout.LayoutParams((int)(MenuPrincipal.width*0.32), (int)(MenuPrincipal.height*0.07));
		param_btn_envnow.gravity = Gravity.CENTER|Gravity.BOTTOM;
		param_btn_envnow.rightMargin = (int)(MenuPrincipal.width*0.2);
		
		LinearLayout.LayoutParams param_btn_retour = new LinearLayout.LayoutParams((int)(MenuPrincipal.width*0.32), (int)(MenuPrincipal.height*0.07));
		param_btn_retour.gravity = Gravity.CENTER|Gravity.BOTTOM;
		param_btn_retour.leftMargin = (int)(MenuPrincipal.width*0.2);
        
        linearFinal.addView(titre,param_titre);
        linearFinal.addView(btn_envnow,param_btn_envnow);
        linearFinal.addView(btn_cont,param_btn_retour);

        // list_Style is used without being reloaded; on the path from dialog_ListDoc it was set
        // just before this call.
        linearFinal.setBackgroundDrawable((Drawable) list_Style[31]);
        dialog.setContentView(linearFinal);
        
        dialog.show();
    }

    /**
     * Fills doc_nom with the names of documents whose zone equals ident, in query order, and
     * clears the matching doc_check flags. Both arrays need at least as many slots as matching
     * rows, or the loop throws ArrayIndexOutOfBoundsException; slots past the row count keep their
     * previous values.
     */
    public static void creerListesOptions(final Context context,final String[] doc_nom,final boolean[] doc_check, DialogInterface.OnMultiChoiceClickListener omcl, String langue,int ident) {
		ArrayList<ArrayList<Object>> infodoc;
		
		
		infodoc = SQLManager.readBDD("SELECT d.nom FROM document d WHERE d.zone = "+ ident, 3, false);

		for (int i = 0; i < infodoc.size(); i++) {
			Log.i("events","Mod_PanierDoc : TAILLE INFODOC : "+infodoc.size());

			doc_nom[i] = (String) infodoc.get(i).get(0);
			doc_check[i] = false;
		}

		omcl = new DialogInterface.OnMultiChoiceClickListener() {

			public void onClick(DialogInterface dialog, int which, boolean isChecked) {

				if (!isChecked)
					doc_check[which] = false;
				else
					doc_check[which] = true;
			}
		};

    }
    
    /**
     * Returns the fifth saved field, "true" or "false" as the forms write it, or null when the
     * file is missing or holds fewer fields.
     */
    public static String getaccord(Context context)
    {
    	return (ReadSettings(context)[4]); 
    }
    /**
     * Opens the cart dialog over the panier rows and wires three buttons: back closes, delete
     * removes rows after a confirmation, send mails the list and empties the table. doc and check
     * are set here and read later by those handlers.
     */
    public static void affichePanier(final Context context,LayoutInflater inflater,final String langue)
    {
		list_Style = StyleManager.getStyle();
    	style = StyleManager.getStyleDef();
    	// If reading fails, the table is created and read again before the dialog is built.
    	try
    	{
    		doc = SQLManager.readBDD("SELECT nom,lien FROM panier", 0,false);
    	}catch(Exception e)
    	{
    		SQLManager.addBDD("CREATE TABLE panier (id INTEGER PRIMARY KEY AUTOINCREMENT,nom TEXT NOT NULL,lien TEXT NOT NULL);", 0);
    		doc = SQLManager.readBDD("SELECT nom,lien FROM panier", 0,false);
    	}
		// A second query used only for its row count, which sizes check to one false flag per row.
		ArrayList<ArrayList<Object>> doc2 = SQLManager.readBDD("SELECT nom FROM panier", 0,false);
		
		check = new boolean[doc2.size()];

    	final Dialog dialog2 = new Dialog(context);		      	
    	dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
        View layout = inflater.inflate(R.layout.dialoglistpanier, null);
		dialog2.setContentView(layout);
		// Shown before its views are filled; the content is then set on the visible dialog.
		dialog2.show();
		
		
		FrameLayout rellay=(FrameLayout) layout.findViewById(R.id.framepanier);
		rellay.setBackgroundDrawable(((Drawable) list_Style[4]));
		
		 lView = (ListView) layout.findViewById(R.id.listdoc);
		 TextView view = (TextView) layout.findViewById(R.id.titre2);
		
        
        MyAdapListDoc adpt = new MyAdapListDoc(context,doc);
        
        
        lView.setAdapter(adpt);
        
        
        final Button btn = (Button) layout.findViewById(R.id.retour);
        // Each bottom button is 30% of screen width by 8% of height; a 1080×1920 screen gives 324
        // by 153 pixels.
        LinearLayout.LayoutParams param_btnRetour = new LinearLayout.LayoutParams((int)(MenuPrincipal.width*0.3),(int)(MenuPrincipal.height*0.08));
        param_btnRetour.gravity = Gravity.BOTTOM;
        btn.setLayoutParams(param_btnRetour);
        btn.setBackgroundDrawable((Drawable) list_Style[11]);
        btn.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(1), 0,false).get(0).get(0));
        

        btn.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {				
    			btn.setBackgroundDrawable((Drawable) list_Style[10]);
    			
    			try{
        	Listes.list.setBackgroundDrawable((Drawable) list_Style[4]);
        
            Listes.btn_retour.setBackgroundDrawable((Drawable) list_Style[11]);
            EventOpenGl.btn.setBackgroundDrawable((Drawable) list_Style[23]);
    			}
            catch(Exception e)
            {
            	
            }
    			dialog2.cancel();
    			
    		}});
        
        final Button btn_sup = (Button) layout.findViewById(R.id.supprim);
        LinearLayout.LayoutParams param_btnSup = new LinearLayout.LayoutParams((int)(MenuPrincipal.width*0.3),(int)(MenuPrincipal.height*0.08));
        param_btnSup.gravity = Gravity.BOTTOM;
        btn_sup.setLayoutParams(param_btnSup);
        btn_sup.setBackgroundDrawable((Drawable) list_Style[11]);
        btn_sup.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(54), 0,false).get(0).get(0));
        
        

        btn_sup.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				AlertDialog.Builder ad = new AlertDialog.Builder(context);
				ad.setTitle("Voulez réellement supprimer les documents sélectionnés ?");
				
				ad.setPositiveButton((String) SQLManager.readBDD(RequetesManager.TexteBouton(9), 0,false).get(0).get(0), new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int arg1) {
						try
						{	
						
						Listes.list.setBackgroundDrawable((Drawable) list_Style[4]);
						Listes.btn_retour.setBackgroundDrawable((Drawable) list_Style[11]);
						
						EventOpenGl.btn.setBackgroundDrawable((Drawable) list_Style[23]);
						
						}catch(Exception e){}
						// Re-read just before deleting so doc matches the current table; check still
						// matches it, as it is sized again with each rebuilt list below.
						doc = SQLManager.readBDD("SELECT nom,lien FROM panier", 0,false);
						// Flag i pairs with row i of doc; each row whose flag is false is deleted.
						for (int i = 0; i < check.length; i++)
						{
							if (!check[i])
							{
								try
								{
		    						// Deletes by name, so every row with that name goes; double
		    						// quotes inside the name are doubled (a"b becomes "a""b").
		    						SQLManager.supBDD("DELETE FROM panier WHERE nom =\"" + String.valueOf(doc.get(i).get(0)).replace("\"", "\"\"") + "\"", 0);
								}catch(Exception e){
									
								}
							}
						}
						
                    	try{
                    		// Re-reads after deleting and resizes check; if anything here throws,
                    		// the cart dialog closes and an alert says the whole cart was removed.
                    		doc=SQLManager.readBDD("SELECT nom,lien FROM panier", 0,false);          
                    		check = new boolean[doc.size()];
                    	 MyAdapListDoc adpt = new MyAdapListDoc(context,doc);
                    	 lView.setAdapter(adpt);
                    	}
                    	catch(Exception e)
                    	{
                    		dialog2.cancel();
                    		AlertDialog.Builder alertsup = new AlertDialog.Builder(context);
        					alertsup.setTitle("Vous avez supprimé l'intégralité de votre panier..");
        					alertsup.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
        						public void onClick(DialogInterface dialog, int arg1) {
        							try
        							{
        							Listes.btn_retour.setBackgroundDrawable((Drawable) list_Style[11]);
        							Listes.list.setBackgroundDrawable((Drawable) list_Style[4]);
        							EventOpenGl.btn.setBackgroundDrawable((Drawable) list_Style[23]);
        							}catch(Exception e){}
        							
        						}
        					});
        					alertsup.show();
                    	}
						
					}});
					// The negative choice does nothing, leaving the rows as they are.
					ad.setNegativeButton((String) SQLManager.readBDD(RequetesManager.TexteBouton(10), 0,false).get(0).get(0), new DialogInterface.OnClickListener() {
		
						public void onClick(DialogInterface dialog, int arg1) {							
						}});
					
					ad.show();
			}		
        });
        
        final Button btn_envoi = (Button) layout.findViewById(R.id.envoi);
        LinearLayout.LayoutParams param_btnEnv = new LinearLayout.LayoutParams((int)(MenuPrincipal.width*0.3),(int)(MenuPrincipal.height*0.08));
        param_btnEnv.gravity = Gravity.BOTTOM;
        btn_envoi.setLayoutParams(param_btnEnv);
        btn_envoi.setBackgroundDrawable((Drawable) list_Style[23]);
        btn_envoi.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(17), 0,false).get(0).get(0));
        

        btn_envoi.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				btn_envoi.setBackgroundDrawable((Drawable) list_Style[24]);
				try
				{
				
				Listes.list.setBackgroundDrawable((Drawable) list_Style[4]);
				Listes.btn_retour.setBackgroundDrawable((Drawable) list_Style[11]);
				
				EventOpenGl.btn.setBackgroundDrawable((Drawable) list_Style[23]);

				}catch(Exception e){}
				
				final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				 
				mail_subject = "Documents";
				mail_text = "";
				// One line per row of doc as last read; two rows give a "Document n°1 : …" line
				// and a "Document n°2 : …" line, each followed by its link.
				for (int i=0;i<doc.size();i++)
				{
					mail_text += "Document n°"+(i+1) + " : " + doc.get(i).get(0) + " Lien à télécharger : "+ doc.get(i).get(1) + "\n";
				}
				    
				emailIntent.setType("text/plain");
				    
				// The recipient is the fourth field of the settings file, not mail_rec; a missing
				// file puts a null address in the array.
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{ReadSettings(context)[3]});
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mail_subject);
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, mail_text);
				
				// The chooser lets the user pick a mail app; startActivity returns at once, so the
				// table is emptied below whether or not the mail is sent.
				context.startActivity(Intent.createChooser(emailIntent, "Envoi du mail..."));
				// Runs the DELETE through readBDD, emptying panier; doc keeps the old rows until
				// it is read again.
				SQLManager.readBDD("DELETE FROM panier",0, false);
				dialog2.cancel();
			}		
        });

	}
       
    public static void WriteSettings(Context context,String nom,String prenom,String tel,String mail,String accord){
    	 
    	String formulaire = "formulaire.txt";
    	FileOutputStream fOut = null;
    	OutputStreamWriter osw = null;
    	
    	try {
    	context.deleteFile(formulaire);
    	
    	fOut = context.openFileOutput(formulaire, Context.MODE_APPEND);  
    	osw = new OutputStreamWriter(fOut);
    	Log.i("events","Mod_PanierDoc : WRITE2 : +"+nom+"+"+prenom+"+"+tel+"+"+mail+"+");
    	osw.write("+" + champ(nom) + "+"+ champ(prenom) + "+" + champ(tel) + "+" + champ(mail) + "+" + accord+ "+");
    	osw.flush();
    	} catch (Exception e) {
    	}
    	
    	try {
    	osw.close();
    	fOut.close();
    	} catch (IOException e) {
    	}
    	}
    	
    /**
     * '+' separates the fields, so a '+' inside one (lea+parc@exemple.fr, +33 6 12 34 56 78) is
     * written as %2B, and a '%' as %25; ReadSettings turns them back.
     */
    private static String champ(String valeur) {
    	// '%' is escaped before '+', so the "%2B" produced for a '+' is not escaped again: "a+b%"
    	// becomes "a%2Bb%25".
    	return valeur.replace("%", "%25").replace("+", "%2B");
    }

    /**
     * Returns five decoded fields in written order (nom, prenom, tel, mail, accord); slots not
     * reached stay null, and a failure to open or read returns the array as filled so far.
     */
    public static String[] ReadSettings(Context context){
    	
    	String formulaire;
    	formulaire = "formulaire.txt";
    	FileInputStream fIn;
    	InputStreamReader isr;
    	// A single read of at most 255 chars; anything beyond is not parsed, and unfilled buffer
    	// slots stay '\0' and become part of the string.
    	char[] inputBuffer= new char[255];
    	String data= null;
    	int i1 = 0;
        String[] form = new String[5];
    	
    	try {
    	fIn = context.openFileInput(formulaire);
    	isr = new InputStreamReader(fIn);
    	}
    	
    	catch (Exception e) { 
    	return form;	
    	}

    	try {
    	isr.read(inputBuffer);
    	data = new String(inputBuffer);
    	}
    	catch (Exception e) { 
    	return form;	
    	}
    	try {
    		Log.i("events","Mod_PanierDoc : DATA : "+data.toString());
    		// StringTokenizer skips the leading '+' and treats consecutive '+' as one delimiter,
    		// so an empty field yields no token and shifts the following fields down.
    		StringTokenizer describ1 = new StringTokenizer(data.toString(),"+");
            while (describ1.hasMoreElements() && i1 < form.length)
            {
            	// Decoding reverses champ: "%2B" first, then "%25", so a typed "%2B", stored as
            	// "%252B", comes back as "%2B" and not as '+'.
            	String mot = "" + describ1.nextElement();
            	
	            // A sixth token, such as the '\0' padding, is not read: the loop stops once form
	            // is full, so the close calls below are reached.
	            form[i1]=mot.replace("%2B", "+").replace("%25", "%");
    		
            	i1 = i1 + 1;
            }
    	
    	isr.close();
    	fIn.close();
    	
    	return form; 
    	}

    	catch (Exception e) { 

    	}
    	return form;
    	
        }

	/**
	 * Asks whether to view the cart; yes opens affichePanier, and no finishes the activity, so
	 * context must be an Activity or the cast throws ClassCastException.
	 */
	public static void alertPanier(final Context context,final LayoutInflater inflater,final String langue)
	{

		AlertDialog.Builder confirmation  = new AlertDialog.Builder(context);
	
		confirmation.setTitle((String) SQLManager.readBDD(RequetesManager.TexteBouton(19), 0,false).get(0).get(0));
		confirmation.setMessage((String) SQLManager.readBDD(RequetesManager.TexteBouton(20), 0,false).get(0).get(0));
		// list_Style is not reloaded here and must already hold the icon at index 34 from an
		// earlier call in this class.
		confirmation.setIcon((Drawable) list_Style[34]);
		confirmation.setPositiveButton((String) SQLManager.readBDD(RequetesManager.TexteBouton(9), 0,false).get(0).get(0),
				new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int arg1) {

				affichePanier(context,inflater,langue);
			}});
		confirmation.setNegativeButton((String) SQLManager.readBDD(RequetesManager.TexteBouton(10), 0,false).get(0).get(0),
				new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int arg1) {
					
				((Activity) context).finish();
				
			}
				}); 
		confirmation.show();
	}       

}
