/*
 * Stand-in for the engine's client library (not the original): a hashed record space, a tuple of
 * HASHEDRECORDSPACE(FILENAME FILENAME, STORAGESPACEID INT, GAPCOMPRESSIONTHRESHOLD INT,
 * MAXIMUMGAPS INT) with its storage space, a tuple of STORAGESPACE(FILENAME, STORAGESPACEID,
 * PAGECOUNT INT, EXTENTSCOUNT INT). Read from HASHEDRECORDSPACE alone, the page and extents counts
 * are unknown and left out of STORAGESPACE commands.
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.util.BracketParser;

public final class HashedRecordSpace extends AbstractUpdatableDBObject {

	private static final long serialVersionUID = 1L;

	private String fileName;

	private int storageSpaceID;

	private Integer pageCount;

	private int gapCompressionThreshold;

	private int maximumGaps;

	private Integer extentsCount;

	public HashedRecordSpace() {
	}

	public HashedRecordSpace(String fileName, int storageSpaceID, int pageCount, int gapCompressionThreshold, int maximumGaps, int extentsCount) {
		this.fileName = fileName;
		this.storageSpaceID = storageSpaceID;
		this.pageCount = pageCount;
		this.gapCompressionThreshold = gapCompressionThreshold;
		this.maximumGaps = maximumGaps;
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

	public int getGapCompressionThreshold() {
		return gapCompressionThreshold;
	}

	public int getMaximumGaps() {
		return maximumGaps;
	}

	public int getExtentsCount() {
		return extentsCount;
	}

	public void setExtentsCount(int extentsCount) {
		this.extentsCount = extentsCount;
	}

	@AttributeType("FILENAME")
	public String getHashedrecordspaceFilename() {
		return BracketParser.meta(fileName);
	}

	@AttributeType("INT")
	public String getHashedrecordspaceStoragespaceid() {
		return Integer.toString(storageSpaceID);
	}

	@AttributeType("INT")
	public String getHashedrecordspaceGapcompressionthreshold() {
		return Integer.toString(gapCompressionThreshold);
	}

	@AttributeType("INT")
	public String getHashedrecordspaceMaximumgaps() {
		return Integer.toString(maximumGaps);
	}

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

	public void setFilenameFromDB(String fileName) {
		this.fileName = BracketParser.unMetaWithoutException(fileName);
	}

	public void setStoragespaceidFromDB(String storageSpaceID) {
		this.storageSpaceID = Integer.parseInt(storageSpaceID);
	}

	public void setPagecountFromDB(String pageCount) {
		this.pageCount = Integer.valueOf(pageCount);
	}

	public void setGapcompressionthresholdFromDB(String gapCompressionThreshold) {
		this.gapCompressionThreshold = Integer.parseInt(gapCompressionThreshold);
	}

	public void setMaximumgapsFromDB(String maximumGaps) {
		this.maximumGaps = Integer.parseInt(maximumGaps);
	}

	public void setExtentscountFromDB(String extentsCount) {
		this.extentsCount = Integer.valueOf(extentsCount);
	}
}
