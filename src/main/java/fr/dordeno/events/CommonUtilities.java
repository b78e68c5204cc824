package fr.dordeno.events;

/**
 * Constantes des messages de maintenance (GCM et serveur de push).
 */
public final class CommonUtilities {

	// Adresse du serveur de push : ServerUtilities y ajoute /register ou /unregister.
	static final String SERVER_URL = "http://www.vendor-host.example/push";

	// Numero de projet GCM de l'application.
	static final String SENDER_ID = "418557269330";

	// Action et extra de l'Intent qui porte un message affiché.
	static final String DISPLAY_MESSAGE_ACTION = "fr.dordeno.events.DISPLAY_MESSAGE";
	static final String EXTRA_MESSAGE = "message";
}
