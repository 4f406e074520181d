/*
 * Stand-in for the engine's client library (not the original): the add of a bean's tuple to a
 * relvar, ADD R,R(TUPLE(A(v)...)).
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.client.ServerAddCommand;

public class DmlAddCommand extends DmlSingleAssignmentCommand {

	DmlAddCommand(String relvarName, DBObject object) {
		super(new ServerAddCommand(relvarName, AbstractDBObject.tupleText(relvarName, object)));
	}
}
