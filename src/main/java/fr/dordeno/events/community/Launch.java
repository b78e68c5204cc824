/*
 * Drives the community entry screen: a background image with a login dialog on top, from which the
 * user can log in, ask for a new password, or step through a three-page registration dialog. Login
 * and password requests go straight to Community, while the registration pages are read through
 * DonneeCreateUser, whose getters pull text from the static page views and the static date fields
 * that the date pickers update. Verif_donnée sets one flag per field, and getViewAlert turns those
 * flags into an error list for the current page. A profile photo comes from the camera or the
 * gallery, goes through a crop activity and ends up in f for upload; when none is chosen, a
 * bundled default image is copied to private storage and used instead.
 */
package fr.dordeno.events.community;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;

import fr.dordeno.events.MenuPrincipal;
import fr.dordeno.events.R;
import fr.dordeno.events.community.Community.Access;
import fr.dordeno.events.community.Community.CI;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class Launch extends Activity {

	// Initialisation date du jour
	static Calendar c = Calendar.getInstance();
	/**
	 * Static date fields are filled once, when the class loads, with today's date, and the pickers
	 * overwrite them. Because they are static they keep the last chosen value across new instances
	 * of this activity within the same process.
	 */
	static int mYearNais = c.get(Calendar.YEAR);
	static int mMonthNais = c.get(Calendar.MONTH);
	static int mDayNais = c.get(Calendar.DAY_OF_MONTH);
	/**
	 * Arrival and departure both start on the same day. Verif_donnée only rejects a departure
	 * strictly before arrival, so these defaults pass the stay check.
	 */
	static int mYearArr = c.get(Calendar.YEAR);
	static int mMonthArr = c.get(Calendar.MONTH);
	static int mDayArr = c.get(Calendar.DAY_OF_MONTH);
	static int mYearDep = c.get(Calendar.YEAR);
	static int mMonthDep = c.get(Calendar.MONTH);
	static int mDayDep = c.get(Calendar.DAY_OF_MONTH);

	/**
	 * One flag per checked field, set by Verif_donnée and read by getViewAlert; a flag is true
	 * when the field was filled wrongly at the last check.
	 */
	boolean Alert_Nom = false;
	boolean Alert_Prenom = false;
	boolean Alert_Email = false;
	boolean Alert_Tel = false;
	boolean Alert_DateNais = false;
	boolean Alert_Pseudo = false;
	boolean Alert_Mdp = false;
	boolean Alert_MdpConfirm = false;
	boolean Alert_CI = false;
	boolean Alert_Sejour = false;

	/**
	 * Values compared, as text, with the tag of each date EditText in Dialog_DatePicker to choose
	 * which date fields a picker updates.
	 */
	int NAISSANCE = 1;
	int ARRIVEE = 2;
	int DEPART = 3;

	/**
	 * URI of the image to crop. The camera button sets it before capture, and onActivityResult
	 * replaces it with the gallery's URI.
	 */
	Uri mImageCaptureUri;
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult; any other code with a
	 * successful result is handled as a crop result.
	 */
	private static int PICK_FROM_FILE = 1;
	private static int PICK_FROM_CAMERA = 2;
	private static int CROP_FROM_CAMERA = 3;

	DonneeCreateUser createUser;
	/**
	 * The three registration pages, kept static so the static nested DonneeCreateUser can read
	 * their fields without holding an instance.
	 */
	private static View layout;
	private static View layout2;
	private static View layout3;

	private View layout_oubli;
	Dialog dialog_connexion;
	Dialog dialog_inscription;
	Dialog dialog_mdpoublie;
	/**
	 * Interest checkboxes, built by AffichageCI; each tag holds the interest's key from the
	 * community service.
	 */
	private static ArrayList<CheckBox> tab_cb;
	public static Community community;
	private TelephonyManager telephonyManager;
	private ImageView img;
	/**
	 * Photo file sent with the registration; it stays null until a crop result or the default
	 * image sets it.
	 */
	private File f;
	Dialog dialog_alerte;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The device id from TelephonyManager identifies this device to Community for every later
		// request.
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		community = new Community(telephonyManager.getDeviceId());

		LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Every page is inflated once here, so typed values survive moving between pages and
		// reopening the dialogs.
		layout = factory.inflate(R.layout.linear_commu_inscription, null);
		layout2 = factory.inflate(R.layout.linear_commu_inscription2,
				null);
		layout3 = factory.inflate(R.layout.linear_commu_inscription3,
				null);
		layout_oubli = factory.inflate(R.layout.linear_commu_mdpoublie,
				null);
		img = (ImageView) layout.findViewById(R.id.ImgView);
		img.setImageResource(R.drawable.photo_commu);
		// Date listeners are attached before any dialog exists, so the pickers work as soon as the
		// registration pages are shown.
		ConfigurationDatePicker(layout, layout3);

		Connexion();

		// The activity itself only shows a background image; all interaction happens in dialogs
		// placed on top of it.
		Launch.this.setContentView(getViewGeneral());
	}

	/**
	 * Builds and shows the login dialog. It cannot be dismissed with back, so the only ways out
	 * are logging in, cancelling (which ends the activity), or switching to the password or
	 * registration dialogs.
	 */
	private void Connexion() {
		dialog_connexion = new Dialog(Launch.this);
		Window window = dialog_connexion.getWindow();
		LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		window.setAttributes(lp);

		dialog_connexion.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_connexion.getWindow().setBackgroundDrawableResource(R.drawable.rien);
		dialog_connexion.setCancelable(false);

		LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = factory.inflate(R.layout.linear_commu_connexion, null);
		final EditText pseudo = (EditText) layout.findViewById(R.id.pseudo);
		final EditText mdp = (EditText) layout.findViewById(R.id.pwd);

		Button btn_valider = (Button) layout.findViewById(R.id.button_commu_valider);
		btn_valider.setBackgroundResource(R.drawable.btn_commu);
		btn_valider.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				Access access;
				try {
					access = community.connect("" + pseudo.getText(),
							"" + mdp.getText());
					// A status of 1 means the credentials were refused; any other status is taken
					// as success, and the token from the response is handed to Accueil.
					if ((Integer.parseInt(access.getStatus())) == 1)
						Toast.makeText(Launch.this,
								"Pseudo ou mot de passe incorrecte", Toast.LENGTH_LONG).show();
					else {
						Intent acc = new Intent(Launch.this, Accueil.class);
						acc.putExtra("token", access.getToken());
						startActivityForResult(acc, 5000);
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					Toast.makeText(Launch.this, R.string.message_echec_connexion, Toast.LENGTH_LONG).show();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(Launch.this, R.string.message_echec_connexion, Toast.LENGTH_LONG).show();
				}
			}
		});

		Button btn_annuler = (Button) layout.findViewById(R.id.button_commu_annuler);
		btn_annuler.setBackgroundResource(R.drawable.btn_commu);
		btn_annuler.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog_connexion.cancel();
				Launch.this.finish();
			}
		});

		TextView txt_oublie = (TextView) layout.findViewById(R.id.oublie);
		txt_oublie.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// The password dialog is built on first use only; after that the same dialog and
				// its listeners are shown again.
				dialog_connexion.cancel();
				if (dialog_mdpoublie == null)
					oublie();
				else
					dialog_mdpoublie.show();
			}
		});

		TextView txt_inscrit = (TextView) layout.findViewById(R.id.sinscrire);
		txt_inscrit.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog_connexion.cancel();
				try {
					// The first opening calls inscription, which fetches the interest list from
					// the community service. On an error there no registration dialog appears and
					// the login dialog is shown again.
					if (dialog_inscription == null)
						inscription();
					else
						dialog_inscription.show();
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					Toast.makeText(Launch.this, R.string.message_echec_connexion, Toast.LENGTH_LONG).show();
					dialog_connexion.show();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(Launch.this, R.string.message_echec_connexion, Toast.LENGTH_LONG).show();
					dialog_connexion.show();
				}
			}
		});

		dialog_connexion.setCancelable(false);
		dialog_connexion.setContentView(layout);
		dialog_connexion.show();
	}

	/**
	 * Builds the registration dialog once and wires its three pages; each page swaps the dialog's
	 * content view rather than opening a new dialog. AffichageCI must run first, because every
	 * Verif_donnée call reads the checkboxes through getci.
	 */
	private void inscription() throws JsonSyntaxException, IOException {
		// DonneeCreateUser holds no data of its own; each getter reads the live views, so one
		// instance serves for the whole dialog.
		createUser = new DonneeCreateUser();
		AffichageCI(layout3); // affichage des centres d'interets

		dialog_inscription = new Dialog(Launch.this);
		Window window = dialog_inscription.getWindow();
		LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		window.setAttributes(lp);
		dialog_inscription.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_inscription.getWindow().setBackgroundDrawableResource(
				R.drawable.rien);
		dialog_inscription.setCancelable(false);
		dialog_inscription.setContentView(layout);

		img.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Choix_methodeRecup_img();
			}
		});

		Button btn_next = (Button) layout.findViewById(R.id.btn_next);
		btn_next.setBackgroundResource(R.drawable.btn_commu);
		btn_next.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Moving forward is allowed only when that page's checks pass; otherwise the alert
				// lists just that page's faulty fields.
				if (Verif_donnée(createUser, 1))
					dialog_inscription.setContentView(layout2);
				else
					Alerte(1);
			}
		});

		Button btn_annule = (Button) layout.findViewById(R.id.btn_annule);
		btn_annule.setBackgroundResource(R.drawable.btn_commu);
		btn_annule.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Hiding instead of dismissing keeps the dialog and its filled-in pages for the
				// next time registration is opened.
				dialog_inscription.hide();
				dialog_connexion.show();
			}
		});

		Button btn_next2 = (Button) layout2.findViewById(R.id.btn_next2);
		btn_next2.setBackgroundResource(R.drawable.btn_commu);
		btn_next2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (Verif_donnée(createUser, 2))
					dialog_inscription.setContentView(layout3);
				else
					Alerte(2);
			}
		});

		Button btn_back2 = (Button) layout2.findViewById(R.id.btn_back2);
		btn_back2.setBackgroundResource(R.drawable.btn_commu);
		btn_back2.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Back buttons only swap content views, so values typed on the other pages are
				// kept.
				dialog_inscription.setContentView(layout);
			}
		});

		Button btn_next3 = (Button) layout3.findViewById(R.id.btn_next3);
		btn_next3.setBackgroundResource(R.drawable.btn_commu);
		btn_next3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// Without a chosen photo, the bundled raw image is copied into the app's private
				// files as photo_commu.png, so f always points to a real file before upload.
				if (f == null) {
					InputStream is = Launch.this.getResources().openRawResource(R.raw.photo_commu);
					FileOutputStream fos = null;
					try {
						String nomFichierSortie = "photo_commu.png";
						fos = openFileOutput(nomFichierSortie, MODE_PRIVATE);
						byte[] buffer = new byte[5000];
						int tmpLu;
						// Copies in chunks of up to 5000 bytes until read returns -1 at end of
						// stream, writing only the count actually read each time.
						while ((tmpLu = is.read(buffer)) != -1)
							fos.write(buffer, 0, tmpLu);
						fos.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						// Closing in finally releases both streams even when the copy fails part
						// way; a failed copy still leaves f pointing at the expected path.
						try {
							is.close();
							if (fos != null)
								fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					createUser.getci();

					f = new File(getApplicationContext().getFilesDir()
							+ "/photo_commu.png");
				}

				// Page three is checked here, and the account is created only if the interests and
				// stay dates pass; the server status then decides what dialog follows.
				if (Verif_donnée(createUser, 3)) {
					try {
						gestionStatus(community.createUser(createUser.getNom(),
								createUser.getPrenom(), createUser.getDateArr(),
								createUser.getDateDep(), createUser.getEmail(),
								createUser.getTel(), createUser.getDateNais(),
								createUser.getSexe(), createUser.getPseudo(),
								createUser.getmdp(), createUser.getci(), f)
								.getStatus());
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
						Toast.makeText(Launch.this, R.string.message_echec_connexion, Toast.LENGTH_LONG).show();
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(Launch.this, R.string.message_echec_connexion, Toast.LENGTH_LONG).show();
					}
				} else
					Alerte(3);
			}
		});

		Button btn_back3 = (Button) layout3.findViewById(R.id.btn_back3);
		btn_back3.setBackgroundResource(R.drawable.btn_commu);
		btn_back3.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog_inscription.setContentView(layout2);
			}
		});

		dialog_inscription.setCancelable(false);
		dialog_inscription.show();
	}

	/**
	 * Reacts to the registration status from the server. "0" shows a non-cancellable success
	 * message whose button returns to login; "1" means the pseudo is taken and sends the user back
	 * to page two, where it is entered. Any other status shows nothing.
	 */
	protected void gestionStatus(String status) {
		if (status.equals("0")) {
			AlertDialog.Builder reussi = new AlertDialog.Builder(Launch.this);
			reussi.setTitle("Réussi");
			reussi.setMessage("Veuillez confirmer votre inscription en cliquant sur le lien envoyé à l'adresse mail que vous avez indiquée.");

			reussi.setNeutralButton("Ok", new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog_inscription.hide();
									dialog_connexion.show();
								}
							});
			reussi.setCancelable(false);
			reussi.create().show();

		} else if (status.equals("1")) {
			AlertDialog.Builder echec = new AlertDialog.Builder(Launch.this);
			echec.setTitle("Echec");
			echec.setMessage("Ce pseudo est déjà utilisé.");

			echec.setNeutralButton("Ok", new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog_inscription.setContentView(layout2);
								}
							});
			echec.setCancelable(true);
			echec.create().show();
		}

	}

	/**
	 * Shows the error list for registration page i in a cancellable dialog whose width is two
	 * thirds of MenuPrincipal.width; for example a width of 720 gives 480 pixels.
	 */
	protected void Alerte(int i) {
		dialog_alerte = new AlertDialog.Builder(Launch.this).create();
		Window window = dialog_alerte.getWindow();
		LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		window.setAttributes(lp);
		dialog_alerte.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_alerte.getWindow().setBackgroundDrawableResource(R.drawable.alerts);
		dialog_alerte.setCancelable(true);
		dialog_alerte.show();

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int) (MenuPrincipal.width / 1.5), LinearLayout.LayoutParams.WRAP_CONTENT);
		param.gravity = Gravity.CENTER;
		// The content is set after show(), and the explicit layout params fix the width instead of
		// letting the dialog wrap its content.
		dialog_alerte.setContentView(getViewAlert(i), param);
	}

	/**
	 * Builds a vertical list holding one red line for each raised flag that belongs to page i (1:
	 * identity fields, 2: pseudo and passwords, 3: interests and stay), followed by a Retour
	 * button that cancels the alert.
	 */
	private View getViewAlert(int i) {
		LinearLayout lin_alert = new LinearLayout(Launch.this);
		lin_alert.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		param.gravity = Gravity.CENTER;

		if (Alert_Nom && i == 1) {
			TextView al_nom = new TextView(Launch.this);
			al_nom.setTextColor(Color.RED);
			al_nom.setText("Le champs Nom a été mal renseigné.");
			lin_alert.addView(al_nom, param);
		}
		if (Alert_Prenom && i == 1) {
			TextView al_prenom = new TextView(Launch.this);
			al_prenom.setTextColor(Color.RED);
			al_prenom.setText("Le champs Prenom a été mal renseigné.");
			lin_alert.addView(al_prenom, param);
		}
		if (Alert_Email && i == 1) {
			TextView al_mail = new TextView(Launch.this);
			al_mail.setTextColor(Color.RED);
			al_mail.setText("Le champs Email a été mal renseigné.");
			lin_alert.addView(al_mail, param);
		}
		if (Alert_Tel && i == 1) {
			TextView al_tel = new TextView(Launch.this);
			al_tel.setTextColor(Color.RED);
			al_tel.setText("Le champs Téléphone a été mal renseigné.");
			lin_alert.addView(al_tel, param);
		}
		if (Alert_DateNais && i == 1) {
			TextView al_datenais = new TextView(Launch.this);
			al_datenais.setTextColor(Color.RED);
			al_datenais.setText("Le champs Date de naissance a été mal renseigné.");
			lin_alert.addView(al_datenais, param);
		}
		if (Alert_Pseudo && i == 2) {
			TextView al_pseudo = new TextView(Launch.this);
			al_pseudo.setTextColor(Color.RED);
			al_pseudo.setText("Le champs Pseudo a été mal renseigné.");
			lin_alert.addView(al_pseudo, param);
		}
		if (Alert_Mdp && i == 2) {
			TextView al_mdp = new TextView(Launch.this);
			al_mdp.setTextColor(Color.RED);
			al_mdp.setText("Le mot de passe doit comporter au moins 6 caractères.");
			lin_alert.addView(al_mdp, param);
		}
		if (Alert_MdpConfirm && i == 2) {
			TextView al_mdpC = new TextView(Launch.this);
			al_mdpC.setTextColor(Color.RED);
			al_mdpC.setText("Erreur dans la confirmation du mot de passe.");
			lin_alert.addView(al_mdpC, param);
		}
		if (Alert_CI && i == 3) {
			TextView al_ci = new TextView(Launch.this);
			al_ci.setTextColor(Color.RED);
			al_ci.setText("Vous devez cocher au moins 1 centre d'intéret.");
			lin_alert.addView(al_ci, param);
		}
		if (Alert_Sejour && i == 3) {
			TextView al_sejour = new TextView(Launch.this);
			al_sejour.setTextColor(Color.RED);
			al_sejour.setText("Erreur dans les dates de séjour");
			lin_alert.addView(al_sejour, param);
		}

		Button btnretour = new Button(Launch.this);
		btnretour.setText("Retour");
		btnretour.setBackgroundResource(R.drawable.btn_commu);
		btnretour.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog_alerte.cancel();
			}
		});
		lin_alert.addView(btnretour, param);

		return lin_alert;
	}

	/**
	 * Recomputes every flag from the current field values on each call, whatever page i is, but
	 * only page i's flags decide the result; any i other than 1 or 2 is treated as page three.
	 */
	protected boolean Verif_donnée(DonneeCreateUser createUser, int i) { // false -> une donnée
								// mal rempli
		boolean test = true;
		// Lengths are counted in bytes of the platform default charset, which is UTF-8 on Android,
		// so an accented letter counts as two. A 44-byte name passes and a 45-byte name fails; an
		// empty one fails too.
		if (createUser.getNom().getBytes().length < 1
				|| createUser.getNom().getBytes().length >= 45)
			Alert_Nom = true;
		else
			Alert_Nom = false;

		if (createUser.getPrenom().getBytes().length < 1
				|| createUser.getPrenom().getBytes().length >= 45)
			Alert_Prenom = true;
		else
			Alert_Prenom = false;

		if (createUser.getEmail().getBytes().length < 1
				|| createUser.getEmail().getBytes().length >= 255)
			Alert_Email = true;
		else
			Alert_Email = false;

		if (createUser.getTel().getBytes().length < 1
				|| createUser.getTel().getBytes().length >= 20)
			Alert_Tel = true;
		else
			Alert_Tel = false;

		// The birth date is built at midnight, so today's default date is not after now and
		// passes; only a future date is refused.
		if (createUser.getDateNais().after(new Date()))
			Alert_DateNais = true;
		else
			Alert_DateNais = false;

		if (createUser.getPseudo().getBytes().length < 3
				|| createUser.getPseudo().getBytes().length >= 20)
			Alert_Pseudo = true;
		else
			Alert_Pseudo = false;

		if (createUser.getmdp().getBytes().length < 6
				|| createUser.getmdp().getBytes().length >= 40)
			Alert_Mdp = true;
		else
			Alert_Mdp = false;

		if (createUser.getmdp().getBytes().length < 6
				|| createUser.getmdp().getBytes().length >= 40)
			Alert_Mdp = true;
		else
			Alert_Mdp = false;

		// The confirmation has to match exactly, character by character, with no trimming.
		if (!createUser.getmdp().equals(createUser.getmdpC()))
			Alert_MdpConfirm = true;
		else
			Alert_MdpConfirm = false;

		// Reads the checkboxes through getci, which needs tab_cb to be built, even when a page
		// that doesn't show interests is being checked.
		if (createUser.getci().length == 0)
			Alert_CI = true;
		else
			Alert_CI = false;

		// Only a departure strictly before arrival is refused; arriving and leaving on the same
		// day passes.
		if (createUser.getDateDep().before(createUser.getDateArr()))
			Alert_Sejour = true;
		else
			Alert_Sejour = false;

		if (i == 1) {
			if (Alert_Nom || Alert_Prenom || Alert_Tel || Alert_Email || Alert_DateNais)
				test = false;
		} else if (i == 2) {
			if (Alert_Pseudo || Alert_Mdp || Alert_MdpConfirm)
				test = false;
		} else {
			if (Alert_CI || Alert_Sejour)
				test = false;
		}

		return test;
	}

	/**
	 * Builds the password request dialog once and shows it. A status of "0" from the server
	 * returns to login, and any other status means the address is unknown; network and parse
	 * errors leave the dialog open.
	 */
	protected void oublie() {
		dialog_mdpoublie = new Dialog(Launch.this);
		Window window = dialog_mdpoublie.getWindow();
		LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		window.setAttributes(lp);
		dialog_mdpoublie.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_mdpoublie.getWindow().setBackgroundDrawableResource(R.drawable.rien);
		dialog_mdpoublie.setCancelable(false);
		dialog_mdpoublie.setContentView(layout_oubli);
		dialog_mdpoublie.show();

		final EditText email_mdp = (EditText) layout_oubli.findViewById(R.id.email_mdp);
		Button btn_envoyer = (Button) layout_oubli.findViewById(R.id.btn_envoyer);
		btn_envoyer.setBackgroundResource(R.drawable.btn_commu);
		btn_envoyer.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				try {
					if ((community.requestNewPassword(email_mdp.getText().toString()).getStatus()).equals("0")) {
						dialog_mdpoublie.hide();
						dialog_connexion.show();
					} else
						Toast.makeText(Launch.this, "Cet e-mail n'existe pas.", Toast.LENGTH_SHORT).show();
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					Toast.makeText(Launch.this, R.string.message_echec_connexion, Toast.LENGTH_LONG).show();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(Launch.this, R.string.message_echec_connexion, Toast.LENGTH_LONG).show();
				}
			}
		});

		Button btn_annule = (Button) layout_oubli.findViewById(R.id.btn_annule_oub);
		btn_annule.setBackgroundResource(R.drawable.btn_commu);
		btn_annule.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog_mdpoublie.hide();
				dialog_connexion.show();
			}
		});
	}

	/**
	 * Offers two photo sources in a cancellable dialog. Both start an activity for a result, and
	 * onActivityResult sends either image on to doCrop.
	 */
	protected void Choix_methodeRecup_img() {
		final Dialog dialog_choiximg = new Dialog(Launch.this);
		Window window = dialog_choiximg.getWindow();
		LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		window.setAttributes(lp);
		dialog_choiximg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_choiximg.getWindow().setBackgroundDrawableResource(R.drawable.rien);
		dialog_choiximg.setCancelable(true);

		LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout_choice = factory.inflate(R.layout.linear_commu_choiximg, null);
		dialog_choiximg.setContentView(layout_choice);
		Button btn_photo = (Button) layout_choice.findViewById(R.id.btn_photo);
		Button btn_galerie = (Button) layout_choice.findViewById(R.id.btn_galerie);

		btn_galerie.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT); // intent -> recup
				startActivityForResult(Intent.createChooser(intent, "Complete action using"), PICK_FROM_FILE);

				dialog_choiximg.cancel();
			}
		});

		btn_photo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				// The capture target is a timestamped file on external storage, so each capture
				// writes to a new file; its URI is kept for the crop step, because the camera
				// result itself is not read.
				mImageCaptureUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tmp_avatar_" + String.valueOf(System.currentTimeMillis()) + ".jpg"));

				intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
				intent.putExtra("return-data", true);
				startActivityForResult(intent, PICK_FROM_CAMERA);

				dialog_choiximg.cancel();
			}
		});

		dialog_choiximg.show();
	}

	/**
	 * Fetches the interest list from the community service and adds one checkbox per entry,
	 * visiting them in the map's iteration order. The first half goes to the left column and the
	 * rest to the right: with 5 interests, 5 / 2 = 2 go left and 3 go right.
	 */
	private void AffichageCI(View layout) throws JsonSyntaxException, IOException {
		// récuperation des centres d'intérets
		CI centre_interet = community.getCI();
		Map<String, String> ci = centre_interet.getCi();
		int nb_CI = ci.size();
		int num = 1;

		LinearLayout linearGauche = (LinearLayout) layout.findViewById(R.id.linearGauche);
		LinearLayout linearDroit = (LinearLayout) layout.findViewById(R.id.linearDroit);

		// The list is recreated on each call, so getci only sees the checkboxes from the latest
		// fetch.
		tab_cb = new ArrayList<CheckBox>();
		for (Entry<String, String> entry : ci.entrySet()) {
			CheckBox cb = new CheckBox(Launch.this);
			cb.setText("" + entry.getValue());
			cb.setTag(entry.getKey());
			tab_cb.add(cb);

			if (num <= (nb_CI / 2))
				linearGauche.addView(cb);
			else
				linearDroit.addView(cb);

			num++;
		}
	}

	/**
	 * Reads the registration form on demand. Each getter goes to the static page views or date
	 * fields, so values always reflect what is on screen at the time of the call, and the layouts
	 * must already be inflated by onCreate.
	 */
	public static class DonneeCreateUser {

		public int getSexe() {
			RadioButton sexe = (RadioButton) layout.findViewById(R.id.male);
			// Sex is sent as 1 when the male button is checked and 0 otherwise, including when
			// neither button is checked.
			return (sexe.isChecked()) ? 1 : 0;
		}

		public String getNom() {
			return ((EditText) layout.findViewById(R.id.nom)).getText().toString();
		}

		public String getPrenom() {
			return ((EditText) layout.findViewById(R.id.prenom)).getText().toString();
		}

		public String getEmail() {
			return ((EditText) layout.findViewById(R.id.email)).getText().toString();
		}

		public String getTel() {
			return ((EditText) layout.findViewById(R.id.telephone)).getText().toString();
		}

		public Date getDateNais() {
			// java.util.Date counts years from 1900 and months from 0, so 5 March 1990 is stored
			// as 90, 2, 5.
			return new Date((mYearNais - 1900), mMonthNais, mDayNais);
		}

		public String getPseudo() {
			return ((EditText) layout2.findViewById(R.id.pseudo)).getText().toString();
		}

		public String getmdp() {
			return ((EditText) layout2.findViewById(R.id.mdp)).getText().toString();
		}

		public String getmdpC() {
			return ((EditText) layout2.findViewById(R.id.mdp_confirme)).getText().toString();
		}

		/**
		 * Collects the tags of the checked boxes, in checkbox order, as ints. Each tag must be a
		 * decimal integer string, or parseInt throws; with nothing checked, the result is an empty
		 * array, which Verif_donnée flags.
		 */
		public int[] getci() {
			ArrayList<Integer> Tag = new ArrayList<Integer>();
			int i;
			for (i = 0; i < tab_cb.size(); i++) {
				if (tab_cb.get(i).isChecked()) {
					Tag.add(Integer.parseInt((String) tab_cb.get(i).getTag()));
				}
			}
			int[] ci = new int[Tag.size()];
			for (i = 0; i < Tag.size(); i++)
				ci[i] = Tag.get(i);

			return ci;
		}

		public Date getDateArr() {
			return new Date((mYearArr - 1900), mMonthArr, mDayArr);
		}

		public Date getDateDep() {
			return new Date((mYearDep - 1900), mMonthDep, mDayDep);
		}

	}

	/**
	 * Each date field opens a picker when clicked; which date the picker updates depends on the
	 * field's tag, not on the listener.
	 */
	private void ConfigurationDatePicker(View layout, View layout3) {
		final EditText date_naissance = (EditText) layout.findViewById(R.id.datenaissance);
		final EditText date_arrivée = (EditText) layout3.findViewById(R.id.datearrivee);
		final EditText date_depart = (EditText) layout3.findViewById(R.id.datedepart);

		date_naissance.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Dialog_DatePicker(date_naissance);
			}
		});

		date_arrivée.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Dialog_DatePicker(date_arrivée);
			}
		});

		date_depart.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Dialog_DatePicker(date_depart);
			}
		});
	}

	/**
	 * Opens a picker for the field whose tag is "1", "2" or "3", starting at that date's last
	 * stored value. Choosing a date writes it as day/month/year, with the zero-based month shifted
	 * by one for display, and stores the raw values: picking 5 March 1990 shows "5/3/1990" and
	 * stores month 2.
	 */
	void Dialog_DatePicker(final EditText edittext) {
		DatePickerDialog date = null;
		/******************************* DATE NAISSANCE *************************/
		if (edittext.getTag().toString().equals("" + NAISSANCE)) {
			date = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {

							edittext.setText(new StringBuilder().append(dayOfMonth)
									.append("/").append(monthOfYear + 1)
									.append("/").append(year));

							mYearNais = year;
							mMonthNais = monthOfYear;
							mDayNais = dayOfMonth;
						}
					}, mYearNais, mMonthNais, mDayNais);
		}

		/******************************* DATE ARRIVEE *************************/
		else if (edittext.getTag().toString().equals("" + ARRIVEE)) {
			date = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {

							edittext.setText(new StringBuilder().append(dayOfMonth)
									.append("/").append(monthOfYear + 1)
									.append("/").append(year));

							mYearArr = year;
							mMonthArr = monthOfYear;
							mDayArr = dayOfMonth;
						}
					}, mYearArr, mMonthArr, mDayArr);
		}

		/******************************* DATE DEPART *************************/
		else if (edittext.getTag().toString().equals("" + DEPART)) {
			date = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {

							edittext.setText(new StringBuilder().append(dayOfMonth)
									.append("/").append(monthOfYear + 1)
									.append("/").append(year));

							mYearDep = year;
							mMonthDep = monthOfYear;
							mDayDep = dayOfMonth;
						}
					}, mYearDep, mMonthDep, mDayDep);
		}

		date.show();
	}

	private View getViewGeneral() {
		ImageView fond_community = new ImageView(this);
		fond_community.setImageResource(R.drawable.img_fond_community);

		return fond_community;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results that are not RESULT_OK, such as a cancelled capture or crop, are ignored and
		// leave the current photo and f as they were.
		if (resultCode == RESULT_OK) {
			if (requestCode == PICK_FROM_CAMERA) {
				doCrop();
			}

			else if (requestCode == PICK_FROM_FILE) {
				// The gallery returns the chosen image's URI in the result intent, which replaces
				// the one prepared for the camera.
				mImageCaptureUri = data.getData();

				doCrop();
			}

			else {
				// The crop activity, asked for return-data, hands back the bitmap under the "data"
				// extra; the bitmap is shown at once in the form's image view.
				Bundle extras = data.getExtras();

				Bitmap photo = null;
				if (extras != null) {
					photo = extras.getParcelable("data");
					img.setImageBitmap(photo);
				}
				if (photo == null)
					return;

				// The cropped bitmap is written as a JPEG at quality 85 to a fixed file on
				// external storage, replacing any earlier one, and f is pointed at it for upload.
				String path = Environment.getExternalStorageDirectory().toString();
				File file = new File(path, "imgtest.jpg");
				OutputStream fOut = null;
				try {
					fOut = new FileOutputStream(file);
					photo.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
					fOut.flush();
					fOut.close();

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				f = file;
			}
		}
	}

	/**
	 * Asks for a square 200 by 200 crop of mImageCaptureUri with the bitmap returned in the
	 * result. When no activity handles the crop action, a toast is shown and the image is dropped,
	 * so f keeps its previous value.
	 */
	private void doCrop() {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");

		List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);

		int size = list.size();

		if (size == 0) {
			Toast.makeText(this, "Can not find image crop app", Toast.LENGTH_SHORT).show();
			return;
		} else {
			intent.setData(mImageCaptureUri);

			intent.putExtra("outputX", 200);
			intent.putExtra("outputY", 200);
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("scale", true);
			intent.putExtra("return-data", true);

			// When exactly one activity matches, it is started by component; otherwise the user
			// chooses one.
			if (size == 1) {
				Intent i = new Intent(intent);
				ResolveInfo res = list.get(0);

				i.setComponent(new ComponentName(res.activityInfo.packageName,
						res.activityInfo.name));

				startActivityForResult(i, CROP_FROM_CAMERA);
			} else
				startActivityForResult(Intent.createChooser(intent, "Complete action using"), CROP_FROM_CAMERA);
		}
	}
}
