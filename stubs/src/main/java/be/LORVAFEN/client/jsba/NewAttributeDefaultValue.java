/*
 * Stand-in for the engine's client library (not the original): the value that the tuples of a
 * relvar get for an attribute added to its heading, a tuple of NEWATTRIBUTEDEFAULTVALUE(RELVARNAME
 * NAME, ATTRIBUTENAME NAME, DEFAULTVALUE STRING).
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.util.BracketParser;

import java.util.Locale;

public final class NewAttributeDefaultValue extends AbstractDBObject {

	private static final long serialVersionUID = 1L;

	private final String relvarName;

	private final String attributeName;

	private final String defaultValue;

	public NewAttributeDefaultValue(String relvarName, String attributeName, String defaultValue) {
		this.relvarName = relvarName.toUpperCase(Locale.ROOT);
		this.attributeName = attributeName.toUpperCase(Locale.ROOT);
		this.defaultValue = defaultValue;
	}

	@AttributeType("NAME")
	public String getNewattributedefaultvalueRelvarname() {
		return BracketParser.meta(relvarName);
	}

	@AttributeType("NAME")
	public String getNewattributedefaultvalueAttributename() {
		return BracketParser.meta(attributeName);
	}

	@AttributeType("STRING")
	public String getNewattributedefaultvalueDefaultvalue() {
		return BracketParser.meta(defaultValue);
	}
}
