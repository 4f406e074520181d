/*
 * Stand-in for the engine's client library (not the original): identifiers of the type names.
 */
package be.LORVAFEN.typeimplementations;

public final class TYPENAMES {

	public static final NameIdentifier NAME_I = NameIdentifier.get("NAME");

	private TYPENAMES() {
	}
}
