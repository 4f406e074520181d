/*
 * Stand-in for the engine's client library (not the original): the size hint that space
 * calculations use for a type, a tuple of TYPESPACECALCHINT(TYPENAME NAME, TYPESIZEHINT STRING).
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.util.BracketParser;

import java.util.Locale;

public final class TypeSpaceCalcHint extends AbstractUpdatableDBObject {

	private static final long serialVersionUID = 1L;

	private String typeName;

	private String typeSizeHint;

	public TypeSpaceCalcHint() {
	}

	public TypeSpaceCalcHint(String typeName, String typeSizeHint) {
		this.typeName = typeName.toUpperCase(Locale.ROOT);
		this.typeSizeHint = typeSizeHint;
	}

	public String getTypeSizeHint() {
		return typeSizeHint;
	}

	public void setTypeSizeHint(String typeSizeHint) {
		this.typeSizeHint = typeSizeHint;
	}

	@AttributeType("NAME")
	public String getTypespacecalchintTypename() {
		return BracketParser.meta(typeName);
	}

	@AttributeType("STRING")
	public String getTypespacecalchintTypesizehint() {
		return BracketParser.meta(typeSizeHint);
	}

	public void setTypenameFromDB(String typeName) {
		this.typeName = BracketParser.unMetaWithoutException(typeName);
	}

	public void setTypesizehintFromDB(String typeSizeHint) {
		this.typeSizeHint = BracketParser.unMetaWithoutException(typeSizeHint);
	}
}
