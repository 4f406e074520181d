/*
 * Stand-in for the engine's client library (not the original): the settings of server connections,
 * filled by the servlet from its init parameters, and the parsing of the algorithm lists offered at
 * sign-in.
 */
package be.LORVAFEN.client;

import java.util.Properties;
import java.util.Set;

import be.LORVAFEN.util.MyString;

public final class DBConnectionProperties extends Properties {

	private static final long serialVersionUID = 1L;

	private static final DBConnectionProperties INSTANCE = new DBConnectionProperties();

	public static DBConnectionProperties getInstance() {
		return INSTANCE;
	}

	/**
	 * @param names comma separated signing algorithm names, in order of preference
	 * @return the names, trimmed, in the order given
	 */
	public static Set<String> getSigningAlgorithmNameSet(String names) {
		return MyString.getNamesInEntryOrderWithoutDuplicates(names, ',');
	}

	/**
	 * @param names comma separated cipher names, in order of preference
	 * @return the names, trimmed, in the order given
	 */
	public static Set<String> getCryptoAlgorithmNameSet(String names) {
		return MyString.getNamesInEntryOrderWithoutDuplicates(names, ',');
	}
}
