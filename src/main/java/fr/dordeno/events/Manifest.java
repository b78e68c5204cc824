/*
 * Exposes the app's custom permission name as a string constant.
 */
package fr.dordeno.events;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="fr.dordeno.events.permission.C2D_MESSAGE" ;
    }
}
