/*
 * Stand-in for the engine's client library (not the original): the number of tuples of a relvar
 * as the statistics last counted it, a tuple of RELVARCARDINALITY(RELVARNAME NAME, CARDINALITY INT).
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.util.BracketParser;

public final class RelvarCardinality extends AbstractDBObject {

	private static final long serialVersionUID = 1L;

	private String relvarName;

	private int cardinality;

	public int getCardinality() {
		return cardinality;
	}

	@AttributeType("NAME")
	public String getRelvarcardinalityRelvarname() {
		return BracketParser.meta(relvarName);
	}

	@AttributeType("INT")
	public String getRelvarcardinalityCardinality() {
		return Integer.toString(cardinality);
	}

	public void setRelvarnameFromDB(String relvarName) {
		this.relvarName = BracketParser.unMetaWithoutException(relvarName);
	}

	public void setCardinalityFromDB(String cardinality) {
		this.cardinality = Integer.parseInt(cardinality);
	}
}
