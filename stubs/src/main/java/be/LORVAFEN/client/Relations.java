/*
 * Stand-in for the engine's client library (not the original): helpers over relation values.
 */
package be.LORVAFEN.client;

import be.LORVAFEN.typeimplementations.NameIdentifier;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.typeimplementations.RelationBuffer;
import be.LORVAFEN.typeimplementations.Tuple;
import be.LORVAFEN.typeimplementations.TupleBuffer;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public final class Relations {

	private Relations() {
	}

	/**
	 * @return the values of the attribute in the relation's order, separated by commas
	 */
	public static String getRelationAttributeValueCommalist(Relation relation, NameIdentifier attribute) {
		StringBuilder sb = new StringBuilder();
		for (Tuple t : relation) {
			sb.append(sb.length() == 0 ? "" : ",").append(t.valueText(attribute));
		}
		return sb.toString();
	}

	/**
	 * @return the same relation, iterating in the order given
	 */
	public static Relation orderedRelation(Relation relation, ByAttributesTupleBufferOrderer orderer) {
		List<TupleBuffer> tuples = new ArrayList<>(relation.getRelationBuffer().getTupleBuffers());
		tuples.sort(orderer);
		return new Relation(relation.getHeading(), new RelationBuffer(new LinkedHashSet<>(tuples)));
	}
}
