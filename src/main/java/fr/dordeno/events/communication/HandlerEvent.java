package fr.dordeno.events.communication;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import fr.dordeno.events.R;
import fr.dordeno.events.bdd.HandlerProgressDialog;
import fr.dordeno.events.bdd.SQLManager;
import fr.dordeno.events.cryptage.CryptageDoubleEventInputStream;
import fr.dordeno.events.cryptage.CryptageDoubleEventOutputStream;
import fr.dordeno.events.cryptage.CryptageSimpleEventInputStream;
import fr.dordeno.events.cryptage.CryptageSimpleEventOutputStream;
import fr.dordeno.events.environnement.Environnement;
import fr.dordeno.events.messages.Messages;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Cette classe est une implementation de Handler. Elle traite
 * directement les messages recus dans sendMessageAtTime.
 * 
 * L'objet HandlerEvent agit selon le message qu'il recoit. En
 * fonction du :what, le comportement de HandlerEvent est different :
 * connexion au serveur EVENT, traitement des modules ou installation des bases.
 * 
 * Pendant le traitement des modules, l'objet HandlerEvent envoie des objets
 * message au HandlerProgressDialog pour informer de l'avancement.
 */
public class HandlerEvent extends Handler{

	/* *********************************************************
	 * ***** ATTRIBUTS DE LA CLASSE
	 * *********************************************************
	 */

	public final static int CONNEXION = 0;
	public final static int TRAITEMENT_MODULE = 1;
	public final static int INSTALLATION_BASE = 2;

	/*
	 * La base_maj contient les modules devant etre mis a jour.
	 * Le premier element Integer du tableau est l'id du module.
	 * Le deuxieme element recoit le contenu de la base telecharge.
	 */
	public static ArrayList<Object[]> base_maj;

	private Context context;
	private Activity activity;	
	private String ipEvent;

	private HandlerProgressDialog handlerProgressDialog;


	/* *********************************************************
	 * ***** CONSTRUCTEUR DE LA CLASSE
	 * *********************************************************
	 */

	public HandlerEvent(Context _context, Activity _activity) {
		super();
		this.context = _context;
		this.activity = _activity;

		this.ipEvent = Environnement.getBEST_EVENT();

		handlerProgressDialog =  new HandlerProgressDialog(context, activity);
	}

	/* *********************************************************
	 * ***** METHODES DE LA CLASSE
	 * *********************************************************
	 */

	/* ###### Sens descendant de requetes ###### */
	/**
	 * Reception de message
	 * Appelle de methode selon le code du message recu.
	 */
	@Override
	public boolean sendMessageAtTime(Message _msg, long uptimeMillis) {
		boolean retour = true;

		/* **************************************
		 * Traite le code message du message recu
		 ***************************************/

		switch(_msg.what){
		case CONNEXION:
			Log.i("events", "HandlerEvent => Connexion sur l'IP : " + this.ipEvent);
			retour = connexionEvent();
			break;
		case TRAITEMENT_MODULE:
			// TODO : Verifie connexion Internet
			if(base_maj.size()>0){
				Log.i("events", "HandlerEvent => traitement des modules.");
				// texte du progress dialog
				Message msg = new Message();
				msg.what = 3;
				msg.obj = context.getString(R.string.message_info_progress);
				handlerProgressDialog.sendMessage(msg);

				// envoie message au progress dialog : affichage
				handlerProgressDialog.sendEmptyMessage(0);

				// maximum du progress dialog
				msg = new Message();
				msg.what = 4;
				msg.obj = 100;
				handlerProgressDialog.sendMessage(msg);

				try{ // laisse le temps au progress dialog de finir son initialisation           
					Thread.sleep(500);
				}catch(InterruptedException e){ 
				}

				for(int i=0; i<base_maj.size(); i++){
					if(connexionModule((Integer)base_maj.get(i)[0], base_maj.size(), i) == false){
						Log.i("events", "HandlerEvent => erreur sur la\tconnexion module.");
						handlerProgressDialog.sendEmptyMessage(2);
						retour = false;
						return retour;
					}
				}
				try{ // laisse le temps au progress dialog d'afficher la progression finale           
					Thread.sleep(500);
				}catch(InterruptedException e){ 
				}
				// ferme la fenetre de progression
				handlerProgressDialog.sendEmptyMessage(2);

			}
			else{
				Log.i("events", "HandlerEvent => Aucune mise à jour.");
			}
			break;
		case INSTALLATION_BASE:
			if(base_maj.size()>0){
				Log.i("events", "HandlerEvent => installation des bases.");
				Iterator<Object[]> tierator = base_maj.iterator();
				while(tierator.hasNext()){
					// Objet[0] => id, Objet[1] => base contenu
					Object[] objects = tierator.next();
					int id =(Integer)objects[0];
					int version = 0;
					
					File base = new File(context.getFilesDir() + "/" + id);
					File oldBase = new File(context.getFilesDir() + "/" + id + ".back");
					
					if(base.exists()){
						Log.i("events", "HandlerEvent => la base " + id + " existe");
						if(SQLManager.basesOuvertes()){
							Log.i("events", "HandlerEvent => la base " + id + " est ouverte on la ferme.");
							SQLManager.close(id);
						}
						else{
							Log.i("events", "HandlerEvent => la base " + id + " est fermée");
						}
						base.renameTo(oldBase);

						try{
							FileOutputStream fos = context.openFileOutput(id + "", Context.MODE_PRIVATE);
							fos.write((byte[])objects[1]);
							fos.close();
							
							version = SQLManager.getVersionBase(id);
							Log.i("events", "HandlerEvent => version de la base " + id + " chargée : " + version);
							
							oldBase.delete();
						}
						catch(Exception e){
							// restaure l'ancienne base
							base.delete();
							oldBase.renameTo(base);
						}
						Log.i("events", "HandlerEvent => ouverture de la base : " + id);
						SQLManager.open(id);
					}
					else{
						try{
							FileOutputStream fos = context.openFileOutput(id + "", Context.MODE_PRIVATE);
							fos.write((byte[])objects[1]);
							fos.close();
							
							version = SQLManager.getVersionBase(id);
							Log.i("events", "HandlerEvent => version de la base chargée : " + version);
							SQLManager.open(id);
						}
						catch(Exception e){
							Log.e("events", "HandlerEvent => erreur sur la copie des bases : "+ e.getMessage());
							retour = false;
							break;
						}
					}					
				}
			}
			break;
		}
		return retour;
	}

	/**
	 * Connexion au serveur EVENT.
	 * 
	 * @return true si tout c'est bien passé, false sinon.
	 */
	private boolean connexionEvent(){
		boolean retour = true;

		Socket soc = null;
		try{
			soc = new Socket(this.ipEvent, 22055);

			// canaux de communication avec cryptage
			CryptageSimpleEventInputStream recuCryptSimple = new CryptageSimpleEventInputStream( soc.getInputStream(),Environnement.getKeySimple());
			CryptageSimpleEventOutputStream envoiCryptSimple = new CryptageSimpleEventOutputStream(soc.getOutputStream(), Environnement.getKeySimple());
			byte[] messageEnvoi, messageRecu;

			// message 1
			messageEnvoi = Messages.setMessage1(Environnement.getUID(), Environnement.getUSER_EVENT(), Environnement.getPASS_EVENT(), Environnement.getEvenement());
			Log.i("events","HandlerEvent => envoi du message 1");
			envoiCryptSimple.write(Messages.setTailleMessage(messageEnvoi));
			envoiCryptSimple.write(messageEnvoi);

			int taille = Messages.getTailleMessage(lireEv(4, recuCryptSimple));
			messageRecu = lireEv(taille,recuCryptSimple);

			// TODO
			// ajouter l'attente de message si le serveur n'a pas repondu sous X sec ?
			int type = Messages.getTypeMessage(messageRecu);
			recuCryptSimple.close(); // vide le cache d'entree et de sortie
			envoiCryptSimple.close();
			if(type==5){
				Log.i("events","HandlerEvent => reception du message 5");
				if(Messages.getMessage5(messageRecu)==true){
					// initialise les nouveaux canaux de communication.
					CryptageDoubleEventInputStream recuCryptDouble = new CryptageDoubleEventInputStream( soc.getInputStream(), Environnement.getUID(), Environnement.getKEY_PRIVATE());
					CryptageDoubleEventOutputStream envoiCryptDouble = new CryptageDoubleEventOutputStream(soc.getOutputStream(), Environnement.getUID(), Environnement.getKEY_PRIVATE());

					/* *********************************************************
					 * ***** MESSAGES 6 et 7
					 * *********************************************************
					 */


					Log.i("events", "HandlerEvent => envoi de la geolocalisation, latitude : " + Environnement.getLATITUDE() + ", longitude : " + Environnement.getLONGITUDE());

					// message 6
					byte[] messageInfos = Messages.setMessage6(Environnement.getLATITUDE(), Environnement.getLONGITUDE(), Environnement.getEvenement(), "FR-fr");
					byte[] tailleInfos = Messages.setTailleMessage(messageInfos);
					envoiCryptDouble.write(tailleInfos);
					envoiCryptDouble.write(messageInfos);

					int tailleVersBase = Messages.getTailleMessage(lireEv(4, recuCryptDouble));
					messageRecu = lireEv(tailleVersBase,recuCryptDouble);

					// message 7
					if(Messages.getTypeMessage(messageRecu)==7){
						int[][] base_version = Messages.getMessage7(messageRecu);
						for(int i=0; i<base_version.length; i++){
							Log.i("events", "HandlerEvent => base " + base_version[i][0] + " : version " + base_version[i][1]);
						}
						// met a jour la base_maj avec le array recu
						base_maj = SQLManager.getBaseMaj(base_version);
					}

					recuCryptDouble.close();
					envoiCryptDouble.close();
					soc.close();

					/* *********************************************************
					 * **** FIN MESSAGES 6 et 7
					 * *********************************************************
					 */

					soc.close();
				}
				else{
					retour = false;
				}
			}
			else{
				retour = false;
			}
		}
		catch(UnknownHostException e){
			Log.e("events", "HandlerEvent => connexionEvent : " + e.getMessage());
			retour = false;
		}
		catch(IOException e){
			Log.e("events", "HandlerEvent => connexionEvent : " + e.getMessage());
			retour = false;
		}
		catch(Exception e){
			Log.e("events", "HandlerEvent => connexionEvent : " + e.getMessage());
			retour = false;
		}
		finally{
			if(soc != null){
				try{
					soc.close();
				}
				catch(IOException e){
				}
			}
		}
		return retour;
	}
	

	/**
	 * Methode envoyant le message 1 au module, elle recoit le message 5
	 * puis la base au format 8. La base recue est stockee dans base_maj
	 * pour le module correspondant.
	 * @param id id du module
	 * @param base_total nombre de bases a traiter
	 * @param base_encours index de la base en cours de traitement
	 */
	private boolean connexionModule(int id, int base_total, int base_encours){
		boolean retour = true;
		Socket soc = null;

		try{
			Log.i("events","HandlerEvent => Connexion à l'ip " + Environnement.getBEST_EVENT() + ":" + Environnement.getPortModule(id));
			Integer port=null;
			port = Environnement.getPortModule(id);

			if(port == null){
				Toast.makeText(context, "Une erreur est survenue sur nos serveurs !", Toast.LENGTH_LONG).show();
				retour = false;
			}
			else{
				soc = new Socket(Environnement.getBEST_EVENT(), port);

				// canaux de communication avec cryptage
				CryptageSimpleEventInputStream recuCryptSimple = new CryptageSimpleEventInputStream( soc.getInputStream(),Environnement.getKeySimple());
				CryptageSimpleEventOutputStream envoiCryptSimple = new CryptageSimpleEventOutputStream(soc.getOutputStream(), Environnement.getKeySimple());
				byte[] messageEnvoi, messageRecu;

				// message 1
				messageEnvoi = Messages.setMessage1(Environnement.getUID(), Environnement.getUSER_MODULE(), Environnement.getPASS_MODULE(), Environnement.getEvenement());
				envoiCryptSimple.write(Messages.setTailleMessage(messageEnvoi));
				envoiCryptSimple.write(messageEnvoi);

				int taille = Messages.getTailleMessage(lire(4, recuCryptSimple, false,base_total,base_encours));
				messageRecu = lire(taille,recuCryptSimple, false,base_total,base_encours);

				// TODO
				// ajouter l'attente de message si le serveur n'a pas repondu sous X sec ?
				int type = Messages.getTypeMessage(messageRecu);
				recuCryptSimple.close(); // vide le cache d'entree et de sortie
				envoiCryptSimple.close();

				retour = false;
				if(type==5){
					if(Messages.getMessage5(messageRecu)==true){
						InputStream input = soc.getInputStream();
						int tailleVersBase = Messages.getTailleMessage(lire(4, input, false,base_total,base_encours));
						messageRecu = lire(tailleVersBase,input, true,base_total,base_encours);
						messageRecu = this.encodage(messageRecu, Environnement.getUID(), Environnement.getKEY_PRIVATE());

						for(int i=0; i<base_maj.size(); i++){
							if((Integer)base_maj.get(i)[0]==id){
								base_maj.get(i)[1]=Messages.getMessage8(messageRecu);
							}
						}
						input.close();
						retour = true;
					}				
				}
				soc.close();
			}
		}
		catch(UnknownHostException e){
			retour = false;
		}
		catch(IOException e){
			retour = false;
		}
		catch(Exception e){
			retour = false;
		}
		finally{
			if(soc != null){
				try{
					soc.close();
				}
				catch(IOException e){
				}
			}
		}

		return retour;
	}

	/**
	 * Methode privee permettant de recevoir un nombre d'octets fixe. Le nombre d'octets
	 * de la reponse etant inconnu, cette information est transmise sous la forme de
	 * quatre octets avant le message a recevoir, puis la lecture boucle jusqu'a ce que
	 * le nombre d'octets reellement lu soit atteint.
	 * En effet, dans le cadre d'un acces low-level au protocol TCP, un appel a read
	 * peut retourner moins d'octets que demande.
	 * @param _taille nombre d'octets a lire
	 * @param _input flux de lecture
	 * @return les octets lus, null en cas d'erreur
	 */
	private byte[] lireEv(final int _taille, InputStream _input){
		byte[] retour = new byte[_taille];
		int read = 0;
		int lu;
		int tailleBuffer = 6000;
		
		if(_taille<tailleBuffer){
			tailleBuffer = _taille;
		}

		try{
			byte[] buffer = new byte[tailleBuffer];
			do{
				lu = _input.read(buffer, 0, Math.min(tailleBuffer, _taille - read));
				System.arraycopy(buffer, 0, retour, read, lu);
				read+=lu;
			}while(read!=_taille);

		}
		catch(Exception e){
			Log.e("events","HandlerEvent => lire : " + e.getMessage());
			retour = null;
		}
		return retour;
	}

	/**
	 * Methode privee permettant de recevoir un nombre d'octets fixe,
	 * en informant le progress dialog de l'avancement si progess est vrai.
	 * 
	 * Description voir lireEv
	 * @param _taille nombre d'octets a lire
	 * @param _input flux de lecture
	 * @param progess envoie l'avancement au progress dialog
	 * @return les octets lus, null en cas d'erreur
	 */
	private byte[] lire(final int _taille, InputStream _input, boolean progess, int base_total, int base_encours){
		byte[] retour = new byte[_taille];
		int read = 0;
		int lu;
		int tailleBuffer = 6000;
		
		if(_taille<tailleBuffer){
			tailleBuffer = _taille;
		}

		try{
			byte[] buffer = new byte[tailleBuffer];
			float prog_base; // pourcentage deja atteint par les bases precedentes
			do{
				lu = _input.read(buffer, 0, Math.min(tailleBuffer, _taille - read));
				System.arraycopy(buffer, 0, retour, read, lu);
				read+=lu;
				if(progess){
					Message msg = new Message();
					msg.what = 1;
					prog_base = (float)base_encours/(float)base_total*100;
					// ajoute la part de la base en cours proportionnelle aux octets lus
					msg.obj = (int)(prog_base + 100f/base_total*read/_taille);
					handlerProgressDialog.sendMessage(msg);
				}
			}while(read!=_taille);

		}
		catch(Exception e){
			Log.e("events","HandlerEvent => lire : " + e.getMessage());
			retour = null;
		}
		return retour;
	}
	
	private byte[] encodage(byte[] buffer, String ID, String keygen){
		if(ID.trim().equals("") || keygen.trim().equals("")){
			System.out.println("erreur");
		}
		byte[] retour = new byte[buffer.length];
		byte[] key = (ID + keygen).getBytes();
		int iteration = buffer.length/30;
		int index = 0;
		int i;

		for(i=0; i<iteration; i++){
			retour[i*30+0] = (byte)((buffer[i*30+0]^key[0])&0xFF);
			retour[i*30+1] = (byte)((buffer[i*30+1]^key[1])&0xFF);
			retour[i*30+2] = (byte)((buffer[i*30+2]^key[2])&0xFF);
			retour[i*30+3] = (byte)((buffer[i*30+3]^key[3])&0xFF);
			retour[i*30+4] = (byte)((buffer[i*30+4]^key[4])&0xFF);
			retour[i*30+5] = (byte)((buffer[i*30+5]^key[5])&0xFF);
			retour[i*30+6] = (byte)((buffer[i*30+6]^key[6])&0xFF);
			retour[i*30+7] = (byte)((buffer[i*30+7]^key[7])&0xFF);
			retour[i*30+8] = (byte)((buffer[i*30+8]^key[8])&0xFF);
			retour[i*30+9] = (byte)((buffer[i*30+9]^key[9])&0xFF);
			retour[i*30+10] = (byte)((buffer[i*30+10]^key[10])&0xFF);
			retour[i*30+11] = (byte)((buffer[i*30+11]^key[11])&0xFF);
			retour[i*30+12] = (byte)((buffer[i*30+12]^key[12])&0xFF);
			retour[i*30+13] = (byte)((buffer[i*30+13]^key[13])&0xFF);
			retour[i*30+14] = (byte)((buffer[i*30+14]^key[14])&0xFF);
			retour[i*30+15] = (byte)((buffer[i*30+15]^key[15])&0xFF);
			retour[i*30+16] = (byte)((buffer[i*30+16]^key[16])&0xFF);
			retour[i*30+17] = (byte)((buffer[i*30+17]^key[17])&0xFF);
			retour[i*30+18] = (byte)((buffer[i*30+18]^key[18])&0xFF);
			retour[i*30+19] = (byte)((buffer[i*30+19]^key[19])&0xFF);
			retour[i*30+20] = (byte)((buffer[i*30+20]^key[20])&0xFF);
			retour[i*30+21] = (byte)((buffer[i*30+21]^key[21])&0xFF);
			retour[i*30+22] = (byte)((buffer[i*30+22]^key[22])&0xFF);
			retour[i*30+23] = (byte)((buffer[i*30+23]^key[23])&0xFF);
			retour[i*30+24] = (byte)((buffer[i*30+24]^key[24])&0xFF);
			retour[i*30+25] = (byte)((buffer[i*30+25]^key[25])&0xFF);
			retour[i*30+26] = (byte)((buffer[i*30+26]^key[26])&0xFF);
			retour[i*30+27] = (byte)((buffer[i*30+27]^key[27])&0xFF);
			retour[i*30+28] = (byte)((buffer[i*30+28]^key[28])&0xFF);
			retour[i*30+29] = (byte)((buffer[i*30+29]^key[29])&0xFF);
			index+=30;
		}

		int j=0;
		for(i = index; i<buffer.length; i++, j++){
			retour[i] = (byte)((buffer[i]^key[j])&0xFF);
		}
		return retour;
	}
}
