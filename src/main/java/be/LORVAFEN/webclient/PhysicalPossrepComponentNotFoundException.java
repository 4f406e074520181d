/*
 * Application exception for a possrep component that is not found; the type and component names
 * are passed as arguments to its localized message.
 */
package be.LORVAFEN.webclient;

public final class PhysicalPossrepComponentNotFoundException extends be.ASPL.presentationlayer.ASPLApplicationException {

	private static final long serialVersionUID = 5335867330759469698L;

	public PhysicalPossrepComponentNotFoundException(String typeName,String componentName) {
		super(I18N.getInstance(),"PhysicalPossrepComponentNotFoundException.Text",new String[] {typeName,componentName});
	}
}
