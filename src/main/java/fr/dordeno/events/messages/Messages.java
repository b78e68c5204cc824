/*
 * Builds and parses the binary frames of a small message protocol. Each frame is two fixed lead
 * bytes 0x16 0x05, a type byte, a four-byte little-endian payload length, the payload, and the
 * closing bytes 0x0A 0x0D, so a frame holds its payload length plus 9 bytes. The setMessage
 * methods build outgoing frames of types 1, 6 and 9 from Java values. The getMessage methods first
 * check an incoming frame's type byte and its total length against the header, then extract the
 * payload of types 2, 3, 4, 5, 7 or 8. All methods are static and share no state; the helpers at
 * the end read the type byte and turn the length field into a full frame size.
 */
package fr.dordeno.events.messages;

import android.util.Log;

import java.text.DecimalFormat;

public class Messages {

    //region encodeur/décodeur des messages
    //ID->GC
    //Demande de création
    public static byte[] setMessage1(String ID, String user, String MDP, String evenement) throws Exception {
        // Builds a type 0x01 frame with four text fields in the order ID, user, MDP, evenement.
        // Each field is written as one length byte followed by one byte per char of its trimmed
        // value. It rejects an ID shorter than 15 trimmed chars and any empty field; if the ID is
        // valid, a null evenement reaches trim() in the first check and throws
        // NullPointerException.
        Log.e("events","LOG0");
        if (ID == null || ID.trim().length() == 0 ||  ID.trim().length() < 15 ||evenement.trim().length() == 0) {
            // The anonymous subclass is built with no message, so getMessage() returns null and
            // the text appears only when printStackTrace() is called; every check in this class
            // throws this way.
            Exception e = new Exception() {
                @Override
                public void printStackTrace() {
                    System.err.println("Erreur sur l'ID : L'id ne doit pas etre null, vide, ou inferieur à 15");
                }
            };
            throw e;
        }

        Log.e("events","LOG1");

        if (user == null || MDP == null || user.trim().length() == 0 || MDP.trim().length() == 0 || evenement.trim().length() == 0) {
            Exception e = new Exception() {
                @Override
                public void printStackTrace() {
                    System.err.println("Erreur sur l'utilisateur et/ou le mot de passe : il ne doivent pas être null ou vide");
                }
            };
            throw e;
        }

        Log.e("events","LOG2");

        // The payload is the four trimmed lengths plus one length byte per field. Example: a
        // 15-char ID, user "bob", MDP "pw" and evenement "fete" give 15+3+2+4+4 = 28, so the frame
        // holds 28+9 = 37 bytes.
        int tailleMessage = ID.trim().length() + user.trim().length() + MDP.trim().length() + evenement.trim().length() + 4;
        byte[] retour = new byte[tailleMessage + 9];
        retour[0] = (byte) 0x16; //SYN
        retour[1] = (byte) 0x05; //SYN
        retour[2] = (byte) 0x01; //Type message
        // The length is written little-endian, lowest byte first; the decoders below rebuild it in
        // reverse order.
        retour[3] = (byte) ((tailleMessage >> 0) & 0xFF); // Taille message
        retour[4] = (byte) ((tailleMessage >> 8) & 0xFF); // Taille message
        retour[5] = (byte) ((tailleMessage >> 16) & 0xFF); // Taille message
        retour[6] = (byte) ((tailleMessage >> 24) & 0xFF); // Taille message

        Log.e("events","LOG2");

        // The (byte) cast keeps only the low 8 bits, both for this length prefix and for each char
        // copied below.
        retour[7] = (byte) ID.trim().length();
        int index=8;
        for (int i = index, j = 0; i < ID.trim().length() + index; i++, j++) {
            retour[i] = (byte) ID.trim().charAt(j);
        }

        Log.e("events","LOG3");

        // index moves past the previous field and then past its length byte, so each field starts
        // right after the one before. In the 37-byte example the user length sits at 23, the MDP
        // length at 27 and the evenement length at 30.
        index+=ID.trim().length();
        retour[(index)] = (byte) user.trim().length();
        index++;
        for (int i = index, j = 0; i < user.trim().length() + index; i++, j++) {
            retour[i] = (byte) user.trim().charAt(j);
        }

        index+=user.trim().length();
        retour[(index)] = (byte) MDP.trim().length();
        index++;
        for (int i = index, j = 0; i < MDP.trim().length() + index; i++, j++) {
            retour[i] = (byte) MDP.trim().charAt(j);
        }

        Log.e("events","LOG4");

        index+=MDP.trim().length();
        retour[(index)] = (byte) evenement.trim().length();
        index++;
        for (int i = index, j = 0; i < evenement.trim().length() + index; i++, j++) {
            retour[i] = (byte) evenement.trim().charAt(j);
        }

        // The last evenement byte lands at index 8+payload-1, so these two closing bytes fill the
        // only slots left: 35 and 36 in the 37-byte example.
        retour[retour.length - 2] = (byte) (0x0A); // fin du message
        retour[retour.length - 1] = (byte) (0x0D); // fin du message

        Log.e("events","LOG5 " + retour.length);
        return retour;
    }

    //GC->ID
    // réponse création ID
    public static String getMessage2(byte[] byteTab) throws Exception{
        // Decodes a type 0x02 frame. After the checks it returns the 15 bytes at offsets 7 to 21
        // as chars, the minimum ID length setMessage1 accepts.
        if(byteTab[2]!=(byte) 0x02){
            Exception e = new Exception(){
                @Override
                public void printStackTrace() {
                    System.err.println("Erreur de décodage :  vous essayez de décoder un message de type : "+byteTab[2]);
                }
            };
            throw e;
        }
        // Rebuilds the little-endian length field; masking with 0xFF keeps negative bytes from
        // sign-extending into the higher bits.
        int tailleMessage = 	((byteTab[6]&0xFF)<<24) |
                ((byteTab[5]&0xFF)<<16) |
                ((byteTab[4]&0xFF)<<8)   | (byteTab[3]&0xFF);
        // A frame must hold exactly its payload plus 9 framing bytes, so a truncated or padded
        // array is rejected here.
        if(byteTab.length!=tailleMessage+9){
            Exception e = new Exception(){
                @Override
                public void printStackTrace() {
                    System.err.println("Erreur de décodage :  le message est erroné");
                }
            };
            throw e;
        }
        String retour=		"";

        for(int i = 7; i<22; i++){
            retour += (char)byteTab[i];
        }
        return retour;
    }



    //GC->ID
    //Message 3 : contenu brut
    public static byte[] getMessage3(byte[] byteTab) throws Exception{
        // Returns a copy of the whole payload, bytes 7 to 7+length-1, without header or closing
        // bytes; an empty payload gives an empty array.
        if(byteTab[2]!=(byte) 0x03){
            Exception e = new Exception(){
                @Override
                public void printStackTrace() {
                    System.err.println("Erreur de décodage :  vous essayez de décoder un message de type : "+byteTab[2]);
                }
            };
            throw e;
        }
        int tailleMessage = 	((byteTab[6]&0xFF)<<24)	|
                ((byteTab[5]&0xFF)<<16)	|
                ((byteTab[4]&0xFF)<<8)	|(byteTab[3]&0xFF);
        if(byteTab.length!=tailleMessage+9){
            Exception e = new Exception(){
                @Override
                public void printStackTrace() {
                    System.err.println("Erreur de décodage :  le message est erroné");
                }
            };
            throw e;
        }
        byte[] retour = new byte[tailleMessage];
        for (int i = 7, j=0; i < tailleMessage +7 ; i++,j++) {
            retour[j] = byteTab[i];
        }
        return retour;
    }

    //GC->ID
    //Obtenir une notification de poste
    public static String getMessage4(byte[] byteTab) throws Exception{
        if(byteTab[2]!=(byte) 0x04){
            Exception e = new Exception(){
                @Override
                public void printStackTrace() {
                    System.err.println("Erreur de décodage :  vous essayez de décoder un message de type : "+byteTab[2]);
                }
            };
            throw e;
        }
        int tailleMessage = 	((byteTab[6]&0xFF)<<24)	|
                ((byteTab[5]&0xFF)<<16)	|
                ((byteTab[4]&0xFF)<<8)	|(byteTab[3]&0xFF);
        if(byteTab.length!=tailleMessage+9){
            Exception e = new Exception(){
                @Override
                public void printStackTrace() {
                    System.err.println("Erreur de décodage :  le message est erroné");
                }
            };
            throw e;
        }
        return (byteTab[7]&0xFF)+"."+(byteTab[8]&0xFF)+"."+(byteTab[9]&0xFF)+"."+(byteTab[10]&0xFF);
    }



    //GC->ID
    //Validation (Contenu publié)
    public static boolean getMessage5(byte[] byteTab) throws Exception{
        if(byteTab[2]!=(byte) 0x05){
            Exception e = new Exception(){
                @Override
                public void printStackTrace() {
                    System.err.println("Erreur de décodage :  vous essayez de décoder un message de type : "+byteTab[2]);
                }
            };
            throw e;
        }
        int tailleMessage = 	((byteTab[6]&0xFF)<<24)	|
                ((byteTab[5]&0xFF)<<16)	|
                ((byteTab[4]&0xFF)<<8)	|	(byteTab[3]&0xFF);
        if(byteTab.length!=tailleMessage+9){
            Exception e = new Exception(){
                @Override
                public void printStackTrace() {
                    System.err.println("Erreur de décodage :  le message est erroné");
                }
            };
            throw e;
        }
        boolean retour=	false;
        // Only a first payload byte of exactly 0x01 yields true; any other value yields false.
        if(byteTab[7]==0x01){
            retour=	true;
        }
        return retour;
    }

    //ID->GC
    // Notifier une position
    public static byte[] setMessage6(double latitude, double longitude, String evenement, String iso) throws Exception{
        // Requires a non-null, non-empty evenement and an iso that is 5 chars after trimming; a
        // null iso throws NullPointerException from trim().
        if(  evenement==null|| evenement.trim().length()==0|| iso.trim().length()!=5){
            Exception e = new Exception(){
                @Override
                public void printStackTrace() {
                    System.err.println("Erreur sur l'evenement et/ou le code pays : ils ne doivent pas etre null ou vide");
                }
            };
            throw e;
        }
        // The payload is 4 bytes of latitude, 4 of longitude, 1 length byte, the evenement chars
        // and 5 iso chars. An evenement "fete" gives 18 payload bytes and a 27-byte frame.
        int tailleMessage = 4+4+1+evenement.trim().length()+5;
        byte[] retour=new byte[tailleMessage+9];
        retour[0]=(byte) 0x16; 		 //SYN
        retour[1]=(byte) 0x05; 		 //SYN
        retour[2]=(byte) 0x06; 		 //Type message
        retour[3] = (byte) ((tailleMessage >> 0) & 0xFF);	 	// Taille message
        retour[4] = (byte) ((tailleMessage >> 8) & 0xFF); 		// Taille message
        retour[5] = (byte) ((tailleMessage >> 16) & 0xFF); 		// Taille message
        retour[6] = (byte) ((tailleMessage >> 24) & 0xFF); 		// Taille message
        DecimalFormat df = new DecimalFormat("00.000000");
        // Formatting with six fixed decimals and then dropping the separator (dot or comma,
        // whichever the default locale uses) turns degrees into millionths. For example, 48.856613
        // becomes 48856613 and -2.35 becomes "-02.350000", then -2350000. NaN or infinity produce
        // text that Integer.valueOf rejects with NumberFormatException.
        int lat = Integer.valueOf(df.format(latitude).replace(",","").replace(".",""));
        // Latitude goes little-endian into bytes 7 to 10, and longitude likewise into 11 to 14.
        retour[7] = (byte) ((lat >>  0) & 0xFF);
        retour[8] = (byte) ((lat >>  8) & 0xFF);
        retour[9] = (byte) ((lat >> 16) & 0xFF);
        retour[10] =(byte) ((lat >> 24) & 0xFF);
        int lon = Integer.valueOf(df.format(longitude).replace(",","").replace(".",""));
        retour[11] =(byte) ((lon >> 0)  & 0xFF);
        retour[12] =(byte) ((lon >> 8)  & 0xFF);
        retour[13] =(byte) ((lon >> 16) & 0xFF);
        retour[14] =(byte) ((lon >> 24) & 0xFF);
        int tailleEvenement = evenement.trim().length();
        retour[15] = (byte) tailleEvenement;
        int index = 16;
        for (int i = index, j = 0; i < index + tailleEvenement; i++, j++) {
            retour[i] = (byte) evenement.trim().charAt(j);
        }
        // The five iso chars follow the evenement directly. With "fete" they fill 20 to 24, which
        // leaves exactly the two closing bytes at 25 and 26.
        retour[index+tailleEvenement] = (byte) (iso.charAt(0));
        retour[index+tailleEvenement+1] = (byte) (iso.charAt(1));
        retour[index+tailleEvenement+2] = (byte) (iso.charAt(2));
        retour[index+tailleEvenement+3] = (byte) (iso.charAt(3));
        retour[index+tailleEvenement+4] = (byte) (iso.charAt(4));

        retour[retour.length - 2] = (byte) (0x0A); // fin du message
        retour[retour.length - 1] = (byte) (0x0D); // fin du message
        return retour;
    }


    //GC->ID
    // réception liste contenu
    public static int[][] getMessage7(byte[] byteTab) throws Exception{
        // Every frame byte is logged in hex before any check; negative bytes print sign-extended,
        // so 0xC8 shows as ffffffc8.
        for (int i = 0 ; i < byteTab.length; i++){
            Log.e("events", Integer.toHexString(byteTab[i]));
        }

        if( 	byteTab[2] != (byte) 0x07 ){
            Exception e = new Exception(){
                @Override
                public void printStackTrace() {
                    System.err.println("Erreur de décodage :  vous essayez de décoder un message de type : "+byteTab[2]);
                }
            };
            throw e;
        }
        int tailleMessage = ((byteTab[6]&0xFF)<<24)	|
                ((byteTab[5]&0xFF)<<16)	|
                ((byteTab[4]&0xFF)<<8)	|	(byteTab[3]&0xFF);
        if(byteTab.length!=tailleMessage+9){
            Exception e = new Exception(){
                @Override
                public void printStackTrace() {
                    System.err.println("Erreur de décodage :  le message est erroné");
                }
            };
            throw e;
        }
        // The payload is read as consecutive two-byte pairs: the first element keeps the byte's
        // sign and the second is masked to 0..255. Example: payload 05 C8 FF 01 gives {{5, 200},
        // {-1, 1}}.
        int[][] retour = new int[tailleMessage/2][];
        for(int i = 7,j=0; i<tailleMessage +7; i+=2,j++){
            int[] tmp = {byteTab[i], byteTab[i+1] & 0xFF};
            retour[j]=tmp;
        }
        return retour;
    }

    //Message 8


    public static byte[] getMessage8(byte[] byteTab) throws Exception {
        // Same payload extraction as getMessage3, but for type 0x08 frames.
        if (byteTab[2] != (byte) 0x08) {
            Exception e = new Exception() {
                @Override
                public void printStackTrace() {
                    System.err.println("Erreur de décodage :  vous essayez de décoder un message de type : " + byteTab[2]);
                }
            };
            throw e;
        }
        int tailleMessage = ((byteTab[6] & 0xFF) << 24) | ((byteTab[5] & 0xFF) << 16) | ((byteTab[4] & 0xFF) << 8) | (byteTab[3] & 0xFF);
        if (byteTab.length != tailleMessage + 9) {
            Exception e = new Exception() {
                @Override
                public void printStackTrace() {
                    System.err.println("Erreur de décodage :  le message est erroné");
                }
            };
            throw e;
        }
        byte[] retour = new byte[tailleMessage];
        for (int i = 7, j=0; i < tailleMessage +7 ; i++,j++) {
            retour[j] = byteTab[i];
        }
        return retour;
    }

    //ID->GC
    //Demande d'Informations utile pour la mise à jour
    public static byte[] setMessage9(long lasmodified) throws Exception{
        // A fixed 17-byte frame is 9 framing bytes plus an 8-byte payload, so the length field is
        // the constant 8.
        byte[] retour=new byte[17];
        retour[0]=(byte) 0x16; 		 //SYN
        retour[1]=(byte) 0x05; 		 //SYN
        retour[2]=(byte) 0x09; 		 //Type message
        retour[3] = (byte) ((8 >> 0) & 0xFF);	 	// Taille message
        retour[4] = (byte) ((8 >> 8) & 0xFF); 		// Taille message
        retour[5] = (byte) ((8 >> 16) & 0xFF); 		// Taille message
        retour[6] = (byte) ((8 >> 24) & 0xFF);
        // The long is written little-endian over bytes 7 to 14; for example, 0x0102 puts 0x02 at
        // 7, 0x01 at 8 and zeros after.
        retour[7] = (byte) ((lasmodified >> 0)  & 0xFF);
        retour[8] = (byte) ((lasmodified >> 8)  & 0xFF);
        retour[9] = (byte) ((lasmodified >> 16) & 0xFF);
        retour[10] =(byte) ((lasmodified >> 24) & 0xFF);
        retour[11] =(byte) ((lasmodified >> 32)  & 0xFF);
        retour[12] =(byte) ((lasmodified >> 40)  & 0xFF);
        retour[13] =(byte) ((lasmodified >> 48) & 0xFF);
        retour[14] =(byte) ((lasmodified >> 56) & 0xFF);

        retour[retour.length - 2] = (byte) (0x0A); // fin du message
        retour[retour.length - 1] = (byte) (0x0D); // fin du message
        return retour;
    }

    //endregion

    //region getters
    public static int getTypeMessage(byte[] data) {
        // Returns the type byte sign-extended, so types 0x01 to 0x09 come back unchanged.
        return data[2];
    }

    /**
     * Copies the length field at bytes 3 to 6 into big-endian order, the layout getTailleMessage
     * reads.
     */
    public static byte[] setTailleMessage(byte[] data) {
        // Taille message
        byte[] taille = {data[6], data[5], data[4], data[3]};
        return taille;
    }

    public static int getTailleMessage(byte[] data) {
        // Taille message
        int tailleMessage = (((data[0] & 0xFF) << 24) | ((data[1] & 0xFF) << 16) | ((data[2] & 0xFF) << 8) | (data[3] & 0xFF)) + 9;
        return tailleMessage;
    }

    //endregion
}
