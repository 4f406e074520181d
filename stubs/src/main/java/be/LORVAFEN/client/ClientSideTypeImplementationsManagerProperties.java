/*
 * Stand-in for the engine's client library (not the original): the settings of the client side type
 * implementations, filled by the servlet from its init parameters.
 */
package be.LORVAFEN.client;

import java.util.Properties;

public final class ClientSideTypeImplementationsManagerProperties extends Properties {

	private static final long serialVersionUID = 1L;

	private static final ClientSideTypeImplementationsManagerProperties INSTANCE = new ClientSideTypeImplementationsManagerProperties();

	public static ClientSideTypeImplementationsManagerProperties getInstance() {
		return INSTANCE;
	}
}
