/*
 * Stand-in for the engine's client library (not the original): a relvar defined by an expression,
 * a tuple of VIRTUALRELVAR(RELVARNAME NAME, SP_EXPRESSION STRING).
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.util.BracketParser;

import java.util.Locale;

public final class VirtualRelvar extends AbstractUpdatableDBObject {

	private static final long serialVersionUID = 1L;

	private String relvarName;

	private String expressionText;

	public VirtualRelvar() {
	}

	public VirtualRelvar(String relvarName, String expressionText) {
		setRelvarName(relvarName);
		setExpressionText(expressionText);
	}

	public void setRelvarName(String relvarName) {
		this.relvarName = relvarName.trim().toUpperCase(Locale.ROOT);
	}

	public String getExpressionText() {
		return expressionText;
	}

	public void setExpressionText(String expressionText) {
		this.expressionText = expressionText;
	}

	@AttributeType("NAME")
	public String getVirtualrelvarRelvarname() {
		return BracketParser.meta(relvarName);
	}

	@AttributeType("STRING")
	public String getVirtualrelvarSp_expression() {
		return BracketParser.meta(expressionText);
	}

	public void setRelvarnameFromDB(String relvarName) {
		setRelvarName(BracketParser.unMetaWithoutException(relvarName));
	}

	public void setSp_expressionFromDB(String expressionText) {
		this.expressionText = BracketParser.unMetaWithoutException(expressionText);
	}
}
