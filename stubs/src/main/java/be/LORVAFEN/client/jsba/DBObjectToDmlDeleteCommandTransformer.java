/*
 * Stand-in for the engine's client library (not the original): turns beans into delete commands for
 * one relvar.
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.util.Transformer;

public class DBObjectToDmlDeleteCommandTransformer extends Transformer<DBObject, DmlDeleteCommand> {

	private final String relvarName;

	public DBObjectToDmlDeleteCommandTransformer(String relvarName) {
		this.relvarName = relvarName;
	}

	@Override
	public DmlDeleteCommand transform(DBObject object) {
		return AbstractDBObject.dbDeleteCommand(relvarName, object);
	}
}
