/*
 * Stand-in for the engine's client library (not the original): base of the record space beans,
 * ClusteredRecordSpace and HashedRecordSpace. A record space is a storage space of a file: besides
 * its own relvar it writes a tuple of STORAGESPACE(FILENAME FILENAME, STORAGESPACEID INT,
 * PAGECOUNT INT, EXTENTSCOUNT INT). Read from its own relvar alone, the page and extents counts
 * are unknown and left out of STORAGESPACE commands.
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.util.BracketParser;

abstract class AbstractRecordSpace extends AbstractUpdatableDBObject {

	private static final long serialVersionUID = 1L;

	String fileName;

	int storageSpaceID;

	private Integer pageCount;

	private Integer extentsCount;

	AbstractRecordSpace() {
	}

	AbstractRecordSpace(String fileName, int storageSpaceID, int pageCount, int extentsCount) {
		this.fileName = fileName;
		this.storageSpaceID = storageSpaceID;
		this.pageCount = pageCount;
		this.extentsCount = extentsCount;
	}

	public String getFileName() {
		return fileName;
	}

	public int getStorageSpaceID() {
		return storageSpaceID;
	}

	public int getPageCount() {
		return pageCount;
	}

	public int getExtentsCount() {
		return extentsCount;
	}

	public void setExtentsCount(int extentsCount) {
		this.extentsCount = extentsCount;
	}

	// STORAGESPACE, written

	@AttributeType("FILENAME")
	public String getStoragespaceFilename() {
		return BracketParser.meta(fileName);
	}

	@AttributeType("INT")
	public String getStoragespaceStoragespaceid() {
		return Integer.toString(storageSpaceID);
	}

	@AttributeType("INT")
	public String getStoragespacePagecount() {
		return pageCount == null ? null : pageCount.toString();
	}

	@AttributeType("INT")
	public String getStoragespaceExtentscount() {
		return extentsCount == null ? null : extentsCount.toString();
	}

	// read, the attributes of STORAGESPACE

	public void setFilenameFromDB(String fileName) {
		this.fileName = BracketParser.unMetaWithoutException(fileName);
	}

	public void setStoragespaceidFromDB(String storageSpaceID) {
		this.storageSpaceID = Integer.parseInt(storageSpaceID);
	}

	public void setPagecountFromDB(String pageCount) {
		this.pageCount = Integer.valueOf(pageCount);
	}

	public void setExtentscountFromDB(String extentsCount) {
		this.extentsCount = Integer.valueOf(extentsCount);
	}
}
