/*
 * Stand-in for the engine's client library (not the original): the attributes of a relation with
 * their types, in the order they were declared.
 */
package be.LORVAFEN.typeimplementations;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Heading implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Map<NameIdentifier, TypeDeclaration> attributes;

	/**
	 * @param attributes the attributes and their types; the map's iteration order is kept
	 * @param ignored no meaning in this stand-in
	 */
	public Heading(Map<NameIdentifier, TypeDeclaration> attributes, boolean ignored) {
		this.attributes = Collections.unmodifiableMap(new LinkedHashMap<>(attributes));
	}

	public Heading(Map<NameIdentifier, TypeDeclaration> attributes) {
		this(attributes, false);
	}

	public Map<NameIdentifier, TypeDeclaration> getAttributeIdentifiersMapping() {
		return attributes;
	}

	/**
	 * @param rvaAttribute a relation-valued attribute of this heading
	 * @return the heading of that attribute's relations, or null when it is not relation-valued
	 */
	public Heading getHeading(NameIdentifier rvaAttribute) {
		TypeDeclaration type = attributes.get(rvaAttribute);
		return type == null ? null : type.getHeading();
	}

	public TypeDeclaration getTypeDeclaration(NameIdentifier attribute) {
		return attributes.get(attribute);
	}

	public boolean contains(NameIdentifier attribute) {
		return attributes.containsKey(attribute);
	}

	public int degree() {
		return attributes.size();
	}

	/**
	 * @return HEADING(A(TYPE)B(TYPE)...)
	 */
	public String printHeadingText() {
		StringBuilder sb = new StringBuilder("HEADING(");
		for (Map.Entry<NameIdentifier, TypeDeclaration> e : attributes.entrySet()) {
			sb.append(e.getKey().getName()).append('(').append(e.getValue().printTypeText()).append(')');
		}
		return sb.append(')').toString();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Heading && attributes.equals(((Heading) o).attributes);
	}

	@Override
	public int hashCode() {
		return attributes.keySet().hashCode();
	}

	@Override
	public String toString() {
		return printHeadingText();
	}
}
