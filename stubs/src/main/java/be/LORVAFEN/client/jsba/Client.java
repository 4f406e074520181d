/*
 * Stand-in for the engine's client library (not the original): a client of the engine, a tuple of
 * CLIENT(CLIENTID NAME, TRUSTAUTHENTICATION BOOLEAN). The worked example of the bean convention
 * of AbstractDBObject and DBObjectFactory.
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.util.BracketParser;

import java.util.Locale;

public final class Client extends AbstractUpdatableDBObject {

	private static final long serialVersionUID = 1L;

	private String clientID;

	private boolean trustAuthentications;

	public Client() {
	}

	public Client(String clientID, boolean trustAuthentications) {
		setClientID(clientID);
		setTrustAuthentications(trustAuthentications);
	}

	public String getClientID() {
		return clientID;
	}

	/**
	 * Names are kept upper case.
	 */
	public void setClientID(String clientID) {
		this.clientID = clientID.toUpperCase(Locale.ROOT);
	}

	public boolean isTrustAuthentications() {
		return trustAuthentications;
	}

	public void setTrustAuthentications(boolean trustAuthentications) {
		this.trustAuthentications = trustAuthentications;
	}

	// CLIENT, written

	@AttributeType("NAME")
	public String getClientClientid() {
		return BracketParser.meta(clientID);
	}

	@AttributeType("BOOLEAN")
	public String getClientTrustauthentication() {
		return Boolean.toString(trustAuthentications);
	}

	// CLIENT, read

	public void setClientidFromDB(String clientID) {
		setClientID(BracketParser.unMetaWithoutException(clientID));
	}

	public void setTrustauthenticationFromDB(String trustAuthentication) {
		this.trustAuthentications = Boolean.parseBoolean(trustAuthentication);
	}
}
