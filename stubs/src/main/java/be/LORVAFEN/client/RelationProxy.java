/*
 * Stand-in for the engine's client library (not the original): a relational expression on one
 * engine, built up operator by operator; getHostExpressionEvaluationText() gives the query text.
 */
package be.LORVAFEN.client;

import be.LORVAFEN.typeimplementations.NameIdentifier;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.util.ValidationException;

public class RelationProxy {

	private final LorvaFenServer server;

	private final String text;

	RelationProxy(LorvaFenServer server, String text) {
		this.server = server;
		this.text = text;
	}

	public String getHostExpressionEvaluationText() {
		return text;
	}

	/**
	 * @return RESTRICT(this,condition)
	 */
	public RelationProxy restrict(String condition) {
		return new RelationProxy(server, "RESTRICT(" + text + ',' + condition + ')');
	}

	/**
	 * @return PROJECT(this,(A,B...))
	 */
	public RelationProxy project(NameIdentifier... attributes) {
		StringBuilder sb = new StringBuilder("PROJECT(").append(text).append(",(");
		for (int i = 0; i < attributes.length; i++) {
			sb.append(i == 0 ? "" : ",").append(attributes[i].getName());
		}
		return new RelationProxy(server, sb.append("))").toString());
	}

	/**
	 * @return SEMIMINUS(this,other)
	 * @throws ValidationException when the other expression is on another engine
	 */
	public RelationProxy semiminus(RelationProxy other) throws ValidationException {
		if (!server.equals(other.server)) {
			throw new ValidationException("Expressions on " + server + " and " + other.server + " cannot be combined");
		}
		return new RelationProxy(server, "SEMIMINUS(" + text + ',' + other.text + ')');
	}

	/**
	 * @return JOIN(this,<the value's literal>)
	 */
	public RelationProxy join(Relation value) {
		return new RelationProxy(server, "JOIN(" + text + ',' + value.printValueEscapedWithTypeNames() + ')');
	}
}
