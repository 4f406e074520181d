/*
 * Stand-in for the engine's client library (not the original): a possrep of a user-defined type
 * other than its physical one, a tuple of UDTPOSSREP(TYPENAME NAME, POSSREPNAME NAME).
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.util.BracketParser;

import java.util.Locale;

public final class UserDefinedTypeNonPhysicalPossrep extends AbstractDBObject {

	private static final long serialVersionUID = 1L;

	private String typeName;

	private String possrepName;

	public UserDefinedTypeNonPhysicalPossrep() {
	}

	public UserDefinedTypeNonPhysicalPossrep(String typeName, String possrepName) {
		this.typeName = typeName.toUpperCase(Locale.ROOT);
		this.possrepName = possrepName.toUpperCase(Locale.ROOT);
	}

	public String getTypeName() {
		return typeName;
	}

	public String getPossrepName() {
		return possrepName;
	}

	@AttributeType("NAME")
	public String getUdtpossrepTypename() {
		return BracketParser.meta(typeName);
	}

	@AttributeType("NAME")
	public String getUdtpossrepPossrepname() {
		return BracketParser.meta(possrepName);
	}

	public void setTypenameFromDB(String typeName) {
		this.typeName = BracketParser.unMetaWithoutException(typeName);
	}

	public void setPossrepnameFromDB(String possrepName) {
		this.possrepName = BracketParser.unMetaWithoutException(possrepName);
	}
}
