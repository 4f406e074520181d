/*
 * Stand-in for the engine's client library (not the original): a command that assigns to relvars,
 * a single one or a multiple assignment.
 */
package be.LORVAFEN.client;

public abstract class ServerAssignmentCommand extends ServerCommand {
}
