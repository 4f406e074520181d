/*
 * Servlet the container maps to every request path ending in .wfu, with multipart request parsing
 * switched on by @MultipartConfig. After the parent's init it injects three property sets:
 * client-side type implementations, monitor connection and database connection. Unlike the .wfn
 * servlet, it leaves out the server-side type and operator implementation sets.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.HTTPArchitectureServlet;
import be.LORVAFEN.client.ClientSideTypeImplementationsManagerProperties;
import be.LORVAFEN.client.DBConnectionProperties;
import be.LORVAFEN.client.DBMonitorConnectionProperties;

import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.annotation.MultipartConfig;
import javax.servlet.annotation.WebServlet;

/**
 * Wrapper class extending HTTPArchitectureServlet, with annotation to set MultiPartConfig
 */
@MultipartConfig
@WebServlet(urlPatterns = "*.wfu")
public final class LORVAFENServletMultiPartConfig extends HTTPArchitectureServlet
{
    /**
     * Differs by one from the .wfn servlet's value.
     */
    private static final long serialVersionUID = 2696533614948749606L;

    public LORVAFENServletMultiPartConfig() {}
        	
    /**
     * {@inheritDoc}
     * 
     * This methods additionally injects SIRA_PRISE client-side configuration properties
     */
	@Override
    public void init() throws ServletException
	{
	    super.init();
	    // The order matches the .wfn servlet's array, minus its second and third entries.
	    injectProperties(
            new Properties[]
            {
                ClientSideTypeImplementationsManagerProperties.getInstance(),
                DBMonitorConnectionProperties.getInstance(),
                DBConnectionProperties.getInstance() 	
            }
        );
	}
}
