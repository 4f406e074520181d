/*
 * Stand-in for the engine's client library (not the original): a type implemented in Java, a
 * tuple of JAVABACKEDTYPE(TYPENAME NAME).
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.util.BracketParser;

import java.util.Locale;

public final class JavaBackedType extends AbstractDBObject {

	private static final long serialVersionUID = 1L;

	private String typeName;

	public JavaBackedType() {
	}

	public JavaBackedType(String typeName) {
		this.typeName = typeName.toUpperCase(Locale.ROOT);
	}

	public String getTypeName() {
		return typeName;
	}

	@AttributeType("NAME")
	public String getJavabackedtypeTypename() {
		return BracketParser.meta(typeName);
	}

	public void setTypenameFromDB(String typeName) {
		this.typeName = BracketParser.unMetaWithoutException(typeName);
	}
}
