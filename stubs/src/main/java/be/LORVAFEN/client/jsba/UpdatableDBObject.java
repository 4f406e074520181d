/*
 * Stand-in for the engine's client library (not the original): a bean that remembers the state it
 * was read in, so that an update can address the old tuple and send only what changed.
 */
package be.LORVAFEN.client.jsba;

public interface UpdatableDBObject extends DBObject {

	/**
	 * @return the snapshot taken by the last setPreUpdateState(), null before
	 */
	UpdatableDBObject getPreUpdateState();

	/**
	 * Takes a snapshot of the current state.
	 */
	void setPreUpdateState();
}
