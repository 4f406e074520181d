/*
 * Stand-in for the engine's client library (not the original): base of the beans that can be
 * updated: they keep a snapshot of the state they were read in (DBObjectFactory takes it), and
 * dbUpdateCommand compares the current state with it.
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.client.NoUpdatesException;

public abstract class AbstractUpdatableDBObject extends AbstractDBObject implements UpdatableDBObject, Cloneable {

	private static final long serialVersionUID = 1L;

	private AbstractUpdatableDBObject preUpdateState;

	/**
	 * @return the snapshot of the last setPreUpdateState(), null before
	 */
	@Override
	public UpdatableDBObject getPreUpdateState() {
		return preUpdateState;
	}

	/**
	 * Takes a snapshot: a shallow copy of the bean. Beans with fields that change in place override
	 * this (and getPreUpdateState).
	 */
	@Override
	public void setPreUpdateState() {
		try {
			preUpdateState = null;
			preUpdateState = (AbstractUpdatableDBObject) clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @return UPDATE R,R(TUPLE(<pre-update values>)),A(TYPE(v))... for the attributes that changed
	 * @throws NoUpdatesException when no attribute of R changed
	 */
	public DmlUpdateCommand dbUpdateCommand(String relvarName) throws NoUpdatesException {
		return new DmlUpdateCommand(relvarName, this);
	}
}
