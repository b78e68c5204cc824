package fr.dordeno.events;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
