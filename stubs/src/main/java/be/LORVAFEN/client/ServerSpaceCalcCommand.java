/*
 * Stand-in for the engine's client library (not the original): the monitor command
 * "SPACECALC STORAGESPACETYPE(<type>)ENTRYSIZE(<n>)ENTRYCOUNT(<n>)PAGESIZE(<n>)GAPCOUNT(<n>)",
 * which calculates the pages a storage space needs.
 */
package be.LORVAFEN.client;

import be.LORVAFEN.util.BracketParser;

public class ServerSpaceCalcCommand extends ServerCommand {

	private final String text;

	public ServerSpaceCalcCommand(String storageSpaceType, int entrySize, int entryCount, int pageSize, int gapCount) {
		text = "SPACECALC STORAGESPACETYPE(" + BracketParser.meta(storageSpaceType) + ")ENTRYSIZE(" + entrySize + ")ENTRYCOUNT(" + entryCount
				+ ")PAGESIZE(" + pageSize + ")GAPCOUNT(" + gapCount + ')';
	}

	@Override
	public String getCommandText() {
		return text;
	}
}
