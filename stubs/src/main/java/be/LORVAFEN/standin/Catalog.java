/*
 * Stand-in for the engine (not the original): the catalog of the engine stand-in, the relvars it
 * holds with their headings and keys, read at start from the data file catalog.txt beside this
 * class (format described in that file).
 */
package be.LORVAFEN.standin;

import be.LORVAFEN.typeimplementations.Heading;
import be.LORVAFEN.typeimplementations.InvalidValueException;
import be.LORVAFEN.typeimplementations.LiteralReader;
import be.LORVAFEN.typeimplementations.NameIdentifier;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Catalog {

	enum Kind {
		/** holds tuples that commands assign */
		BASE,
		/** computed from other relvars */
		DERIVED,
		/** computed from the transaction (user, date) */
		CONTEXT
	}

	/** A key of a relvar and the error code its violations answer with */
	static final class Key {
		final long errorCode;
		final List<NameIdentifier> attributes;

		Key(long errorCode, List<NameIdentifier> attributes) {
			this.errorCode = errorCode;
			this.attributes = Collections.unmodifiableList(attributes);
		}
	}

	static final class RelvarDef {
		final NameIdentifier name;
		final Heading heading;
		final List<Key> keys;
		final Kind kind;

		RelvarDef(NameIdentifier name, Heading heading, List<Key> keys, Kind kind) {
			this.name = name;
			this.heading = heading;
			this.keys = Collections.unmodifiableList(keys);
			this.kind = kind;
		}
	}

	private final Map<NameIdentifier, RelvarDef> relvars = new LinkedHashMap<>();

	static Catalog load() throws IOException, InvalidValueException {
		try (InputStream in = Catalog.class.getResourceAsStream("catalog.txt")) {
			if (in == null) {
				throw new IOException("catalog.txt not found beside " + Catalog.class.getName());
			}
			Catalog c = new Catalog();
			for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\r?\n")) {
				if (!line.isBlank() && !line.trim().startsWith("#")) {
					c.readLine(line);
				}
			}
			return c;
		}
	}

	private void readLine(String line) throws InvalidValueException {
		LiteralReader r = new LiteralReader(line, new ParsePosition(0));
		if (!r.readIdentifier().equals("RELVAR")) {
			throw r.error("RELVAR expected");
		}
		NameIdentifier name = NameIdentifier.get(r.readIdentifier());
		Heading heading = r.readHeading();
		List<Key> keys = new ArrayList<>();
		Kind kind = Kind.BASE;
		while (!r.atEnd()) {
			String word = r.readIdentifier();
			if (word.equals("KEY")) {
				long code = Long.parseLong(r.readIdentifier());
				List<NameIdentifier> attributes = new ArrayList<>();
				r.expect('(');
				while (r.peek() != ')') {
					if (r.peek() == ',') {
						r.expect(',');
					}
					NameIdentifier a = NameIdentifier.get(r.readIdentifier());
					if (!heading.contains(a)) {
						throw r.error("Key attribute " + a + " is not in the heading of " + name);
					}
					attributes.add(a);
				}
				r.expect(')');
				keys.add(new Key(code, attributes));
			} else {
				kind = Kind.valueOf(word);
			}
		}
		relvars.put(name, new RelvarDef(name, heading, keys, kind));
	}

	/**
	 * @return the relvar of that name, or null
	 */
	RelvarDef get(NameIdentifier name) {
		return relvars.get(name);
	}

	Iterable<RelvarDef> relvars() {
		return relvars.values();
	}
}
