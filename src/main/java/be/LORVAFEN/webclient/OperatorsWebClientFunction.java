package be.LORVAFEN.webclient;

/**
 * Common base for the operator functions; it adds nothing to LorvaFenWebClientFunction.
 */
public abstract class OperatorsWebClientFunction extends be.LORVAFEN.webclient.LorvaFenWebClientFunction {

}
