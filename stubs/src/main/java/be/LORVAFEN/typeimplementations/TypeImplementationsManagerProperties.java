/*
 * Stand-in for the engine's client library (not the original): the settings of the type
 * implementations, filled by the servlet from its init parameters.
 */
package be.LORVAFEN.typeimplementations;

import java.util.Properties;

public final class TypeImplementationsManagerProperties extends Properties {

	private static final long serialVersionUID = 1L;

	private static final TypeImplementationsManagerProperties INSTANCE = new TypeImplementationsManagerProperties();

	public static TypeImplementationsManagerProperties getInstance() {
		return INSTANCE;
	}
}
