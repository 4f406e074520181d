/*
 * Servlet the container maps to every request path ending in .wfn. It first runs the parent
 * servlet's own init, then hands five configuration property sets to injectProperties: client-side
 * type implementations, type implementations, operator implementations, monitor connection and
 * database connection.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.HTTPArchitectureServlet;
import be.LORVAFEN.client.ClientSideTypeImplementationsManagerProperties;
import be.LORVAFEN.client.DBConnectionProperties;
import be.LORVAFEN.client.DBMonitorConnectionProperties;
import be.LORVAFEN.typeimplementations.OperatorImplementationsManagerProperties;
import be.LORVAFEN.typeimplementations.TypeImplementationsManagerProperties;

import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;

/**
 * Wrapper class extending HTTPArchitectureServlet
 */
@WebServlet(urlPatterns = "*.wfn") 
public final class LORVAFENServlet extends HTTPArchitectureServlet 
{
    /**
     * HttpServlet is Serializable, so the stream version is fixed here; the .wfu servlet uses a
     * value one higher.
     */
    private static final long serialVersionUID = 2696533614948749605L;

    /**
     * The container creates servlets through a public no-argument constructor.
     */
    public LORVAFENServlet() {}
    
    /**
     * {@inheritDoc}
     * 
     * This methods additionally injects all configuration properties of SIRA_PRISE
     */
    @Override
    public void init() throws ServletException
    {
        // The parent's initialisation runs before any properties are injected.
        super.init();
        // Each entry is a singleton from its properties class.
        injectProperties(new Properties[] {
        		ClientSideTypeImplementationsManagerProperties.getInstance(),
        		TypeImplementationsManagerProperties.getInstance(),
        		OperatorImplementationsManagerProperties.getInstance(),
        		DBMonitorConnectionProperties.getInstance(),
        		DBConnectionProperties.getInstance()
        	});
    }
}
