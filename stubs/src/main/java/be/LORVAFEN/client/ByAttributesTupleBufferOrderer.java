/*
 * Stand-in for the engine's client library (not the original): orders tuples by the values of
 * some attributes of their heading, the first attribute first (numbers by value).
 */
package be.LORVAFEN.client;

import be.LORVAFEN.typeimplementations.Heading;
import be.LORVAFEN.typeimplementations.NameIdentifier;
import be.LORVAFEN.typeimplementations.ScalarValueBuffer;
import be.LORVAFEN.typeimplementations.TupleBuffer;
import be.LORVAFEN.typeimplementations.ValueBuffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class ByAttributesTupleBufferOrderer implements Comparator<TupleBuffer> {

	private final List<NameIdentifier> attributes;

	public ByAttributesTupleBufferOrderer(String attributeName, Heading heading) {
		this(Collections.singletonList(NameIdentifier.get(attributeName)), heading);
	}

	/**
	 * @throws IllegalArgumentException when an attribute is not a scalar attribute of the heading
	 */
	public ByAttributesTupleBufferOrderer(List<NameIdentifier> attributes, Heading heading) {
		for (NameIdentifier a : attributes) {
			if (!heading.contains(a) || heading.getTypeDeclaration(a).isRelation()) {
				throw new IllegalArgumentException("No scalar attribute " + a + " in " + heading);
			}
		}
		this.attributes = new ArrayList<>(attributes);
	}

	@Override
	public int compare(TupleBuffer t1, TupleBuffer t2) {
		for (NameIdentifier a : attributes) {
			ValueBuffer v1 = t1.get(a);
			ValueBuffer v2 = t2.get(a);
			int c = ((ScalarValueBuffer) v1).compareTo((ScalarValueBuffer) v2);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}
}
