<%@ page import="java.net.URLEncoder, java.util.List, com.ralvovex.codes.AccessStatus, com.ralvovex.model.UserData, com.ralvovex.web.BaseServlet" %>
<%@ page import="org.apache.commons.lang.StringEscapeUtils" %>
<% List<UserData> users = (List<UserData>) session.getAttribute(BaseServlet.ALL_AUTH_DETAILS); %>
<html>
<head><title>Users</title></head>
<body>
<jsp:include page="/page/pageHead.jsp" />
<table>
<tr><th>User</th><th>Name</th><th>Status</th><th>Admin</th><th>Latin</th><th>American</th><th>New fund</th><th></th></tr>
<% if (users != null) for (UserData user : users) {
	String id = URLEncoder.encode(user.getEmail(), "UTF-8"); %>
<tr><td><%= StringEscapeUtils.escapeHtml(user.getEmail()) %></td>
	<td><%= StringEscapeUtils.escapeHtml(user.getFirstName() + " " + user.getLastName()) %></td>
	<td><%= AccessStatus.getReasonCode(user.getStatus()).getDescription() %></td>
	<td><%= user.getAdminAccess() %></td><td><%= user.getLatinAccess() %></td>
	<td><%= user.getAmericanAccess() %></td><td><%= user.getNewFundAccess() %></td>
	<td><a href="/AdminServlet?UserId=<%= id %>">edit</a> <a href="/AdminServlet?action=delete&amp;UserId=<%= id %>">delete</a></td></tr>
<% } %>
</table>
<p><a href="/AdminServlet?action=staging">Staging area</a></p>
</body>
</html>
