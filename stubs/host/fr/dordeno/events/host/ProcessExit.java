/*
 * Stand-in for the host's end of the app's process: under the test JVM System.exit would end every test, so during
 * run(action) a security manager turns the exit into an exception and run returns the status the app gave.
 */
package fr.dordeno.events.host;

import java.security.Permission;

@SuppressWarnings("removal")
public final class ProcessExit extends SecurityManager {
	private static final class Exit extends SecurityException {
		final int status;

		Exit(int status) {
			this.status = status;
		}
	}

	/** Runs action; returns the status it exits with, null if it does not exit. */
	public static Integer run(Runnable action) {
		System.setSecurityManager(new ProcessExit());
		try {
			action.run();
			return null;
		} catch (Exit e) {
			return e.status;
		} finally {
			System.setSecurityManager(null);
		}
	}

	@Override
	public void checkPermission(Permission perm) {
	}

	@Override
	public void checkExit(int status) {
		throw new Exit(status);
	}
}
