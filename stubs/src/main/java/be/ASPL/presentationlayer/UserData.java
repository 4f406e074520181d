/*
 * Stand-in for the presentation framework (not the original): who uses the web client, and in
 * which language.
 */
package be.ASPL.presentationlayer;

import java.util.Locale;

public class UserData {

	private final String userID;

	private final Locale locale;

	UserData(String userID, Locale locale) {
		this.userID = userID;
		this.locale = locale;
	}

	public String getUserID() {
		return userID;
	}

	public Locale getLocale() {
		return locale;
	}
}
