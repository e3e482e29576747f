/*
 * Admin servlet that requires an authenticated user with admin access and then picks a handler
 * from the "action" parameter: list all users, edit, update or delete one user, or show the
 * staging area. The user comes either from the AUTH_DETAILS session attribute or from a fresh
 * getLogin call. The list and edit handlers store their results in the session under
 * ALL_AUTH_DETAILS and EDIT_AUTH_DETAILS for the JSPs they forward to. Update and delete always
 * finish by forwarding to the user list, so the admin sees the refreshed table.
 */
package com.ralvovex.web;

import com.ralvovex.codes.AccessStatus;
import com.ralvovex.db.controller.DataController;
import com.ralvovex.model.AuthenticationDetails;
import com.ralvovex.model.UserData;
import com.ralvovex.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;

/**
 * Servlet implementation class AdminServlet
 */
@WebServlet("/AdminServlet")
public class AdminServlet extends BaseServlet {
	private static final long serialVersionUID = 1L;
       
	/**
	 * "UserId" differs only in case from the inherited USERID "userId": this one names the account
	 * being edited, the inherited one names the person logging in.
	 */
	public static final String USER_ID = "UserId";
	
	/**
	 * Request parameter names and values for the staging area; intent and source values are
	 * matched with equals, so case must match exactly.
	 */
	public static final String FUNDKEY = "fund";
	public static final String TYPEKEY = "type";
	public static final String FILENAME = "file";
	public static final String LIVE_FILE = "livefile";
	public static final String INTENT = "intent";
	public static final String INTENT_DELETE = "delete";
	public static final String INTENT_ARCHIVE = "archive";
	public static final String INTENT_LIVE = "live";
	public static final String INTENT_REINSTATE = "reinstate";
	public static final String SOURCE = "source";
	public static final String SOURCE_ARCHIVE = "archive";
	public static final String SOURCE_LIVE = "live";
	
    /**
     * @see HttpServlet#HttpServlet()
     */
    public AdminServlet() {
        super();
    }

	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// GET goes through the same authentication and dispatch as POST.
		doPost( request, response );
	}
	
	


	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		// The inherited logParams masks the password parameter and the cookie and authorization
		// headers before printing.
		logParams(request);
		String action = request.getParameter("action");
		System.out.println("action = " + action);

		String ip = request.getRemoteAddr();
		String userName = request.getParameter(USERID);
		String password = request.getParameter(PASSWORD);
		String prePage = request.getParameter(PRE_CHALLENGE_URI);
		System.out.println("Admin page from " + prePage);
		
		
		// standard login
		AuthenticationDetails details = null;
		// An existing session login is reused without checking the submitted credentials again.
		Object loggedInAlready = request.getSession().getAttribute(AUTH_DETAILS);
		if ( loggedInAlready != null ) {
			details = (AuthenticationDetails)loggedInAlready;
		} else {
			// getLogin returns null when no password was sent or when the lookup threw, which then
			// sends the request to the login page.
			details = getLogin(ip,userName,password); 
		}
		
		// All four checks must pass; a correct password on a locked or non-admin account still
		// ends at the login page.
		if ( details != null && details.isPasswordCorrect() && !details.isAccountLocked() && details.canAccessAdmin() ) {
			// either they just logged in or already logged in before, with admin access

			// check for a user we are editting
			String editUserId = request.getParameter(USER_ID);
			// An empty UserId counts as absent, so edit, update and delete fall back to the user
			// list.
			boolean editUserValid = ( editUserId != null && !editUserId.equals("") );

			// A request with UserId=42 and no action is treated as "edit" for user 42.
			if ( editUserValid && action == null ) {
				action = "edit";
			}
			
			// Unknown actions, like a missing one, show the user list.
			if ( action == null ) {
				forwardToListAllUsers(request, response);
			} else if ( action.equals("edit")) {
				if ( editUserValid ) {
					// get the user data details
					forwardToEditUser(request, response, editUserId);
				} else {
					forwardToListAllUsers(request, response);
				}
			} else if ( action.equals("update")) {
				if ( editUserValid ) {
					// update the user data details
					updateUser(request, response, editUserId);
				} else {
					forwardToListAllUsers(request, response);
				}
			} else if ( action.equals("delete")) {
				if ( editUserValid ) {
					deleteUser(request, response, editUserId);
				} else {
					forwardToListAllUsers(request, response);
				}
			} else if ( action.equals("staging")) {
				showStagingArea( request, response);
			} else {
				forwardToListAllUsers(request, response);
			}

		} else {
			// send to login page
			forwardToLogin( request, response, userName, details != null ? details.isAccountLocked() : false);
		}

	}
	
	private void forwardToLogin( HttpServletRequest request, HttpServletResponse response, String userName, boolean accountLocked) throws ServletException, IOException {
		// A locked account wins over the invalid message; with no user name (a first visit) no
		// error is set and the plain login page is shown.
		if ( accountLocked ) {
			request.setAttribute(LOGIN_ERROR, LOCKED);
		} else if ( userName != null && userName.length() > 0 ) {
			request.setAttribute(LOGIN_ERROR, INVALID);
		}
		RequestDispatcher disp = this.getServletContext().getRequestDispatcher("/login.jsp");
		disp.forward(request, response);
		
	}

	private void forwardToListAllUsers(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// Clears any login error so the list page doesn't show it.
		request.removeAttribute(LOGIN_ERROR);
		ArrayList<UserData> allUserDatas = null;
		// get a list of users
		try {
			Connection con = getConnection();
			// If the lookup throws, allUserDatas stays null and null is stored in the session.
			allUserDatas = new DataController().getAllUserDataDB(con);
			
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		
		// Stored in the session rather than the request, so it stays available after this request.
		request.getSession().setAttribute(ALL_AUTH_DETAILS, allUserDatas);
		RequestDispatcher disp = this.getServletContext().getRequestDispatcher("/Admin/adminIndex.jsp");
		disp.forward(request, response);
	}

	private void forwardToEditUser(HttpServletRequest request, HttpServletResponse response, String editUserId) throws ServletException, IOException {
		// get the user to edit
		UserData editdata = null;
		
		try {
			Connection con = getConnection();
			editdata = new DataController().getUserDataDB(con, editUserId);
			
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		// editdata is null when the lookup throws or finds no user.
		request.getSession().setAttribute(EDIT_AUTH_DETAILS, editdata);
		RequestDispatcher disp = this.getServletContext().getRequestDispatcher("/Admin/adminEditIndex.jsp");
		disp.forward(request, response);
	}
	

	/**
	 * Reloads the stored user, overwrites the access flags, notes, status and password validity
	 * from the form, then saves it through DataController.
	 */
	private void updateUser(HttpServletRequest request, HttpServletResponse response, String editUserId) throws ServletException, IOException {
		// update a user
		UserData userData = null;
		try {
			Connection con = getConnection();
			userData = new DataController().getUserDataDB(con, editUserId);
			
			String firstName = request.getParameter("firstName");
			String lastName = request.getParameter("lastName");
			String company = request.getParameter("company");
			String add1 = request.getParameter("add1");
			String add2 = request.getParameter("add2");
			String town = request.getParameter("town");
			String pc = request.getParameter("pc");
			String phone = request.getParameter("phone");
			String mob = request.getParameter("mob");
			String reason = request.getParameter("reason");
			String adminAccess = request.getParameter("adminAccess");
			String latinAccess = request.getParameter("latinAcess");
			String americanAccess = request.getParameter("americanAccess");
			String newAccess = request.getParameter("newFundAccess");
			String notes = request.getParameter("notes");
			String statusParam = request.getParameter("status");
			// Status defaults to 0 when the parameter is missing or not a number, e.g. "abc" gives
			// 0.
			int status = 0;
			if ( statusParam != null ) {
				try {
					status = Integer.valueOf(statusParam);
				} catch ( NumberFormatException nfe ) {
					
				}
			}

			// validate the posted form

			boolean formValidates=false;
			// The only validation is a non-empty user id.
			if ( editUserId != null && !editUserId.equals("")) {
				// for the minute just provide an editable identifier
				formValidates=true;
			}
			
			if ( formValidates ) {
				// Checkbox fields: any submitted value, even empty, means true; only an absent
				// parameter means false.
				userData.setAmericanAccess(americanAccess != null ? true : false);
				userData.setLatinAccess(latinAccess != null ? true : false);
				userData.setAdminAccess(adminAccess != null ? true : false);
				userData.setNewFundAccess(newAccess != null ? true : false);
				
				userData.setNotes(Utils.nonNullString( notes ));
				
				// DISALLOWED sets passwordValid to 0, which makes LoginService skip the access
				// update on that user's next login; every other status sets it to 1.
				AccessStatus accessStatus = AccessStatus.getReasonCode(status);
				if ( accessStatus == AccessStatus.DISALLOWED ) {
					userData.setPasswordValid(0);
				} else {
					userData.setPasswordValid(1);
				}
				userData.setStatus(status);
				
				try {
					// Save failures are only printed; the admin still lands on the user list.
					new DataController().updateUserData(getConnection(), userData);
				} catch ( Exception e ) {
					e.printStackTrace();
				}
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		}	
		// return to the main page
		forwardToListAllUsers(request, response);
	}
	

	/**
	 * Deletes the user and returns to the list; a failed delete is only printed.
	 */
	private void deleteUser(HttpServletRequest request, HttpServletResponse response, String editUserId) throws ServletException, IOException {
		// delete a user
		try {
			Connection con = getConnection();
			
			new DataController().deleteUser(con,editUserId);
			System.out.println("User " + editUserId + " Deleted = " + request);
			
		} catch ( Exception e ) {
			e.printStackTrace();
		}	
		forwardToListAllUsers(request, response);
	}
	

	public void showStagingArea( HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// setup menus.
		Configuration config = null;
		try {
			// A missing or unreadable menus file turns into a ServletException.
			config = new PropertiesConfiguration("/Menus/menus.properties");
		}
		catch (ConfigurationException cex) {
			throw new ServletException(cex);
		}

		// Array of Strings
		String[] headings = config.getStringArray("Menu");

		// get an uploaded if present
		String fund = request.getParameter(FUNDKEY);
		// Without a fund parameter the staging page is shown with no file handling.
		if ( fund != null ) {
			
			// peform some actions
			String type = request.getParameter(TYPEKEY);
			String file = request.getParameter(FILENAME);
			String intent = request.getParameter(INTENT);

			String source = request.getParameter(SOURCE);
		
			System.out.println( " fund " + fund + " type " + type + " file " + file + " intent " + intent + " source " + source);
			
			// Live file paths are built only for intent "live" with at least one livefile value.
			if ( INTENT_LIVE.equals(intent) && request.getParameterValues(LIVE_FILE) != null ) {
				String [] fileNames = request.getParameterValues(LIVE_FILE);
				File fileLive [] = new File[fileNames.length];
				for ( int i=0;i<fileNames.length;i++) {
					 System.out.println( " livefile = " + fileNames[i]);
					 // The type is joined to the file name with no separator: fund "f1", type
					 // "t/", file "a.txt" gives "/f1/live/t/a.txt".
					 fileLive[i] = new File( "/" + fund + "/" + SOURCE_LIVE + "/" + type + fileNames[i]);
					 System.out.println( " fileLive = " + fileLive[i].getPath());
				}

			}
			
		}
		
		// The staging page is shown whether or not any files were handled.
		RequestDispatcher disp = this.getServletContext().getRequestDispatcher("/Admin/adminStagingIndex.jsp");
		disp.forward(request, response);
	}
	
	public void uploadFile( HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String fund = request.getParameter(FUNDKEY);
		
	}

}
