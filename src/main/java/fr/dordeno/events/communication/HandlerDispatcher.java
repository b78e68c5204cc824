/*
 * Connects the app to a dispatcher server and runs a handshake with it. The handler does not queue
 * messages: it handles each message at once inside sendMessageAtTime, so each sendEmptyMessage
 * call here re-enters this method. IP_DISPATCHER fills arrayIp from the private file dis.dat.
 * CONNEXION tries those addresses in random order and stores the first connected socket in
 * serveur. TRAITEMENT_CONNEXION then exchanges length-prefixed encrypted messages over that
 * socket. IP_DISPATCHER has to run before CONNEXION, because CONNEXION only walks whatever arrayIp
 * already holds.
 */
package fr.dordeno.events.communication;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import fr.dordeno.events.R;
import fr.dordeno.events.cryptage.CryptageDoubleEventInputStream;
import fr.dordeno.events.cryptage.CryptageDoubleEventOutputStream;
import fr.dordeno.events.cryptage.CryptageSimpleEventInputStream;
import fr.dordeno.events.cryptage.CryptageSimpleEventOutputStream;
import fr.dordeno.events.environnement.Environnement;
import fr.dordeno.events.messages.Messages;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class HandlerDispatcher extends Handler{

	//////////////////////////////////////////////////////////
	////             ATTRIBUTS DE CLASSE	
	//////////////////////////////////////////////////////////
	public static final int IP_DISPATCHER = 0;
	public static final int CONNEXION = 1;
	public static final int TRAITEMENT_CONNEXION = 2;
	
	//////////////////////////////////////////////////////////
	////             ATTRIBUTS D'INSTANCE		
	//////////////////////////////////////////////////////////
	private Context context;
	/**
	 * Dispatcher addresses, one per line of dis.dat; getIpDispatcher only appends to this list.
	 */
	private ArrayList<String> arrayIp;
	private int timeout_max;
	/**
	 * Connect timeout in milliseconds, read from resources; each fully failed round of CONNEXION
	 * raises it by 500.
	 */
	private int timeout;
	/**
	 * Replaced on every connection attempt; TRAITEMENT_CONNEXION uses whichever socket the last
	 * successful connexion call left here.
	 */
	private Socket serveur;
	
	/**
	 * Raw socket streams; both the simple and the double cipher streams wrap these same two
	 * objects.
	 */
	private InputStream is;
	private OutputStream os;
	
	
	//////////////////////////////////////////////////////////
	////             CONSTRUCTEUR		
	//////////////////////////////////////////////////////////
	public HandlerDispatcher(Context _context){
		context = _context;
		arrayIp = new ArrayList<String>();
		// Integer.valueOf throws NumberFormatException if the resource string is not a plain
		// integer.
		timeout = Integer.valueOf(context.getString(R.string.timeout));
		timeout_max = Integer.valueOf(context.getString(R.string.timeout_max));
		
	}
	
	//////////////////////////////////////////////////////////
	////             METHODES
	//////////////////////////////////////////////////////////
	
	@Override
	public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
		
		boolean retour = true;
		
		traitement : switch(msg.what){
			case IP_DISPATCHER :
				this.getIpDispatcher();
				break;
			
			case CONNEXION : 
				Log.i("events", "HandlerDispatcher => tentative de connexion au dispatcher avec un timeout de : "+timeout);
				// Permutation of 0..size-1, so each address is tried exactly once per round, in
				// shuffled order.
				int [] random = arrayRandom(arrayIp.size());
				Log.i("events","HandlerDispatcher => taille du tableau de random : "+random.length);
				for(int i = 0 ; i < arrayIp.size() ; i++){

					// On success, TRAITEMENT_CONNEXION runs to completion inside this call before
					// the labelled break leaves the switch.
					if(connexion(arrayIp.get(random[i]))){
						this.sendEmptyMessage(TRAITEMENT_CONNEXION);
						retour = true;
						break traitement;
					}
				}
				
				// Si meme aucune connexion ok, et que le timeout maximum n'a pas ete atteint on recommence
				if(timeout < timeout_max){
					// Example with timeout 1000 and max 2000: a failed round raises it to 1500 and
					// re-enters; another failure raises it to 2000 and re-enters; the round at
					// 2000 posts nothing and returns false. Because timeout is a field, the outer
					// frames also see 2000 and return false.
					timeout += 500;
					this.sendEmptyMessage(CONNEXION);
				}
				
				// Si meme apres avoir refait le tour on a pas reussi à se connecter a un dispatcheur
				if(timeout >= timeout_max)
					retour = false;
				break;
				
			case TRAITEMENT_CONNEXION :
				try {
					// If this throws, os and is keep their earlier values, so the cipher step
					// below fails and its catch handles it.
					os = serveur.getOutputStream();
					is = serveur.getInputStream();
					
				} catch (IOException e1) {
					Log.i("events", "HandlerDispatcher => TRAITEMENT_CONNEXION : erreur à l'ouverture des flux. ");
				}
				
				try {
					// The first exchange is encrypted with the shared simple key, because no
					// private key exists yet.
					CryptageSimpleEventOutputStream cseo = new CryptageSimpleEventOutputStream(os,Environnement.getKeySimple());
					CryptageSimpleEventInputStream  csei = new CryptageSimpleEventInputStream(is,Environnement.getKeySimple());
					
					// Envoi du message 1
					Log.i("events", "HandlerDispatcher => TRAITEMENT_CONNEXION : envoi du message 1");
					byte[] message1 = Messages.setMessage1(Environnement.getUID(), Environnement.getUSER_DIS(), Environnement.getPASS_DIS(), Environnement.getEvenement());
					
					Log.e("events", "mes : ");
					// Each message is sent as a 4-byte size frame from setTailleMessage, followed
					// by the body.
					cseo.write(Messages.setTailleMessage(message1));
					cseo.write(message1);
					
					// Reception du message 2
					Log.i("events", "HandlerDispatcher => TRAITEMENT_CONNEXION : lecture du message 2");
					// Reads the 4-byte length prefix first, then exactly that many bytes of body.
					byte[] buffTaille = lire(4,csei);
					int tailleMessage = 0;
					int type;
					String keyPrivate = "";
					byte[] messageRecu;
						
					
					tailleMessage = Messages.getTailleMessage(buffTaille);
					messageRecu =lire(tailleMessage,csei);
	
					type  = Messages.getTypeMessage(messageRecu);
					// Only a type 2 reply, which carries the private key, moves on to the
					// encrypted second phase; any other type ends the exchange silently.
					if(type == 2){
						keyPrivate = Messages.getMessage2(messageRecu);
						Environnement.setKEY_PRIVATE(keyPrivate);
						Log.i("events", "HandlerDispatcher => TRAITEMENT_CONNEXION : key recue");
						
						// On passe les flux en cryptage double
						Log.i("events", "HandlerDispatcher => TRAITEMENT_CONNEXION : Passage en cryptage double");
						Log.i("events", "HandlerDispatcher => TRAITEMENT_CONNEXION : LM = " +Environnement.getLM_DIS());
						
						// The double cipher uses the UID together with the key just received and
						// wraps the same raw socket streams.
						CryptageDoubleEventOutputStream cdos = new CryptageDoubleEventOutputStream(os,Environnement.getUID(),Environnement.getKEY_PRIVATE());
						CryptageDoubleEventInputStream cdis = new CryptageDoubleEventInputStream(is,Environnement.getUID(),Environnement.getKEY_PRIVATE());
						
						
						//On envoi le message 9
						byte[] message9 = Messages.setMessage9(Environnement.getLM_DIS());
						// Message 9 carries LM_DIS, the last-modified time of dis.dat, which is
						// recorded in getIpDispatcher.
						cdos.write(Messages.setTailleMessage(message9));
						cdos.write(message9);
						
						// On recoit la réponse
						tailleMessage = Messages.getTailleMessage(lire(4,cdis));
						messageRecu =lire(tailleMessage,cdis);
						type = Messages.getTypeMessage(messageRecu);
						
						// Si message 3 on realise une ecriture du nouveau fichier dis.dat
						if(type == 3){
							
							// A type 3 reply holds a new address listing that replaces dis.dat. A
							// further framed message then follows and is read next.
							Log.i("events", "HandlerDispatcher => TRAITEMENT_CONNEXION : ecriture du nouveau fichier de listing des ip dispatcher");
							// The file is deleted first, then written again with the body of
							// message 3.
							File f = new File(context.getFilesDir()+"/dis.dat");
							f.delete();
							FileOutputStream fos = context.openFileOutput("dis.dat", Context.MODE_PRIVATE);
							fos.write(Messages.getMessage3(messageRecu));
							fos.close();
							
							tailleMessage = Messages.getTailleMessage(lire(4,cdis));
							messageRecu =lire(tailleMessage,cdis);
							type = Messages.getTypeMessage(messageRecu);
						}
							// on attend le message 4
						
						if(type == 4){
							// The best event address is stored only when the final reply is type
							// 4; other types leave it unchanged.
							Environnement.setBEST_EVENT(Messages.getMessage4(messageRecu));
							Log.i("events", "HandlerDispatcher => TRAITEMENT_CONNEXION : IP event = "+Environnement.getBEST_EVENT());
						}
						
					}
					
					
					
				} catch (Exception e) {
					// This catch also receives the RuntimeException thrown by lire when a read
					// fails.
					Log.i("events", "HandlerDispatcher => TRAITEMENT_CONNEXION : erreur sur les traitments des flux de cryptage. "+e.getStackTrace()+" "+e.getLocalizedMessage()+" "+e.getMessage());
				} 
				
				// Closing runs whether or not the handshake succeeded.
				try {
					os.close();
					is.close();
					serveur.close();
				} catch (IOException e) {
					Log.i("events", "HandlerDispatcher => TRAITEMENT_CONNEXION : erreur sur la fermeture des flux.");
				}
				

				break;
		}
		
		return retour;
	}
	
	/**
	 * Returns false on an I/O error, and in that case LM_DIS is not updated. On a first run
	 * dis.dat does not exist yet, so it is built line by line from the raw resource dis while each
	 * line is added to arrayIp.
	 */
	private boolean getIpDispatcher(){
		FileInputStream fis = null;
		try {
			fis = context.openFileInput("dis.dat");
			Log.i("events", "HandlerDispatcher => le fichier de lisiting existe");
			DataInputStream in = new DataInputStream(fis);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String strLine;
			while ((strLine = br.readLine()) != null){
				arrayIp.add(strLine);
				Log.i("events", "HandlerDispatcher => ip d'un dispatcheur : "+strLine);
			}
			br.close();
		}
		catch (FileNotFoundException e){
			// Le fichier ne s'est pas ouvert donc il doit ne pas exister, alors on l'initialise la premier fois
			Log.i("events", "HandlerDispatcher => le fichier de listing n'existe pas, création en cours...");
			
			try {
				FileOutputStream fos=  context.openFileOutput("dis.dat", Context.MODE_PRIVATE);
				
				BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new DataOutputStream(fos)));
				
				DataInputStream in = new DataInputStream(context.getResources().openRawResource(R.raw.dis));
				BufferedReader br = new BufferedReader(new InputStreamReader(in));
				String strLine;
				while ((strLine = br.readLine()) != null){
					bw.write(strLine+"\n");
					arrayIp.add(strLine);
					Log.i("events", "HandlerDispatcher => ip d'un dispatcheur : "+strLine);
				}
				br.close();
				bw.close();
				
				// Date de modification initiale du fichier de listing
				boolean change = new File(context.getFilesDir()+"/dis.dat").setLastModified(1320755110000L);
				Log.i("events", "HandlerDispatcher => changement du LM de dis.dat : "+change);
			} catch (FileNotFoundException e1) {
				return false;
				
			} catch (IOException e2) {
				return false;
			}
			
			
		} catch (IOException e) {
			
			return false;
		}
		
		File f = new File(context.getFilesDir()+"/dis.dat");
		// The time recorded here is the value later sent in message 9.
		Environnement.setLM_DIS( f.lastModified());
		return true;
	}
	
	/**
	 * Connects to port 22054 using the current timeout. Every failure returns false and leaves an
	 * unconnected socket in serveur.
	 */
	private boolean connexion(String _ip){
		boolean rep = false;
		try {
			serveur = new Socket();
			InetSocketAddress ip = new InetSocketAddress(_ip, 22054);
			serveur.connect(ip,timeout);
			
			rep = true;
			
		} catch (UnknownHostException e) {
			rep = false;
		} catch (SocketTimeoutException e2) {
			Log.i("events", "HandlerDispatcher => Timeout sur l'ip : "+_ip);
			rep = false;
		} 
		catch (IOException e) {
			rep = false;
		}
		return rep;
		
	}
	
	/**
	 * Rejection sampling draws values in [0, max) until max distinct ones have been collected.
	 * Example for max 3: draws 1, 1, 0, 2 produce {1, 0, 2}. A negative max returns null and a max
	 * of 0 returns an empty array.
	 */
	public int[] arrayRandom(int max){

		if(max >= 0){
			int [] retour = new int[max];
			ArrayList<Integer> temp = new ArrayList<Integer>();
			
			while(retour.length != temp.size()){
				int lower = 0;
				int higher = max;
				// Math.random is in [0, 1), so this value is in [0, higher).
				int random = (int)(Math.random() * (higher-lower)) + lower;
				if(!inTemp(random, temp))
				{
					temp.add(random);
				}
			}
			
			for(int i = 0 ; i < temp.size() ; i++)
				retour[i] = temp.get(i);
			return retour;
		}
		else 
			return null;
	}

	/**
	 * Linear scan of temp; returns true on the first equal element.
	 */
	public boolean inTemp(int random, ArrayList<Integer> temp){
		boolean retour = false;
		for(int i = 0 ; i < temp.size() ; i++){
			if(random == temp.get(i)){
				retour = true;
				break;
			}
		}
		return retour;
	}
	
	
	/**
	 * Returns exactly _taille bytes, reading in chunks of at most 6000, because a single read may
	 * return fewer bytes than asked. Example for 10000 bytes: up to 6000, then up to 4000.
	 */
	private byte[] lire(int _taille, InputStream _input){
		byte[] retour = new byte[_taille];
		
		int read = 0;
		int lu = 0;
		int tailleBuffer = 6000;
		
		if(_taille < tailleBuffer)
			tailleBuffer = _taille;
		
		try {
			byte[] buffer = new byte[tailleBuffer];
			do
			{
				lu = _input.read(buffer, 0, Math.min(tailleBuffer, _taille - read));
			    // At end of stream, read returns -1, so this copy throws; the exception is
			    // rethrown below as a RuntimeException.
			    System.arraycopy(buffer, 0, retour, read, lu);
			    read += lu;    

			} while (!(read == _taille));
					
		} catch (Exception e) {
			Log.e("events", "HandlerDispatcher => erreur dans la methode lire : "+e.getMessage());
			throw new RuntimeException(e);

		}
		
		return retour;
	}

	
}
