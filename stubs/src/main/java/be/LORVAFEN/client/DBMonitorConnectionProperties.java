/*
 * Stand-in for the engine's client library (not the original): the settings of monitor connections,
 * filled by the servlet from its init parameters.
 */
package be.LORVAFEN.client;

import java.util.Properties;

public final class DBMonitorConnectionProperties extends Properties {

	private static final long serialVersionUID = 1L;

	private static final DBMonitorConnectionProperties INSTANCE = new DBMonitorConnectionProperties();

	public static DBMonitorConnectionProperties getInstance() {
		return INSTANCE;
	}
}
