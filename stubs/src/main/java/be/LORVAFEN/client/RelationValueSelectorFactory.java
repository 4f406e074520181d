/*
 * Stand-in for the engine's client library (not the original): relation values of one attribute
 * made from a set of values, as a Relation or as the text of its selector
 * RELATION(HEADING(A(TYPE))BODY(TUPLE(A(TYPE(v)))...)).
 */
package be.LORVAFEN.client;

import be.LORVAFEN.typeimplementations.Heading;
import be.LORVAFEN.typeimplementations.InvalidValueException;
import be.LORVAFEN.typeimplementations.NameIdentifier;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.typeimplementations.RelationBuffer;
import be.LORVAFEN.typeimplementations.ScalarValueBuffer;
import be.LORVAFEN.typeimplementations.TupleBuffer;
import be.LORVAFEN.typeimplementations.TypeDeclaration;
import be.LORVAFEN.typeimplementations.ValueBuffer;
import be.LORVAFEN.util.BracketParser;
import be.LORVAFEN.util.NotFoundException;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class RelationValueSelectorFactory {

	private RelationValueSelectorFactory() {
	}

	public static String getUnaryRelationValueSelectorExpressionText(Set<String> values, String attributeName, String typeName) {
		StringBuilder sb = new StringBuilder("RELATION(HEADING(").append(attributeName).append('(').append(typeName).append("))BODY(");
		for (String v : values) {
			sb.append("TUPLE(").append(attributeName).append('(').append(typeName).append('(').append(BracketParser.meta(v)).append(")))");
		}
		return sb.append("))").toString();
	}

	/**
	 * @throws NotFoundException when the type is no scalar type
	 * @throws InvalidValueException when a value is no value of the type
	 */
	public static Relation getUnaryRelationValue(Set<String> values, NameIdentifier attribute, NameIdentifier typeName)
			throws NotFoundException, InvalidValueException {
		TypeDeclaration type;
		try {
			type = TypeDeclaration.scalar(typeName.getName());
		} catch (InvalidValueException e) {
			throw new NotFoundException("No scalar type " + typeName);
		}
		Set<TupleBuffer> body = new LinkedHashSet<>();
		for (String v : values) {
			body.add(new TupleBuffer(Collections.<NameIdentifier, ValueBuffer> singletonMap(attribute, new ScalarValueBuffer(type, v))));
		}
		return new Relation(new Heading(Map.of(attribute, type)), new RelationBuffer(body));
	}
}
