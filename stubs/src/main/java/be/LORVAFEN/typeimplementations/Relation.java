/*
 * Stand-in for the engine's client library (not the original): a relation value, a set of tuples
 * with a heading. It iterates in the order its tuples were given, and prints and reads the typed
 * literal RELATION(HEADING(A(TYPE)...)BODY(TUPLE(A(TYPE(value))...)...)).
 */
package be.LORVAFEN.typeimplementations;

import be.LORVAFEN.client.TupleContainer;

import java.text.ParsePosition;
import java.util.AbstractSet;
import java.util.Iterator;

public final class Relation extends AbstractSet<Tuple> implements TupleContainer {

	private final Heading heading;

	private final RelationBuffer buffer;

	public Relation(Heading heading, RelationBuffer buffer) {
		this.heading = heading;
		this.buffer = buffer;
	}

	@Override
	public Heading getHeading() {
		return heading;
	}

	public RelationBuffer getRelationBuffer() {
		return buffer;
	}

	@Override
	public Iterator<Tuple> iterator() {
		Iterator<TupleBuffer> it = buffer.getTupleBuffers().iterator();
		return new Iterator<Tuple>() {
			@Override
			public boolean hasNext() {
				return it.hasNext();
			}

			@Override
			public Tuple next() {
				return new Tuple(heading, it.next());
			}
		};
	}

	@Override
	public int size() {
		return buffer.getTupleBuffers().size();
	}

	/**
	 * @return the typed literal of this relation, values escaped, that the engine reads back
	 */
	public String printValueEscapedWithTypeNames() {
		StringBuilder sb = new StringBuilder("RELATION(").append(heading.printHeadingText()).append("BODY(");
		for (Tuple t : this) {
			sb.append(t.printValueEscapedWithTypeNames());
		}
		return sb.append("))").toString();
	}

	/**
	 * @param text a typed relation literal, blanks allowed between tokens
	 * @return the relation it denotes
	 * @throws InvalidValueException when the text is no typed relation literal
	 */
	public static Relation parse(String text) throws InvalidValueException {
		ParsePosition pos = new ParsePosition(0);
		Relation r = parse(text, pos);
		if (!new LiteralReader(text, pos).atEnd()) {
			throw new InvalidValueException("Unexpected text after the relation literal at " + pos.getIndex() + ": " + text);
		}
		return r;
	}

	/**
	 * Reads a typed relation literal that starts at pos, and leaves pos just after it.
	 */
	public static Relation parse(String text, ParsePosition pos) throws InvalidValueException {
		return new LiteralReader(text, pos).readRelation();
	}
}
