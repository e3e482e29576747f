<%@ page import="com.ralvovex.model.AuthenticationDetails, com.ralvovex.pagenav.PageMetaData, com.ralvovex.pagenav.PageMetaDataFactory, com.ralvovex.web.BaseServlet" %>
<%
	PageMetaData meta = (PageMetaData) session.getAttribute(BaseServlet.PAGE_META_DATA);
	PageMetaDataFactory menus = (PageMetaDataFactory) session.getAttribute(BaseServlet.PAGE_META_DATA_FACTORY);
	AuthenticationDetails auth = (AuthenticationDetails) session.getAttribute(BaseServlet.AUTH_DETAILS);
	String level = meta.getSecureLevel();
	boolean allowed = level == null || level.length() == 0 || (auth != null && auth.canAccessItem(level));
%>
<html>
<head><title><%= meta.getDisplayName() == null ? "Home" : meta.getDisplayName() %></title></head>
<body>
<jsp:include page="<%= meta.getHead() %>" />
<%= menus.getFirstMenu() %>
<%= menus.getSecondMenu() %>
<%= menus.getThirdMenu() %>
<% if (allowed) { %>
<jsp:include page="<%= meta.getBody() %>" />
<% } else { %>
<p>This page is only for users with access to it. <a href="/login">Log in</a></p>
<% } %>
<% if (session.getAttribute(BaseServlet.COOKIE_KEY) == null) { %>
<p>This site uses cookies. <a href="?<%= BaseServlet.COOKIE_KEY %>=<%= BaseServlet.SET %>">Accept cookies</a></p>
<% } %>
<jsp:include page="<%= meta.getTail() %>" />
</body>
</html>
