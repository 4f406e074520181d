/*
 * Stand-in for the engine's client library (not the original): a clustered record space, a tuple
 * of CLUSTEREDRECORDSPACE(FILENAME FILENAME, STORAGESPACEID INT) with its storage space (see
 * AbstractRecordSpace).
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.util.BracketParser;

public final class ClusteredRecordSpace extends AbstractRecordSpace {

	private static final long serialVersionUID = 1L;

	public ClusteredRecordSpace() {
	}

	public ClusteredRecordSpace(String fileName, int storageSpaceID, int pageCount, int extentsCount) {
		super(fileName, storageSpaceID, pageCount, extentsCount);
	}

	@AttributeType("FILENAME")
	public String getClusteredrecordspaceFilename() {
		return BracketParser.meta(fileName);
	}

	@AttributeType("INT")
	public String getClusteredrecordspaceStoragespaceid() {
		return Integer.toString(storageSpaceID);
	}
}
