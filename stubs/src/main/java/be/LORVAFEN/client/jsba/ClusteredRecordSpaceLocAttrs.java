/*
 * Stand-in for the engine's client library (not the original): an attribute of the clustering key
 * of a clustered record space, a tuple of CLUSTEREDRECORDSPACELOCATTRS(FILENAME FILENAME,
 * STORAGESPACEID INT, ORDINAL INT, ATTRIBUTENAME NAME).
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.util.BracketParser;

import java.util.Locale;

public final class ClusteredRecordSpaceLocAttrs extends AbstractDBObject {

	private static final long serialVersionUID = 1L;

	private String fileName;

	private int storageSpaceID;

	private int ordinal;

	private String attributeName;

	public ClusteredRecordSpaceLocAttrs() {
	}

	public ClusteredRecordSpaceLocAttrs(String fileName, int storageSpaceID, int ordinal, String attributeName) {
		this.fileName = fileName;
		this.storageSpaceID = storageSpaceID;
		this.ordinal = ordinal;
		this.attributeName = attributeName.toUpperCase(Locale.ROOT);
	}

	@AttributeType("FILENAME")
	public String getClusteredrecordspacelocattrsFilename() {
		return BracketParser.meta(fileName);
	}

	@AttributeType("INT")
	public String getClusteredrecordspacelocattrsStoragespaceid() {
		return Integer.toString(storageSpaceID);
	}

	@AttributeType("INT")
	public String getClusteredrecordspacelocattrsOrdinal() {
		return Integer.toString(ordinal);
	}

	@AttributeType("NAME")
	public String getClusteredrecordspacelocattrsAttributename() {
		return BracketParser.meta(attributeName);
	}

	public void setFilenameFromDB(String fileName) {
		this.fileName = BracketParser.unMetaWithoutException(fileName);
	}

	public void setStoragespaceidFromDB(String storageSpaceID) {
		this.storageSpaceID = Integer.parseInt(storageSpaceID);
	}

	public void setOrdinalFromDB(String ordinal) {
		this.ordinal = Integer.parseInt(ordinal);
	}

	public void setAttributenameFromDB(String attributeName) {
		this.attributeName = BracketParser.unMetaWithoutException(attributeName);
	}
}
