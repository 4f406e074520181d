/*
 * Stand-in for the engine's client library (not the original): a bean-made assignment, to one
 * relvar or a multiple one.
 */
package be.LORVAFEN.client.jsba;

public abstract class DmlAssignmentCommand extends DmlCommand {
}
