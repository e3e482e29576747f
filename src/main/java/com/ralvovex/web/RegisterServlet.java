/*
 * Serves /register by discarding the caller's session on every request and then forwarding to the
 * registration page. With no action parameter it shows register.jsp; any action value forwards to
 * /register.jsp from the context root without reading or storing the submitted fields.
 */
package com.ralvovex.web;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/register")
public class RegisterServlet extends BaseServlet {

	@Override
	protected void doGet( HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException
	{
		doPost(request, response);
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		// Invalidation runs before either branch, so a signed-in user who opens this page loses
		// AUTH_DETAILS and all other session state.
		request.getSession().invalidate();
		if ( request.getParameter("action") == null) {
			actionNewRegistration(request, response);
		} else {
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
		RequestDispatcher disp = getServletContext().getRequestDispatcher("/register.jsp");
		disp.forward(request, response);
	}
}
