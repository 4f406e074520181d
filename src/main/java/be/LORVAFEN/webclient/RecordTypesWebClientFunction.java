/*
 * Adds no members, so subclasses inherit all behaviour from LorvaFenWebClientFunction.
 */
package be.LORVAFEN.webclient;

public abstract class RecordTypesWebClientFunction extends LorvaFenWebClientFunction {
}
