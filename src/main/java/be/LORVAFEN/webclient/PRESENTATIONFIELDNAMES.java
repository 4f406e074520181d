package be.LORVAFEN.webclient;

/**
 * List of generally used presentation field names
 *
 */

public interface PRESENTATIONFIELDNAMES {
	
	final static String EXPRESSION = "EXPRESSION";

}
