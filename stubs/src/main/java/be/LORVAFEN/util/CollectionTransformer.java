/*
 * Stand-in for the engine's client library (not the original): applies a Transformer to every
 * element of a collection.
 */
package be.LORVAFEN.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CollectionTransformer<S, T> {

	private final Transformer<S, T> transformer;

	public CollectionTransformer(Transformer<S, T> transformer) {
		this.transformer = transformer;
	}

	public List<T> transformToList(Collection<? extends S> sources) {
		List<T> result = new ArrayList<>(sources.size());
		for (S s : sources) {
			result.add(transformer.transform(s));
		}
		return result;
	}

	public Set<T> transformToSet(Collection<? extends S> sources) {
		return new LinkedHashSet<>(transformToList(sources));
	}
}
