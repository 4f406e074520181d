/*
 * Stand-in for the engine's client library (not the original): an attribute of a key, a tuple of
 * KEYATTRIBUTE(ERRORCODE LONG, ATTRIBUTENAME NAME).
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.util.BracketParser;

import java.util.Locale;

public final class KeyAttribute extends AbstractUpdatableDBObject {

	private static final long serialVersionUID = 1L;

	private long errorCode;

	private String attributeName;

	public KeyAttribute() {
	}

	public KeyAttribute(long errorCode, String attributeName) {
		this.errorCode = errorCode;
		this.attributeName = attributeName.trim().toUpperCase(Locale.ROOT);
	}

	public long getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(long errorCode) {
		this.errorCode = errorCode;
	}

	public String getAttributeName() {
		return attributeName;
	}

	@AttributeType("LONG")
	public String getKeyattributeErrorcode() {
		return Long.toString(errorCode);
	}

	@AttributeType("NAME")
	public String getKeyattributeAttributename() {
		return BracketParser.meta(attributeName);
	}

	public void setErrorcodeFromDB(String errorCode) {
		this.errorCode = Long.parseLong(errorCode);
	}

	public void setAttributenameFromDB(String attributeName) {
		this.attributeName = BracketParser.unMetaWithoutException(attributeName);
	}
}
