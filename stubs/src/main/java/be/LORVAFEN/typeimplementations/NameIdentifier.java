/*
 * Stand-in for the engine's client library (not the original): an interned, upper-case identifier
 * of an attribute, relvar or type.
 */
package be.LORVAFEN.typeimplementations;

import java.io.Serializable;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public final class NameIdentifier implements Comparable<NameIdentifier>, Serializable {

	private static final long serialVersionUID = 1L;

	private static final ConcurrentHashMap<String, NameIdentifier> INTERNED = new ConcurrentHashMap<>();

	private final String name;

	private NameIdentifier(String name) {
		this.name = name;
	}

	/**
	 * @param name an identifier, in any case
	 * @return the one NameIdentifier of that name in upper case
	 */
	public static NameIdentifier get(String name) {
		String upper = name.trim().toUpperCase(Locale.ROOT);
		return INTERNED.computeIfAbsent(upper, NameIdentifier::new);
	}

	public String getName() {
		return name;
	}

	private Object readResolve() {
		return get(name);
	}

	@Override
	public int compareTo(NameIdentifier other) {
		return name.compareTo(other.name);
	}

	@Override
	public String toString() {
		return name;
	}
}
