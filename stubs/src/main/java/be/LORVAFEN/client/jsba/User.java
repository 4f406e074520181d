/*
 * Stand-in for the engine's client library (not the original): a user of the engine, a tuple of
 * USER(USERID NAME).
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.util.BracketParser;

import java.util.Locale;

public final class User extends AbstractUpdatableDBObject {

	private static final long serialVersionUID = 1L;

	private String userID;

	public User() {
	}

	public User(String userID) {
		setUserID(userID);
	}

	public String getUserID() {
		return userID;
	}

	/**
	 * Names are kept upper case.
	 */
	public void setUserID(String userID) {
		this.userID = userID.toUpperCase(Locale.ROOT);
	}

	// USER, written

	@AttributeType("NAME")
	public String getUserUserid() {
		return BracketParser.meta(userID);
	}

	// USER, read

	public void setUseridFromDB(String userID) {
		setUserID(BracketParser.unMetaWithoutException(userID));
	}
}
