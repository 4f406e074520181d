package be.LORVAFEN.webclient;

/**
 * Parent class for all web client functions that work through the monitor connection
 *
 */
public abstract class MonitorWebClientFunction extends LorvaFenWebClientFunction {
	
}
