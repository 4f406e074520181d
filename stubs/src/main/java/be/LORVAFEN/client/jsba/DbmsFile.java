/*
 * Stand-in for the engine's client library (not the original): a file of the engine, a tuple of
 * DBMSFILE(FILENAME FILENAME, PAGESIZE INT).
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.util.BracketParser;

public final class DbmsFile extends AbstractUpdatableDBObject {

	private static final long serialVersionUID = 1L;

	private String fileName;

	private int pageSize;

	public DbmsFile() {
	}

	public DbmsFile(String fileName, int pageSize) {
		this.fileName = fileName;
		this.pageSize = pageSize;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	@AttributeType("FILENAME")
	public String getDbmsfileFilename() {
		return BracketParser.meta(fileName);
	}

	@AttributeType("INT")
	public String getDbmsfilePagesize() {
		return Integer.toString(pageSize);
	}

	public void setFilenameFromDB(String fileName) {
		this.fileName = BracketParser.unMetaWithoutException(fileName);
	}

	public void setPagesizeFromDB(String pageSize) {
		this.pageSize = Integer.parseInt(pageSize);
	}
}
