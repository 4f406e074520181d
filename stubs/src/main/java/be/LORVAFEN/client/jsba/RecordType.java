/*
 * Stand-in for the engine's client library (not the original): a record type of a relvar, a tuple
 * of RECORDTYPE(RELVARNAME NAME, RECORDTYPENAME NAME, FILENAME FILENAME, STORAGESPACEID INT,
 * MAXIMUMLENGTH INT).
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.util.BracketParser;

public final class RecordType extends AbstractDBObject {

	private static final long serialVersionUID = 1L;

	private String relvarName;

	private String recordTypeName;

	private String fileName;

	private int storageSpaceID;

	private int maximumLength;

	public String getFileName() {
		return fileName;
	}

	public int getStorageSpaceID() {
		return storageSpaceID;
	}

	@AttributeType("NAME")
	public String getRecordtypeRelvarname() {
		return BracketParser.meta(relvarName);
	}

	@AttributeType("NAME")
	public String getRecordtypeRecordtypename() {
		return BracketParser.meta(recordTypeName);
	}

	@AttributeType("FILENAME")
	public String getRecordtypeFilename() {
		return BracketParser.meta(fileName);
	}

	@AttributeType("INT")
	public String getRecordtypeStoragespaceid() {
		return Integer.toString(storageSpaceID);
	}

	@AttributeType("INT")
	public String getRecordtypeMaximumlength() {
		return Integer.toString(maximumLength);
	}

	public void setRelvarnameFromDB(String relvarName) {
		this.relvarName = BracketParser.unMetaWithoutException(relvarName);
	}

	public void setRecordtypenameFromDB(String recordTypeName) {
		this.recordTypeName = BracketParser.unMetaWithoutException(recordTypeName);
	}

	public void setFilenameFromDB(String fileName) {
		this.fileName = BracketParser.unMetaWithoutException(fileName);
	}

	public void setStoragespaceidFromDB(String storageSpaceID) {
		this.storageSpaceID = Integer.parseInt(storageSpaceID);
	}

	public void setMaximumlengthFromDB(String maximumLength) {
		this.maximumLength = Integer.parseInt(maximumLength);
	}
}
