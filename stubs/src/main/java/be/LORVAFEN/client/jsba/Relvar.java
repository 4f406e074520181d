/*
 * Stand-in for the engine's client library (not the original): a relvar of the catalog, a tuple of
 * RELVAR(RELVARNAME NAME, RELVARPREDICATE STRING).
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.util.BracketParser;

import java.util.Locale;

public final class Relvar extends AbstractUpdatableDBObject {

	private static final long serialVersionUID = 1L;

	private String relvarName;

	private String predicate;

	public Relvar() {
	}

	public Relvar(String relvarName, String predicate) {
		setRelvarName(relvarName);
		setPredicate(predicate);
	}

	public String getRelvarName() {
		return relvarName;
	}

	public void setRelvarName(String relvarName) {
		this.relvarName = relvarName.toUpperCase(Locale.ROOT);
	}

	public String getPredicate() {
		return predicate;
	}

	public void setPredicate(String predicate) {
		this.predicate = predicate;
	}

	@AttributeType("NAME")
	public String getRelvarRelvarname() {
		return BracketParser.meta(relvarName);
	}

	@AttributeType("STRING")
	public String getRelvarRelvarpredicate() {
		return predicate == null ? null : BracketParser.meta(predicate);
	}

	public void setRelvarnameFromDB(String relvarName) {
		setRelvarName(BracketParser.unMetaWithoutException(relvarName));
	}

	public void setRelvarpredicateFromDB(String predicate) {
		this.predicate = BracketParser.unMetaWithoutException(predicate);
	}
}
