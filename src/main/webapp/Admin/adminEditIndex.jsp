<%@ page import="com.ralvovex.codes.AccessStatus, com.ralvovex.codes.ReasonCodes, com.ralvovex.model.UserData, com.ralvovex.utils.Utils, com.ralvovex.web.BaseServlet" %>
<%@ page import="org.apache.commons.lang.StringEscapeUtils" %>
<% UserData user = (UserData) session.getAttribute(BaseServlet.EDIT_AUTH_DETAILS); %>
<html>
<head><title>Edit user</title></head>
<body>
<jsp:include page="/page/pageHead.jsp" />
<% if (user == null) { %><p>No such user.</p><% } else { %>
<pre><%= StringEscapeUtils.escapeHtml(user.getEmail() + "\n" + user.getFirstName() + " " + user.getLastName() + "\n"
		+ user.getCompanyName() + "\n" + user.getAddress1() + "\n" + user.getAddress2() + "\n" + user.getTown() + " " + user.getPostcode()
		+ "\nPhone " + user.getTelNumber() + " Mobile " + user.getMobileNumber()
		+ "\nReason " + ReasonCodes.getReasonCode(user.getReason()).getDescription()
		+ "\nRegistered " + user.getCreateDate() + " Last access " + user.getLastAccessDate() + " from " + user.getLastIps()) %></pre>
<form method="post" action="/AdminServlet">
	<input type="hidden" name="action" value="update">
	<input type="hidden" name="UserId" value="<%= StringEscapeUtils.escapeHtml(user.getEmail()) %>">
	Status <select name="status">
	<% for (AccessStatus status : AccessStatus.values()) { %>
		<option value="<%= status.getId() %>"<%= status.getId() == user.getStatus() ? " selected" : "" %>><%= status.getDescription() %></option>
	<% } %>
	</select><br>
	<input type="checkbox" name="adminAccess"<%= user.getAdminAccess() ? " checked" : "" %>> Admin
	<input type="checkbox" name="latinAcess"<%= user.getLatinAccess() ? " checked" : "" %>> Latin American Fund
	<input type="checkbox" name="americanAccess"<%= user.getAmericanAccess() ? " checked" : "" %>> American Fund
	<input type="checkbox" name="newFundAccess"<%= user.getNewFundAccess() ? " checked" : "" %>> New fund<br>
	Notes <textarea name="notes"><%= StringEscapeUtils.escapeHtml(Utils.nonNullString(user.getNotes())) %></textarea><br>
	<button>Update</button>
</form>
<% } %>
<p><a href="/AdminServlet">All users</a></p>
</body>
</html>
