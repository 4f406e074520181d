/*
 * Stand-in for the engine's client library (not the original): the tuples of a relation, in the
 * order they were given.
 */
package be.LORVAFEN.typeimplementations;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class RelationBuffer extends ValueBuffer {

	private static final long serialVersionUID = 1L;

	private final Set<TupleBuffer> tuples;

	public RelationBuffer(Set<TupleBuffer> tuples) {
		this.tuples = Collections.unmodifiableSet(new LinkedHashSet<>(tuples));
	}

	public Set<TupleBuffer> getTupleBuffers() {
		return tuples;
	}

	/**
	 * A relation value has no text of its own without its heading; see Tuple.valueText.
	 */
	@Override
	public String getValueText() {
		throw new UnsupportedOperationException("A relation value needs its heading to be printed");
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof RelationBuffer && tuples.equals(((RelationBuffer) o).tuples);
	}

	@Override
	public int hashCode() {
		return tuples.hashCode();
	}
}
