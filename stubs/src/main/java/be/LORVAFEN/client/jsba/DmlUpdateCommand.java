/*
 * Stand-in for the engine's client library (not the original): the update of a bean's tuple in a
 * relvar, UPDATE R,R(TUPLE(<pre-update values>)),A(TYPE(v))... with the attributes that changed
 * since the bean's pre-update state, typed as AbstractDBObject describes.
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.client.NoUpdatesException;
import be.LORVAFEN.client.ServerUpdateCommand;

import java.lang.reflect.Method;
import java.util.Map;

public class DmlUpdateCommand extends DmlSingleAssignmentCommand {

	private final UpdatableDBObject object;

	/**
	 * @throws NoUpdatesException when no attribute of the relvar changed
	 * @throws IllegalStateException when the bean has no pre-update state
	 */
	public DmlUpdateCommand(String relvarName, UpdatableDBObject object) throws NoUpdatesException {
		super(updateCommand(relvarName, object));
		this.object = object;
	}

	private static ServerUpdateCommand updateCommand(String relvarName, UpdatableDBObject object) throws NoUpdatesException {
		UpdatableDBObject preUpdateState = object.getPreUpdateState();
		if (preUpdateState == null) {
			throw new IllegalStateException(object.getClass().getName() + " has no pre-update state to update from");
		}
		Map<String, Method> getters = AbstractDBObject.getters(object.getClass(), relvarName);
		Map<String, String> oldValues = AbstractDBObject.values(preUpdateState, getters);
		StringBuilder spec = new StringBuilder();
		for (Map.Entry<String, String> e : AbstractDBObject.values(object, getters).entrySet()) {
			if (!e.getValue().equals(oldValues.get(e.getKey()))) {
				spec.append(e.getKey()).append('(').append(AbstractDBObject.typeName(getters.get(e.getKey()))).append('(').append(e.getValue())
						.append("))");
			}
		}
		if (spec.length() == 0) {
			throw new NoUpdatesException("Nothing of " + relvarName + " changed");
		}
		return new ServerUpdateCommand(relvarName, AbstractDBObject.tupleText(relvarName, oldValues), spec.toString());
	}

	@Override
	public ServerUpdateCommand getServerCommand() {
		return (ServerUpdateCommand) super.getServerCommand();
	}

	/**
	 * To be called once the update is done: the bean's current state becomes its pre-update state.
	 */
	public void success() {
		object.setPreUpdateState();
	}
}
