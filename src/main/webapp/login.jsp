<%@ page import="com.ralvovex.web.BaseServlet" %>
<% Object loginError = request.getAttribute(BaseServlet.LOGIN_ERROR); %>
<html>
<head><title>Log in</title></head>
<body>
<jsp:include page="/page/pageHead.jsp" />
<% if (loginError != null) { %><p>Login failed: <%= loginError %></p><% } %>
<form method="post" action="/login">
	User id <input name="userId">
	Password <input type="password" name="password">
	<button name="action" value="logon">Log on</button>
	<button name="action" value="Reset Password">Reset Password</button>
</form>
<p><a href="/login?action=register">Register</a></p>
</body>
</html>
