/*
 * Stand-in for the engine's client library (not the original): one tuple of a relation, read
 * through the relation's heading.
 */
package be.LORVAFEN.typeimplementations;

import java.util.Map;

public final class Tuple {

	private final Heading heading;

	private final TupleBuffer buffer;

	public Tuple(Heading heading, TupleBuffer buffer) {
		this.heading = heading;
		this.buffer = buffer;
	}

	public Heading getHeading() {
		return heading;
	}

	public TupleBuffer getTupleBuffer() {
		return buffer;
	}

	public Map<NameIdentifier, ValueBuffer> identifierValueMap() {
		return buffer.getValues();
	}

	public ValueBuffer valueBuffer(NameIdentifier attribute) {
		return buffer.get(attribute);
	}

	/**
	 * @param attribute an attribute of the tuple
	 * @return the value's plain text; for a relation-valued attribute its typed literal
	 */
	public String valueText(NameIdentifier attribute) {
		ValueBuffer value = buffer.get(attribute);
		if (value == null) {
			throw new IllegalArgumentException("No attribute " + attribute + " in " + heading);
		}
		if (value instanceof RelationBuffer) {
			return rvaValue(attribute).printValueEscapedWithTypeNames();
		}
		return value.getValueText();
	}

	public Relation rvaValue(NameIdentifier attribute) {
		return new Relation(heading.getHeading(attribute), (RelationBuffer) buffer.get(attribute));
	}

	/**
	 * @return TUPLE(A(SEL(v))...) with the values escaped
	 */
	public String printValueEscapedWithTypeNames() {
		StringBuilder sb = new StringBuilder("TUPLE(");
		for (Map.Entry<NameIdentifier, TypeDeclaration> e : heading.getAttributeIdentifiersMapping().entrySet()) {
			sb.append(e.getKey().getName()).append('(');
			if (e.getValue().isRelation()) {
				sb.append(rvaValue(e.getKey()).printValueEscapedWithTypeNames());
			} else {
				sb.append(e.getValue().getTypeName()).append('(')
						.append(be.LORVAFEN.util.BracketParser.meta(buffer.get(e.getKey()).getValueText())).append(')');
			}
			sb.append(')');
		}
		return sb.append(')').toString();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Tuple && buffer.equals(((Tuple) o).buffer);
	}

	@Override
	public int hashCode() {
		return buffer.hashCode();
	}
}
