/*
 * Handles the /login endpoint: GET and POST both go to one dispatcher, which picks a handler from
 * the "action" request parameter. With no action it shows the login page; the other known values
 * reset a password, show or accept a registration form, or sign a user in. Sign-in reuses
 * AuthenticationDetails already held in the session, otherwise gets them from the inherited
 * getLogin, and stores a successful result back in the session. Failed sign-in and reset attempts
 * return to login.jsp with the LOGIN_ERROR request attribute set.
 */
package com.ralvovex.web;

import com.ralvovex.codes.AccessStatus;
import com.ralvovex.codes.ReasonCodes;
import com.ralvovex.db.controller.DataController;
import com.ralvovex.model.AuthenticationDetails;
import com.ralvovex.model.PasswordGenerator;
import com.ralvovex.model.UserData;
import com.ralvovex.service.LoginService;
import com.ralvovex.utils.Utils;

import java.io.IOException;
import java.util.Date;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet ( "/login")
public class LoginServlet extends BaseServlet {

	private static final long serialVersionUID = 1L;
	@Override
	protected void doGet( HttpServletRequest request, HttpServletResponse response )
			throws ServletException, IOException
	{
		// GET is treated exactly like POST, so every action can also arrive as query parameters.
		doPost(request, response);
	}
	@Override
	protected void doPost(HttpServletRequest request,HttpServletResponse response)
			throws ServletException, IOException {
		readMenus();
		String action = request.getParameter("action");
		System.out.println("action = "+action);
		logParams(request);
		String prePage = request.getParameter(PRE_CHALLENGE_URI);
		System.out.println("Login page from "+prePage);

		// Matching is exact and case-sensitive; an action value not listed here falls through
		// every branch and the method returns without forwarding or writing anything.
		if ( action == null) {
			actionShowLoginScreen(request, response);
		} else if (action.equals("Reset Password")) {
			actionPasswordReset(request, response);
		} else if (action.equals("register")) {
			actionNewRegistration(request, response);
		} else if (action.equals("logon")) {
			actionLogin(request, response);
		} else if (action.equals("doRegister")) {
			actionRegistrationReceived(request, response);
		}
	}

	private void actionNewRegistration(HttpServletRequest request, HttpServletResponse response)  throws ServletException, IOException
	{
		System.out.println("actionNewRegistration");
		RequestDispatcher disp = request.getRequestDispatcher("register.jsp");
		disp.forward( request, response);
	}

	private void actionRegistrationReceived(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		System.out.println("actionRegistrationReceived");
		String email = request.getParameter("email");
		String firstName = request.getParameter("firstName");
		String lastName= request.getParameter("lastName");
		String company= request.getParameter("company");
		String add1= request.getParameter("add1");
		String add2= request.getParameter("add2");
		String town= request.getParameter("town");
		String pc= request.getParameter("pc");
		String phone= request.getParameter("phone");
		String mob= request.getParameter("mob");
		String reason= request.getParameter("reason");
		String americanAccess= request.getParameter("americanAccess");
		String latinAcess= request.getParameter("latinAcess");
		// Only a non-null, non-empty email is required; every other field may be missing and is
		// passed on as null.
		boolean formValidates = false;
		if (email != null && (!email.equals(""))) {
			formValidates = true;
		}
		if (formValidates) {
			UserData userData = new UserData(email);
			userData.setFirstName(firstName);
			userData.setLastName(lastName);
			userData.setCompanyName(company);
			userData.setAddress1(add1);
			userData.setAddress2(add2);
			userData.setTown(town);
			userData.setPostcode(pc);
			userData.setTelNumber(phone);
			userData.setMobileNumber(mob);
			// A missing or non-numeric reason keeps the UNDEFIND id; for example "abc" throws
			// NumberFormatException, which is swallowed, while "3" becomes 3.
			int reasonCode = ReasonCodes.UNDEFIND.getId();
			if (reason != null) {
				try {
					reasonCode = Integer.valueOf(reason);
				} catch (NumberFormatException e) {
				}
			}
			userData.setReason(reasonCode);
			// The access flags are true whenever the parameter is present at all, whatever its
			// value, because browsers leave unchecked boxes out of the form.
			userData.setAmericanAccess(americanAccess != null);
			userData.setLatinAccess(latinAcess != null);
			userData.setCreateDate(Utils.getDateString(new Date()));
			// The registrant never supplies a password; the record starts PENDING with
			// passwordValid 0 and a generated one.
			userData.setStatus(AccessStatus.PENDING.getId());
			userData.setPasswordValid(0);
			userData.setPassword(PasswordGenerator.getRandomPassword());
			try {
				DataController controller = new DataController();
				controller.createUserData(getConnection(), userData);
			} catch (Exception e) {
				e.printStackTrace();
				// Persistence errors are rethrown as IOException, so the user does not reach
				// registerComplete.jsp after a failed save.
				throw new IOException(e);
			}
			RequestDispatcher disp = request.getRequestDispatcher("registerComplete.jsp");
			disp.forward( request, response);
		} else {
			RequestDispatcher disp = request.getRequestDispatcher("register.jsp");
			disp.forward( request, response);
		}
	}
	private void actionPasswordReset(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String userName = request.getParameter(USERID);
		UserData userdata = getUserNoLogin(userName);
		// The record's email must equal the submitted user id, so this field is expected to hold
		// an email address; an unknown user or a mismatch returns to login.jsp with INVALID.
		if ( userdata != null && userdata.getEmail().equals(userName)) {
			request.removeAttribute(LOGIN_ERROR);
			try {
				LoginService loginService = new LoginService(this);
				loginService.resetPassword(userdata);
			} catch (Exception e) {
				e.printStackTrace();
				throw new IOException(e);
			}
			RequestDispatcher disp = request.getRequestDispatcher("passwordResetSent.jsp");
			disp.forward( request, response);
		} else {
			request.setAttribute(LOGIN_ERROR, INVALID);
			RequestDispatcher disp = request.getRequestDispatcher("login.jsp");
			disp.forward( request, response);
		}
	}
	private void actionLogin(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String ip = request.getRemoteAddr();
		String userName = request.getParameter(USERID);
		String password = request.getParameter(PASSWORD);
		AuthenticationDetails details = null;

		// A session that already carries AUTH_DETAILS skips the credential check entirely,
		// whatever userid and password were sent.
		Object loggedInAlready = request.getSession().getAttribute(AUTH_DETAILS);
		if (loggedInAlready != null) {
			details = (AuthenticationDetails)loggedInAlready;
		} else {
			details = getLogin(ip, userName, password);
		}

		// Success needs all three conditions: details exist, the password is correct and the
		// account is not locked.
		if (details != null && details.isPasswordCorrect() && !details.isAccountLocked()) {
			request.getSession().setAttribute(AUTH_DETAILS, details);
			request.removeAttribute(LOGIN_ERROR);
			RequestDispatcher disp = request.getRequestDispatcher("index.jsp");
			disp.forward( request, response);
		} else {
			// A locked account reports LOCKED even when the password was right; a null result or a
			// wrong password reports INVALID.
			if (details != null && details.isAccountLocked()) {
				request.setAttribute(LOGIN_ERROR, LOCKED);
			} else {
				request.setAttribute(LOGIN_ERROR, INVALID);
			}
			RequestDispatcher disp = request.getRequestDispatcher("login.jsp");
			disp.forward( request, response);
		}
	}

	// Uses include rather than forward and resolves /login.jsp from the context root, unlike the
	// relative lookups in the other actions.
	public void actionShowLoginScreen(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		RequestDispatcher disp = getServletContext().getRequestDispatcher("/login.jsp");
		disp.include(request, response );
	}
}
