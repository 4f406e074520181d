/*
 * Stand-in for the engine's client library (not the original): the delete of a bean's tuple from a
 * relvar, DELETE R,R(TUPLE(A(v)...)).
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.client.ServerDeleteCommand;

public class DmlDeleteCommand extends DmlSingleAssignmentCommand {

	DmlDeleteCommand(String relvarName, DBObject object) {
		super(new ServerDeleteCommand(relvarName, AbstractDBObject.tupleText(relvarName, object)));
	}
}
