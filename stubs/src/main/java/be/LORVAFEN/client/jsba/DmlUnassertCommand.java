/*
 * Stand-in for the engine's client library (not the original): the delete of a bean's tuple from a
 * relvar where present, UNASSERT R,R(TUPLE(A(v)...)).
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.client.ServerUnassertCommand;

public class DmlUnassertCommand extends DmlSingleAssignmentCommand {

	DmlUnassertCommand(String relvarName, DBObject object) {
		super(new ServerUnassertCommand(relvarName, AbstractDBObject.tupleText(relvarName, object)));
	}
}
