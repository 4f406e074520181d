/*
 * Stand-in for the engine's client library (not the original): an operator, a tuple of
 * OPERATOR(OPERATORINVOCATIONNAME NAME, OPERANDSIGNATURE RELATION(ORDINAL INT, TYPENAME NAME),
 * TYPENAME NAME); the operand signature numbers the argument types from 1 in their order.
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.util.BracketParser;
import be.LORVAFEN.util.OrdinalCollectionTransformer;
import be.LORVAFEN.util.OrdinalTransformer;

import java.util.List;
import java.util.Locale;

public final class Operator extends AbstractDBObject {

	private static final long serialVersionUID = 1L;

	private final String invocationName;

	/**
	 * The tuples of the operand signature, TUPLE(ORDINAL(n)TYPENAME(t)), in argument order.
	 */
	private final List<String> operandSignature;

	private final String returnTypeName;

	public Operator(String invocationName, List<String> argumentTypeNames, String returnTypeName) {
		this.invocationName = invocationName.toUpperCase(Locale.ROOT);
		this.operandSignature = new OrdinalCollectionTransformer<String, String>(new OrdinalTransformer<String, String>() {
			@Override
			public String transform(String typeName, int ordinal) {
				return "TUPLE(ORDINAL(" + ordinal + ")TYPENAME(" + BracketParser.meta(typeName.toUpperCase(Locale.ROOT)) + "))";
			}
		}).transformToList(argumentTypeNames);
		this.returnTypeName = returnTypeName.toUpperCase(Locale.ROOT);
	}

	@AttributeType("NAME")
	public String getOperatorOperatorinvocationname() {
		return BracketParser.meta(invocationName);
	}

	@AttributeType("RELATION")
	public String getOperatorOperandsignature() {
		return String.join("", operandSignature);
	}

	@AttributeType("NAME")
	public String getOperatorTypename() {
		return BracketParser.meta(returnTypeName);
	}
}
