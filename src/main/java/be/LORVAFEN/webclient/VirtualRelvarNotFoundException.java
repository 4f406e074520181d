/*
 * Application exception for a missing virtual relvar; its message comes from the I18N key
 * "VirtualRelvarNotFoundException.Text" with the relvar name as the single argument.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

class VirtualRelvarNotFoundException extends ASPLApplicationException {
	private static final long serialVersionUID = -7765706473731696355L;

	VirtualRelvarNotFoundException (String relvarName){

		super(I18N.getInstance(), "VirtualRelvarNotFoundException.Text", new String[] {relvarName});
	}
}
