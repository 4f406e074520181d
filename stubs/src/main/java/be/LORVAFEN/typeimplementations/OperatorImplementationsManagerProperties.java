/*
 * Stand-in for the engine's client library (not the original): the settings of the operator
 * implementations, filled by the servlet from its init parameters.
 */
package be.LORVAFEN.typeimplementations;

import java.util.Properties;

public final class OperatorImplementationsManagerProperties extends Properties {

	private static final long serialVersionUID = 1L;

	private static final OperatorImplementationsManagerProperties INSTANCE = new OperatorImplementationsManagerProperties();

	public static OperatorImplementationsManagerProperties getInstance() {
		return INSTANCE;
	}
}
