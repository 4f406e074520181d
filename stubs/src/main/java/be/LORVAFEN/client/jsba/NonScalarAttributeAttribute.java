/*
 * Stand-in for the engine's client library (not the original): an attribute of the heading of a
 * non-scalar attribute, a tuple of NONSCALARATTRIBUTEATTRIBUTES(ATTRIBUTENAME NAME,
 * ATTRIBUTENAMEINHEADING NAME).
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.util.BracketParser;

import java.util.Locale;

public final class NonScalarAttributeAttribute extends AbstractDBObject {

	private static final long serialVersionUID = 1L;

	private final String attributeName;

	private final String attributeNameInHeading;

	public NonScalarAttributeAttribute(String attributeName, String attributeNameInHeading) {
		this.attributeName = attributeName.toUpperCase(Locale.ROOT);
		this.attributeNameInHeading = attributeNameInHeading.trim().toUpperCase(Locale.ROOT);
	}

	@AttributeType("NAME")
	public String getNonscalarattributeattributesAttributename() {
		return BracketParser.meta(attributeName);
	}

	@AttributeType("NAME")
	public String getNonscalarattributeattributesAttributenameinheading() {
		return BracketParser.meta(attributeNameInHeading);
	}
}
