/*
 * Stand-in for the engine's client library (not the original): a storage space of a file, a tuple
 * of STORAGESPACE(FILENAME FILENAME, STORAGESPACEID INT, PAGECOUNT INT, EXTENTSCOUNT INT).
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.util.BracketParser;

public final class StorageSpace extends AbstractDBObject {

	private static final long serialVersionUID = 1L;

	private String fileName;

	private String storageSpaceID;

	private String pageCount;

	private String extentsCount;

	@AttributeType("FILENAME")
	public String getStoragespaceFilename() {
		return BracketParser.meta(fileName);
	}

	@AttributeType("INT")
	public String getStoragespaceStoragespaceid() {
		return storageSpaceID;
	}

	@AttributeType("INT")
	public String getStoragespacePagecount() {
		return pageCount;
	}

	@AttributeType("INT")
	public String getStoragespaceExtentscount() {
		return extentsCount;
	}

	public void setFilenameFromDB(String fileName) {
		this.fileName = BracketParser.unMetaWithoutException(fileName);
	}

	public void setStoragespaceidFromDB(String storageSpaceID) {
		this.storageSpaceID = storageSpaceID;
	}

	public void setPagecountFromDB(String pageCount) {
		this.pageCount = pageCount;
	}

	public void setExtentscountFromDB(String extentsCount) {
		this.extentsCount = extentsCount;
	}
}
