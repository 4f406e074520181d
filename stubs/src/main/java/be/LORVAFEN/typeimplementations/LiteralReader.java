/*
 * Stand-in for the engine's client library (not the original): reads typed literals
 * (RELATION(HEADING(...)BODY(...)), HEADING(...), TUPLE(...), TYPE(value)) and relvar-named tuple
 * lists whose values are raw text typed by a given heading. Blanks between tokens are skipped; in
 * value text \( \) \\ are escapes and unescaped brackets nest.
 */
package be.LORVAFEN.typeimplementations;

import java.text.ParsePosition;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public final class LiteralReader {

	private final String text;

	private final ParsePosition pos;

	public LiteralReader(String text, ParsePosition pos) {
		this.text = text;
		this.pos = pos;
	}

	private int at() {
		return pos.getIndex();
	}

	private void skipBlanks() {
		while (at() < text.length() && Character.isWhitespace(text.charAt(at()))) {
			pos.setIndex(at() + 1);
		}
	}

	public boolean atEnd() {
		skipBlanks();
		return at() >= text.length();
	}

	/**
	 * @return the next character after blanks, or 0 at the end
	 */
	public char peek() {
		skipBlanks();
		return at() < text.length() ? text.charAt(at()) : 0;
	}

	public void expect(char c) throws InvalidValueException {
		if (peek() != c) {
			throw error("'" + c + "' expected");
		}
		pos.setIndex(at() + 1);
	}

	/**
	 * @return the identifier at the position (letters, digits, _ and $), upper case
	 */
	public String readIdentifier() throws InvalidValueException {
		skipBlanks();
		int start = at();
		int i = start;
		while (i < text.length() && (Character.isLetterOrDigit(text.charAt(i)) || text.charAt(i) == '_' || text.charAt(i) == '$')) {
			i++;
		}
		if (i == start) {
			throw error("name expected");
		}
		pos.setIndex(i);
		return text.substring(start, i).toUpperCase(java.util.Locale.ROOT);
	}

	/**
	 * Reads raw value text up to the bracket that closes the one already read, and consumes that
	 * closing bracket. Escapes are removed.
	 */
	public String readRawValue() throws InvalidValueException {
		StringBuilder sb = new StringBuilder();
		int depth = 0;
		int i = at();
		while (i < text.length()) {
			char c = text.charAt(i);
			if (c == '\\' && i + 1 < text.length() && "()\\".indexOf(text.charAt(i + 1)) >= 0) {
				sb.append(text.charAt(i + 1));
				i += 2;
				continue;
			}
			if (c == '(') {
				depth++;
			} else if (c == ')') {
				if (depth == 0) {
					pos.setIndex(i + 1);
					return sb.toString();
				}
				depth--;
			}
			sb.append(c);
			i++;
		}
		pos.setIndex(i);
		throw error("')' expected");
	}

	public InvalidValueException error(String message) {
		return new InvalidValueException(message + " at position " + at() + " in: " + text);
	}

	/** RELATION(HEADING(...)BODY(...)), the keyword included */
	public Relation readRelation() throws InvalidValueException {
		if (!readIdentifier().equals("RELATION")) {
			throw error("RELATION expected");
		}
		expect('(');
		Heading heading = readHeading();
		RelationBuffer body = new RelationBuffer(new LinkedHashSet<>());
		if (peek() != ')') {
			if (!readIdentifier().equals("BODY")) {
				throw error("BODY expected");
			}
			expect('(');
			body = readBody(heading, false);
			expect(')');
		}
		expect(')');
		return new Relation(heading, body);
	}

	/** HEADING(A(TYPE)...), the keyword included */
	public Heading readHeading() throws InvalidValueException {
		if (!readIdentifier().equals("HEADING")) {
			throw error("HEADING expected");
		}
		expect('(');
		Map<NameIdentifier, TypeDeclaration> attributes = new LinkedHashMap<>();
		while (peek() != ')') {
			if (peek() == ',') {
				expect(',');
				continue;
			}
			NameIdentifier attribute = NameIdentifier.get(readIdentifier());
			expect('(');
			attributes.put(attribute, readTypeDeclaration());
			expect(')');
		}
		expect(')');
		return new Heading(attributes);
	}

	/** a scalar type name, or RELATION(HEADING(...)) */
	private TypeDeclaration readTypeDeclaration() throws InvalidValueException {
		String typeName = readIdentifier();
		if (typeName.equals("RELATION")) {
			expect('(');
			Heading h = readHeading();
			expect(')');
			return TypeDeclaration.relation(h);
		}
		return TypeDeclaration.scalar(typeName);
	}

	/**
	 * Reads TUPLE(...)TUPLE(...)... up to (not including) the closing bracket of the enclosing list.
	 *
	 * @param heading the heading that types the values
	 * @param raw whether scalar values are raw text (relvar-named literal) rather than TYPE(value)
	 * @param partial whether attributes of the heading may be left out
	 * @return the values of each tuple, in the order given
	 */
	public List<Map<NameIdentifier, ValueBuffer>> readTuples(Heading heading, boolean raw, boolean partial) throws InvalidValueException {
		List<Map<NameIdentifier, ValueBuffer>> tuples = new ArrayList<>();
		while (peek() != ')' && peek() != 0) {
			if (peek() == ',') {
				expect(',');
				continue;
			}
			if (!readIdentifier().equals("TUPLE")) {
				throw error("TUPLE expected");
			}
			expect('(');
			Map<NameIdentifier, ValueBuffer> values = new LinkedHashMap<>();
			while (peek() != ')') {
				if (peek() == ',') {
					expect(',');
					continue;
				}
				NameIdentifier attribute = NameIdentifier.get(readIdentifier());
				TypeDeclaration type = heading.getTypeDeclaration(attribute);
				if (type == null) {
					throw error("Attribute " + attribute + " is not in " + heading);
				}
				expect('(');
				values.put(attribute, readValue(type, raw));
				expect(')');
			}
			expect(')');
			if (!partial && values.size() != heading.degree()) {
				throw error("Tuple does not match " + heading);
			}
			tuples.add(values);
		}
		return tuples;
	}

	/**
	 * Reads a value of the type: TYPE(text), or raw text when raw; a relation as its typed literal,
	 * or (raw) as a list of tuples with raw values.
	 */
	private ValueBuffer readValue(TypeDeclaration type, boolean raw) throws InvalidValueException {
		if (type.isRelation()) {
			return peek() == 'R' || peek() == 'r' ? readRelation().getRelationBuffer() : readBody(type.getHeading(), raw);
		}
		if (!raw) {
			String selector = readIdentifier();
			if (!selector.equals(type.getTypeName())) {
				throw error(type.getTypeName() + " value expected");
			}
			expect('(');
			return new ScalarValueBuffer(type, readRawValue());
		}
		String value = readRawValue();
		pos.setIndex(pos.getIndex() - 1); // leave the closing bracket to the caller
		return new ScalarValueBuffer(type, value);
	}

	/**
	 * Reads the tuples of a relation's body, each with all the attributes of the heading.
	 */
	private RelationBuffer readBody(Heading heading, boolean raw) throws InvalidValueException {
		Set<TupleBuffer> body = new LinkedHashSet<>();
		for (Map<NameIdentifier, ValueBuffer> values : readTuples(heading, raw, false)) {
			body.add(new TupleBuffer(values));
		}
		return new RelationBuffer(body);
	}
}
