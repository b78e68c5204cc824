/*
 * Builds a search-by-name dialog with the same layout as the keyword search: a database-labelled
 * title, a text field and a validate button. The constructor assembles the window, and show() must
 * be called afterwards to display it. The dialog and the text field are static fields shared
 * across instances, so the calling context reads the entered name from edit_recherchenom when the
 * button click reaches it.
 */
package fr.dordeno.events.recherche;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.dordeno.events.MenuPrincipal;
import fr.dordeno.events.bdd.SQLManager;
import fr.dordeno.events.manager.RequetesManager;
import fr.dordeno.events.manager.StyleManager;

import java.util.ArrayList;

/**
 * Class menu recherche par nom : Application EVENTS
 *
 */
public class RechercheNom{
	
	/** 
	 * Dialogue qui servira pour la representation du menu.
	 *ici cette dialog c'est le fait que on arrive a afficher ou non le menu 
	 */
	public static Dialog dialog;

	/**
	 * Variable pour le texte ecrit par l'utilisateur
	 */
	public static EditText edit_recherchenom;
	
	/**
	 * TextView de la barre de recherche 
	 */
	public TextView titre;
	
	/**
	 * Constructeur de la recherche par nom, les parametres d'entrees sont :
	 * 
	 * @param context le contexte du menu, qui recoit aussi le clic du bouton valider
	 * @param list_Style les styles
	 */
	@SuppressWarnings("unused")
	public RechercheNom(final Context context, final Object [] list_Style){
		
		// Static: each new RechercheNom replaces this reference for every other holder.
		dialog = new Dialog(context);
		 
		// Required before setContentView further down, or Android throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 LinearLayout lin_recherche = new LinearLayout(context);
		 LinearLayout lin_test = new LinearLayout(context);
		 lin_recherche.setOrientation(1);
		 titre = new TextView(context);
		 Button btn_valider = new Button(context);
		 // The context's click handler reads the name from this static field.
		 edit_recherchenom = new EditText(context);

		 WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
	    	lp.gravity = Gravity.CENTER;
	    	lp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
	    	dialog.getWindow().setBackgroundDrawable((Drawable) list_Style[31]);
	    	dialog.getWindow().setAttributes(lp);
	    	 
			// Labels fall back from column 0 to column 1 when the first is an empty string; a
			// query with no row would throw on get(0).
			String text = (String)SQLManager.readBDD(RequetesManager.TexteBouton(42),0, false).get(0).get(0);
			if(text.equals("")){
				titre.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(42),0, false).get(0).get(1));
			}
			else{
				titre.setText(text);
			}
			titre.setTextSize(20);
			titre.setTextColor(StyleManager.getTitreColor());
			titre.setTypeface(StyleManager.getFont());
			
			// The validate label comes from the same button text lookup as in the keyword dialog.
			text = (String)SQLManager.readBDD(RequetesManager.TexteBouton(6),0, false).get(0).get(0);
			if(text.equals("")){
				btn_valider.setText((String) SQLManager.readBDD(RequetesManager.TexteBouton(6),0, false).get(0).get(1));
			}
			else{
				btn_valider.setText(text);
			}
			btn_valider.setBackgroundDrawable((Drawable)list_Style[23]);
			btn_valider.setTextColor(Color.parseColor("#"+(String) SQLManager.readBDD(RequetesManager.CouleurTexteBouton, 1, false).get(0).get(0)));
			Typeface font = Typeface.createFromAsset(context.getAssets(), "pdf_titreBtn.TTF");
			btn_valider.setTypeface(font);
			btn_valider.setTextSize(17);
	      btn_valider.setLayoutParams(((LinearLayout.LayoutParams)StyleManager.getParamBtn(MenuPrincipal.height, MenuPrincipal.height)[13]));
	      // Distinct from the keyword dialog's id so a shared click listener can know which search
	      // was submitted.
	      btn_valider.setId(3);

	      // Field is 70% of screen width by 7% of its height, so 480 by 800 gives 336 by 56.
	      LinearLayout.LayoutParams param_edit = new LinearLayout.LayoutParams((int)(MenuPrincipal.width*0.7),(int)(MenuPrincipal.height*0.07));
	      							param_edit.gravity = Gravity.CENTER_HORIZONTAL;
	      
	      // Width-only spacer with no height that keeps the vertical column at least 75% of the
	      // screen width.
	      LinearLayout.LayoutParams param_lin = new LinearLayout.LayoutParams((int)(MenuPrincipal.width*0.75),0);
	      LinearLayout.LayoutParams param_titre = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		   							param_titre.gravity = Gravity.CENTER_HORIZONTAL;
		   
		   							lin_recherche.addView(lin_test,param_lin);
		   							lin_recherche.addView(titre,param_titre);
		   							lin_recherche.addView(edit_recherchenom,param_edit);
		   							lin_recherche.addView(btn_valider);
	      
	      // Throws ClassCastException unless the context implements View.OnClickListener.
	      btn_valider.setOnClickListener((View.OnClickListener) context);
	      
	      dialog.setContentView(lin_recherche);

	}
	/**
	 * Affichage de la dialog.
	 */
	public void show(){
		
		// Displays whichever dialog the latest construction stored in the static field.
		dialog.show();
	}

}
