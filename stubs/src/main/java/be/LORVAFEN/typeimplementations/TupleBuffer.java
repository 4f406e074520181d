/*
 * Stand-in for the engine's client library (not the original): the attribute values of one tuple.
 */
package be.LORVAFEN.typeimplementations;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class TupleBuffer implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Map<NameIdentifier, ValueBuffer> values;

	/**
	 * @param values the value of each attribute
	 * @param ignored no meaning in this stand-in
	 */
	public TupleBuffer(Map<NameIdentifier, ValueBuffer> values, int ignored) {
		this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
	}

	public TupleBuffer(Map<NameIdentifier, ValueBuffer> values) {
		this(values, 0);
	}

	public Map<NameIdentifier, ValueBuffer> getValues() {
		return values;
	}

	public ValueBuffer get(NameIdentifier attribute) {
		return values.get(attribute);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof TupleBuffer && values.equals(((TupleBuffer) o).values);
	}

	@Override
	public int hashCode() {
		return values.hashCode();
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
