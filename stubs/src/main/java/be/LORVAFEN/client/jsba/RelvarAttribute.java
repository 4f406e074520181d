/*
 * Stand-in for the engine's client library (not the original): an attribute of a relvar's heading,
 * a tuple of RELVARATTRIBUTE(RELVARNAME NAME, ATTRIBUTENAME NAME).
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.util.BracketParser;

import java.util.Locale;

public final class RelvarAttribute extends AbstractDBObject {

	private static final long serialVersionUID = 1L;

	private String relvarName;

	private String attributeName;

	public RelvarAttribute() {
	}

	public RelvarAttribute(String relvarName, String attributeName) {
		this.relvarName = relvarName.toUpperCase(Locale.ROOT);
		this.attributeName = attributeName.toUpperCase(Locale.ROOT);
	}

	public String getRelvarName() {
		return relvarName;
	}

	public String getAttributeName() {
		return attributeName;
	}

	@AttributeType("NAME")
	public String getRelvarattributeRelvarname() {
		return BracketParser.meta(relvarName);
	}

	@AttributeType("NAME")
	public String getRelvarattributeAttributename() {
		return BracketParser.meta(attributeName);
	}

	public void setRelvarnameFromDB(String relvarName) {
		this.relvarName = BracketParser.unMetaWithoutException(relvarName);
	}

	public void setAttributenameFromDB(String attributeName) {
		this.attributeName = BracketParser.unMetaWithoutException(attributeName);
	}
}
