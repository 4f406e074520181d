/*
 * Stand-in for the engine's client library (not the original): a relvar of one engine, the start
 * of a RelationProxy expression.
 */
package be.LORVAFEN.client;

import be.LORVAFEN.typeimplementations.NameIdentifier;

public class RelvarProxy extends RelationProxy {

	public RelvarProxy(LorvaFenServer server, NameIdentifier relvarName) {
		super(server, relvarName.getName());
	}
}
