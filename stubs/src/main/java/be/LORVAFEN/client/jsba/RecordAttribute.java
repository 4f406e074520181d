/*
 * Stand-in for the engine's client library (not the original): an attribute stored in a record
 * type, a tuple of RECORDATTRIBUTE(RELVARNAME NAME, RECORDTYPENAME NAME, ORDINAL INT,
 * ATTRIBUTENAME NAME).
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.util.BracketParser;

import java.util.Locale;

public final class RecordAttribute extends AbstractDBObject {

	private static final long serialVersionUID = 1L;

	private String relvarName;

	private String recordTypeName;

	private int ordinal;

	private String attributeName;

	public RecordAttribute() {
	}

	public RecordAttribute(String relvarName, String recordTypeName, int ordinal, String attributeName) {
		this.relvarName = relvarName.toUpperCase(Locale.ROOT);
		this.recordTypeName = recordTypeName.toUpperCase(Locale.ROOT);
		this.ordinal = ordinal;
		this.attributeName = attributeName.toUpperCase(Locale.ROOT);
	}

	@AttributeType("NAME")
	public String getRecordattributeRelvarname() {
		return BracketParser.meta(relvarName);
	}

	@AttributeType("NAME")
	public String getRecordattributeRecordtypename() {
		return BracketParser.meta(recordTypeName);
	}

	@AttributeType("INT")
	public String getRecordattributeOrdinal() {
		return Integer.toString(ordinal);
	}

	@AttributeType("NAME")
	public String getRecordattributeAttributename() {
		return BracketParser.meta(attributeName);
	}

	public void setRelvarnameFromDB(String relvarName) {
		this.relvarName = BracketParser.unMetaWithoutException(relvarName);
	}

	public void setRecordtypenameFromDB(String recordTypeName) {
		this.recordTypeName = BracketParser.unMetaWithoutException(recordTypeName);
	}

	public void setOrdinalFromDB(String ordinal) {
		this.ordinal = Integer.parseInt(ordinal);
	}

	public void setAttributenameFromDB(String attributeName) {
		this.attributeName = BracketParser.unMetaWithoutException(attributeName);
	}
}
