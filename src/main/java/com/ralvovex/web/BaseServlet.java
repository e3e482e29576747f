/*
 * Base servlet, mapped to "/" and "/BaseServlet", that serves ordinary pages and is also the
 * DataBaseConnectionHandler for LoginService, fetching pooled connections through JNDI. doPost
 * records cookie acceptance in the session, builds page metadata from the menus properties file
 * and the request URI, stores it in the session and forwards to base.jsp. Subclasses such as the
 * admin servlet reuse its attribute-name constants, parameter logging, getConnection and the
 * getLogin and getUserNoLogin helpers, which turn any failure into a null result.
 */
package com.ralvovex.web;

import com.ralvovex.model.AuthenticationDetails;
import com.ralvovex.model.UserData;
import com.ralvovex.pagenav.PageMetaData;
import com.ralvovex.pagenav.PageMetaDataFactory;
import com.ralvovex.service.LoginService;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebInitParam;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.sql.DataSource;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;

/**
 * Servlet implementation class BaseServlet
 */
@WebServlet(
		urlPatterns = { "/BaseServlet", "/" }, 
		initParams = { 
				@WebInitParam(name = "defaultUser", value = "John Doe")
		})
public class BaseServlet extends HttpServlet implements DataBaseConnectionHandler {
	private static final long serialVersionUID = 1L;
	
	public static final String COOKIE_KEY = "COOKIE_ACCEPT";
	public static final String SET = "SET";

	public static final String PAGE_META_DATA_FACTORY = "PAGE_META_DATA_FACTORY";
	public static final String PAGE_META_DATA = "PAGE_META_DATA";
	

	// Session and request attribute names and parameter names shared with subclasses and JSPs;
	// changing a value means changing the pages that read it.
	public static final String AUTH_DETAILS = "authDetails";
	public static final String ALL_AUTH_DETAILS = "allAuthDetails";
	public static final String EDIT_AUTH_DETAILS = "editAuthDetails";
	public static final String EDIT_ID = "editId";
	public static final String USERID="userId";
	public static final String PASSWORD="password";
	public static final String LOGIN_ERROR="loginError";
	public static final String INVALID="invalid";
	public static final String DISALLOWED="disallowed";
	public static final String LOCKED="locked ";
	public static final String PRE_CHALLENGE_URI = "prePage";
		   
	String menus = null;
    
    /**
     * Checks the "uploading fund" variable to see if we are uploading something
     * 
     * @return	true if we are uploading a fund
     */
    public boolean uploadingInProgress() {
		// Any non-null value of the "lockedUploading" context attribute counts as an upload in
		// progress, and this flag is shared by every session.
		if ( getServletContext().getAttribute("lockedUploading") == null ) {
			return false;
		}
		return true;
		
    }



	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpServlet#service(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	@Override
	protected void service(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		super.service(request, response);
	}

	/**
     * Check to see if cookie has been accepted
     * 
     * @param session
     * @return	true if so
     */
    private boolean hasCookieAccept( HttpSession session ) {
    	
    	// The flag counts as set when the attribute is present and not the empty string.
    	if ( session.getAttribute(COOKIE_KEY) != null 
    		  && !session.getAttribute(COOKIE_KEY).equals("")) {
    		return true;
    	}
    	return false;
    }

    /**
     * Sets the cookie information in to the session for further proccessing
     * 
     * @param session
     */
    private void doCookieAccept(HttpSession session){
    	session.setAttribute(COOKIE_KEY, SET);
    }
    
    /* (non-Javadoc)
	 * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		doPost( request, response );
	}
	    



	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {	
        // readMenus has an empty body.
        readMenus();

		logParams(request);

		PrintWriter out = response.getWriter();


		System.out.println(" uri = " + request.getRequestURI());

        HttpSession session = request.getSession();

        // amend cookie settings if changed
        
        if ( request.getParameter(COOKIE_KEY) != null ) {
	        // Any value of the COOKIE_ACCEPT parameter, even empty, sets the session flag, and it
	        // stays set for the rest of the session.
	        doCookieAccept(session);
        }

        if ( hasCookieAccept(session)) {
        	out.println("Accepted Cookies");
        }

        // setup menus.
        Configuration config = null;
        try {
            config = new PropertiesConfiguration("/Menus/menus.properties");
        }
        catch (ConfigurationException cex) {
            throw new ServletException(cex);
        }


        // calculate the page last
        PageMetaData pageMetaData = new PageMetaData();
        // Default page parts that the factory gets along with the request URI.
        pageMetaData.setBody("/Home/body.jsp");
        pageMetaData.setHead("/page/pageHead.jsp");
        pageMetaData.setTail("/page/pageTail.jsp");
        PageMetaDataFactory factory = new PageMetaDataFactory( config, pageMetaData, request.getRequestURI());
        PageMetaData requestMeta = factory.getPageMetaData(request.getRequestURI());
        // Both the resolved metadata and the factory go into the session for base.jsp and the
        // pages it includes.
        session.setAttribute(PAGE_META_DATA, requestMeta);
        session.setAttribute(PAGE_META_DATA_FACTORY, factory);
        
        System.out.println("PATH..." + request.getContextPath());
        // forward to the base page
        getServletContext().getRequestDispatcher("/base.jsp").forward(request, response);

    }



    /**
	 * Placeholder for reading the menus, currently does nothing.
	 */
	public void readMenus() {
	}

	
	/* (non-Javadoc)
	 * @see com.ralvovex.web.DataBaseConnectionHandler#getConnection()
	 */
	@Override
	public Connection getConnection() throws Exception {
		// Each call does a fresh JNDI lookup of "jdbc/fpweb-ds" and returns a new connection that
		// the caller owns.
		Context initContext = new InitialContext();
		Context envContext  = (Context)initContext.lookup("java:/comp/env");
		DataSource datasource = (DataSource)envContext.lookup("jdbc/fpweb-ds");
		return datasource.getConnection();
	}
	
    public AuthenticationDetails getLogin( String ip, String userName, String password ) {
    	
    	AuthenticationDetails details = null;
        // Any exception is printed and swallowed, so callers see only a null result.
        try {
			System.out.println("Client Ip = " + ip);
	        // The client address is passed as both the ip and the parentIp argument.
	        details = new LoginService( this ).login( userName, password, ip, ip );
		} catch (NamingException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
        
		return details;
    }

	/**
	 * Retrieves the details of the user without checking a password.
	 * 
	 * @param email
	 * @return
	 */
	public UserData getUserNoLogin( String email ) {
		// Loads a user by email with no password check; returns null on any failure.
		UserData userData =null;
        try {
	        userData = new LoginService( this ).getUserNoLogin( email );
		} catch (NamingException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        return userData;
	}
	
	/**
	 * Logs all the request headers and parameters
	 * 
	 * @param request	The http request
	 */
	protected void logParams( HttpServletRequest request ) {
		
		Enumeration<String> headerNames = request.getHeaderNames();
		while ( headerNames.hasMoreElements() ) {
			String headerName = headerNames.nextElement(); 
			// never log session cookies or credentials either
			String headerValue = "cookie".equalsIgnoreCase(headerName) || "authorization".equalsIgnoreCase(headerName) ? "********" : request.getHeader(headerName);
			System.out.println("Header = " + headerName + "  Value = " + headerValue );
		}
		
		Enumeration<String> paramNames = request.getParameterNames();
		while ( paramNames.hasMoreElements() ) {
			String pName = paramNames.nextElement(); 
			// never log the password itself
			String pValue = PASSWORD.equals(pName) ? "********" : request.getParameter(pName);
			System.out.println("Param = " + pName + "  Value = " + pValue );
		}
		
	}

}
