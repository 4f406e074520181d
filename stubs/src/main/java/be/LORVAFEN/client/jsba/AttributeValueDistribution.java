/*
 * Stand-in for the engine's client library (not the original): the value statistics of an
 * attribute of a relvar, a tuple of ATTRIBUTEVALUEDISTRIBUTION(RELVARNAME NAME, ATTRIBUTENAME NAME,
 * VALUECOUNT LONG, FREQUENCY FLOAT, STDDEV FLOAT). The numbers are kept as the text read.
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.util.BracketParser;

public final class AttributeValueDistribution extends AbstractDBObject {

	private static final long serialVersionUID = 1L;

	private String relvarName;

	private String attributeName;

	private String valueCount;

	private String frequency;

	private String stdDev;

	@AttributeType("NAME")
	public String getAttributevaluedistributionRelvarname() {
		return BracketParser.meta(relvarName);
	}

	@AttributeType("NAME")
	public String getAttributevaluedistributionAttributename() {
		return BracketParser.meta(attributeName);
	}

	@AttributeType("LONG")
	public String getAttributevaluedistributionValuecount() {
		return valueCount;
	}

	@AttributeType("FLOAT")
	public String getAttributevaluedistributionFrequency() {
		return frequency;
	}

	@AttributeType("FLOAT")
	public String getAttributevaluedistributionStddev() {
		return stdDev;
	}

	public void setRelvarnameFromDB(String relvarName) {
		this.relvarName = BracketParser.unMetaWithoutException(relvarName);
	}

	public void setAttributenameFromDB(String attributeName) {
		this.attributeName = BracketParser.unMetaWithoutException(attributeName);
	}

	public void setValuecountFromDB(String valueCount) {
		this.valueCount = valueCount;
	}

	public void setFrequencyFromDB(String frequency) {
		this.frequency = frequency;
	}

	public void setStddevFromDB(String stdDev) {
		this.stdDev = stdDev;
	}
}
