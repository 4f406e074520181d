/*
 * Stand-in for the engine's client library (not the original): a component of an index of a
 * relvar, a tuple of INDEXCOMPONENT(RELVARNAME NAME, INDEXNAME NAME, ORDINAL INT, EXPRESSION
 * STRING). Its callers name the index its record type name and the expression its attribute name.
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.util.BracketParser;

import java.util.Locale;

public final class IndexAttribute extends AbstractUpdatableDBObject {

	private static final long serialVersionUID = 1L;

	private String relvarName;

	private String recordTypeName;

	private int ordinal;

	private String attributeName;

	public IndexAttribute() {
	}

	public IndexAttribute(String relvarName, String recordTypeName, int ordinal, String attributeName) {
		this.relvarName = relvarName.toUpperCase(Locale.ROOT);
		this.recordTypeName = recordTypeName.toUpperCase(Locale.ROOT);
		this.ordinal = ordinal;
		this.attributeName = attributeName;
	}

	public String getRelvarName() {
		return relvarName;
	}

	public String getRecordTypeName() {
		return recordTypeName;
	}

	public int getOrdinal() {
		return ordinal;
	}

	public void setOrdinal(int ordinal) {
		this.ordinal = ordinal;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	@AttributeType("NAME")
	public String getIndexcomponentRelvarname() {
		return BracketParser.meta(relvarName);
	}

	@AttributeType("NAME")
	public String getIndexcomponentIndexname() {
		return BracketParser.meta(recordTypeName);
	}

	@AttributeType("INT")
	public String getIndexcomponentOrdinal() {
		return Integer.toString(ordinal);
	}

	@AttributeType("STRING")
	public String getIndexcomponentExpression() {
		return BracketParser.meta(attributeName);
	}

	public void setRelvarnameFromDB(String relvarName) {
		this.relvarName = BracketParser.unMetaWithoutException(relvarName);
	}

	public void setIndexnameFromDB(String indexName) {
		this.recordTypeName = BracketParser.unMetaWithoutException(indexName);
	}

	public void setOrdinalFromDB(String ordinal) {
		this.ordinal = Integer.parseInt(ordinal);
	}

	public void setExpressionFromDB(String expression) {
		this.attributeName = BracketParser.unMetaWithoutException(expression);
	}
}
