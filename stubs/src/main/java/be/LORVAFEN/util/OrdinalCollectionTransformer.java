/*
 * Stand-in for the engine's client library (not the original): applies an OrdinalTransformer to
 * the elements of a list; the first element has ordinal 1, the next 2, and so on.
 */
package be.LORVAFEN.util;

import java.util.ArrayList;
import java.util.List;

public class OrdinalCollectionTransformer<S, T> {

	private final OrdinalTransformer<S, T> transformer;

	public OrdinalCollectionTransformer(OrdinalTransformer<S, T> transformer) {
		this.transformer = transformer;
	}

	public List<T> transformToList(List<? extends S> sources) {
		List<T> result = new ArrayList<>(sources.size());
		int ordinal = 0;
		for (S s : sources) {
			result.add(transformer.transform(s, ++ordinal));
		}
		return result;
	}
}
