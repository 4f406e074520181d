/*
 * Application error for a database access failure, localized with the cause's message and fully
 * qualified class name.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

class DBProblem extends ASPLApplicationException {

	private static final long serialVersionUID = 258320071438526447L;

	DBProblem(Exception e) {
		super(I18N.getInstance(), "DBProblem.Text", new String[] { e.getMessage(), e.getClass().getName() });
	}
}
