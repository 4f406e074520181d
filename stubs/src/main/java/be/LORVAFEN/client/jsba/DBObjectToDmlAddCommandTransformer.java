/*
 * Stand-in for the engine's client library (not the original): turns beans into add commands for
 * one relvar.
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.util.Transformer;

public class DBObjectToDmlAddCommandTransformer extends Transformer<DBObject, DmlAddCommand> {

	private final String relvarName;

	public DBObjectToDmlAddCommandTransformer(String relvarName) {
		this.relvarName = relvarName;
	}

	@Override
	public DmlAddCommand transform(DBObject object) {
		return new DmlAddCommand(relvarName, object);
	}
}
