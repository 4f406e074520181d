/*
 * Stand-in for the engine's client library (not the original): the declared type of an attribute,
 * either a scalar type named by its type name or a relation type with its own heading.
 */
package be.LORVAFEN.typeimplementations;

import java.io.Serializable;
import java.util.Locale;
import java.util.Objects;

public final class TypeDeclaration implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final TypeDeclaration NAME = new TypeDeclaration("NAME", null);
	public static final TypeDeclaration STRING = new TypeDeclaration("STRING", null);
	public static final TypeDeclaration INT = new TypeDeclaration("INT", null);
	public static final TypeDeclaration LONG = new TypeDeclaration("LONG", null);
	public static final TypeDeclaration FLOAT = new TypeDeclaration("FLOAT", null);
	public static final TypeDeclaration BOOLEAN = new TypeDeclaration("BOOLEAN", null);
	public static final TypeDeclaration FILENAME = new TypeDeclaration("FILENAME", null);
	public static final TypeDeclaration BINARY = new TypeDeclaration("BINARY", null);

	private static final TypeDeclaration[] SCALARS = { NAME, STRING, INT, LONG, FLOAT, BOOLEAN, FILENAME, BINARY };

	private final String typeName;

	private final Heading heading;

	private TypeDeclaration(String typeName, Heading heading) {
		this.typeName = typeName;
		this.heading = heading;
	}

	/**
	 * @param typeName the name of a scalar type (NAME, STRING, INT, LONG, FLOAT, BOOLEAN, FILENAME, BINARY)
	 * @return its declaration
	 * @throws InvalidValueException for a name that is no scalar type
	 */
	public static TypeDeclaration scalar(String typeName) throws InvalidValueException {
		for (TypeDeclaration t : SCALARS) {
			if (t.typeName.equalsIgnoreCase(typeName.trim())) {
				return t;
			}
		}
		throw new InvalidValueException("Unknown type " + typeName);
	}

	public static TypeDeclaration relation(Heading heading) {
		return new TypeDeclaration("RELATION", heading);
	}

	/**
	 * @param typeName a type name as entered for an attribute definition
	 * @return whether values of that type have a heading of their own (relation and tuple types)
	 */
	public static boolean isNonScalarType(String typeName) {
		String t = typeName == null ? "" : typeName.trim().toUpperCase(Locale.ROOT);
		return t.equals("RELATION") || t.equals("TUPLE");
	}

	public String getTypeName() {
		return typeName;
	}

	public boolean isRelation() {
		return heading != null;
	}

	/**
	 * @return the heading of a relation type, null for a scalar type
	 */
	public Heading getHeading() {
		return heading;
	}

	/**
	 * @return the type as written in a HEADING: the scalar type name, or RELATION(HEADING(...))
	 */
	public String printTypeText() {
		return heading == null ? typeName : "RELATION(" + heading.printHeadingText() + ")";
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof TypeDeclaration)) {
			return false;
		}
		TypeDeclaration other = (TypeDeclaration) o;
		return typeName.equals(other.typeName) && Objects.equals(heading, other.heading);
	}

	@Override
	public int hashCode() {
		return typeName.hashCode();
	}

	@Override
	public String toString() {
		return printTypeText();
	}
}
