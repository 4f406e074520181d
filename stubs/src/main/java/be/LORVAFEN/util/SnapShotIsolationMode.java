/*
 * Stand-in for the engine's client library (not the original): whether a transaction reads a
 * snapshot.
 */
package be.LORVAFEN.util;

public enum SnapShotIsolationMode {
	OFF
}
