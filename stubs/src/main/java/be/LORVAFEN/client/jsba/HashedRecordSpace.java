/*
 * Stand-in for the engine's client library (not the original): a hashed record space, a tuple of
 * HASHEDRECORDSPACE(FILENAME FILENAME, STORAGESPACEID INT, GAPCOMPRESSIONTHRESHOLD INT,
 * MAXIMUMGAPS INT) with its storage space (see AbstractRecordSpace).
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.util.BracketParser;

public final class HashedRecordSpace extends AbstractRecordSpace {

	private static final long serialVersionUID = 1L;

	private int gapCompressionThreshold;

	private int maximumGaps;

	public HashedRecordSpace() {
	}

	public HashedRecordSpace(String fileName, int storageSpaceID, int pageCount, int gapCompressionThreshold, int maximumGaps, int extentsCount) {
		super(fileName, storageSpaceID, pageCount, extentsCount);
		this.gapCompressionThreshold = gapCompressionThreshold;
		this.maximumGaps = maximumGaps;
	}

	public int getGapCompressionThreshold() {
		return gapCompressionThreshold;
	}

	public int getMaximumGaps() {
		return maximumGaps;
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

	public void setGapcompressionthresholdFromDB(String gapCompressionThreshold) {
		this.gapCompressionThreshold = Integer.parseInt(gapCompressionThreshold);
	}

	public void setMaximumgapsFromDB(String maximumGaps) {
		this.maximumGaps = Integer.parseInt(maximumGaps);
	}
}
