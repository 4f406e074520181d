/*
 * Stand-in for the engine's client library (not the original): an attribute definition, a tuple of
 * ATTRIBUTE(ATTRIBUTENAME NAME, TYPENAME NAME) with its maximum length, a tuple of
 * ATTRIBUTELENGTHCONSTRAINT(ATTRIBUTENAME NAME, MAXIMUMLENGTH INT). A negative length means none.
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.util.BracketParser;

import java.util.Locale;

public final class Attribute extends AbstractUpdatableDBObject {

	private static final long serialVersionUID = 1L;

	private String attributeName;

	private String typeName;

	private int maximumLength = -1;

	public Attribute() {
	}

	public Attribute(String attributeName, String typeName, int maximumLength) {
		setAttributeName(attributeName);
		setTypeName(typeName);
		setMaximumLength(maximumLength);
	}

	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName.toUpperCase(Locale.ROOT);
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName.toUpperCase(Locale.ROOT);
	}

	/**
	 * @return the maximum length, negative when there is none
	 */
	public int getMaximumLength() {
		return maximumLength;
	}

	public void setMaximumLength(int maximumLength) {
		this.maximumLength = maximumLength;
	}

	// ATTRIBUTE, written

	@AttributeType("NAME")
	public String getAttributeAttributename() {
		return BracketParser.meta(attributeName);
	}

	@AttributeType("NAME")
	public String getAttributeTypename() {
		return BracketParser.meta(typeName);
	}

	// ATTRIBUTELENGTHCONSTRAINT, written; without a length the tuple stands for the attribute's one

	@AttributeType("NAME")
	public String getAttributelengthconstraintAttributename() {
		return BracketParser.meta(attributeName);
	}

	@AttributeType("INT")
	public String getAttributelengthconstraintMaximumlength() {
		return maximumLength < 0 ? null : Integer.toString(maximumLength);
	}

	// read

	public void setAttributenameFromDB(String attributeName) {
		setAttributeName(BracketParser.unMetaWithoutException(attributeName));
	}

	public void setTypenameFromDB(String typeName) {
		setTypeName(BracketParser.unMetaWithoutException(typeName));
	}

	public void setMaximumlengthFromDB(String maximumLength) {
		this.maximumLength = Integer.parseInt(maximumLength);
	}
}
