<%@ page import="com.ralvovex.model.AuthenticationDetails, com.ralvovex.web.BaseServlet" %>
<% AuthenticationDetails auth = (AuthenticationDetails) session.getAttribute(BaseServlet.AUTH_DETAILS); %>
<html>
<head><title>Welcome</title></head>
<body>
<jsp:include page="/page/pageHead.jsp" />
<% if (auth != null) { %><p>Logged in as <%= auth.getUserData().getEmail() %>.</p><% } %>
<p><a href="/BaseServlet">Home page</a> | <a href="/AdminServlet">Administration</a></p>
</body>
</html>
