/*
 * Stand-in for the engine's client library (not the original): a key of a relvar, known by the
 * error code of its violations, a tuple of KEY(ERRORCODE LONG, RELVARNAME NAME).
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.util.BracketParser;

import java.util.Locale;

public final class Key extends AbstractUpdatableDBObject {

	private static final long serialVersionUID = 1L;

	private String relvarName;

	private long errorCode;

	public Key() {
	}

	public Key(String relvarName, long errorCode) {
		setRelvarName(relvarName);
		setErrorCode(errorCode);
	}

	public String getRelvarName() {
		return relvarName;
	}

	public void setRelvarName(String relvarName) {
		this.relvarName = relvarName.toUpperCase(Locale.ROOT);
	}

	public long getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(long errorCode) {
		this.errorCode = errorCode;
	}

	@AttributeType("LONG")
	public String getKeyErrorcode() {
		return Long.toString(errorCode);
	}

	@AttributeType("NAME")
	public String getKeyRelvarname() {
		return BracketParser.meta(relvarName);
	}

	public void setErrorcodeFromDB(String errorCode) {
		this.errorCode = Long.parseLong(errorCode);
	}

	public void setRelvarnameFromDB(String relvarName) {
		setRelvarName(BracketParser.unMetaWithoutException(relvarName));
	}
}
