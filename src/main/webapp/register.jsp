<%@ page import="com.ralvovex.codes.ReasonCodes" %>
<html>
<head><title>Register</title></head>
<body>
<jsp:include page="/page/pageHead.jsp" />
<form method="post" action="/login">
	<input type="hidden" name="action" value="doRegister">
	Email <input name="email"><br>
	First name <input name="firstName"> Last name <input name="lastName"><br>
	Company <input name="company"><br>
	Address <input name="add1"> <input name="add2"> Town <input name="town"> Postcode <input name="pc"><br>
	Phone <input name="phone"> Mobile <input name="mob"><br>
	Reason <select name="reason">
	<% for (ReasonCodes code : ReasonCodes.values()) { %>
		<option value="<%= code.getId() %>"><%= code.getDescription() %></option>
	<% } %>
	</select><br>
	<input type="checkbox" name="americanAccess"> American Fund
	<input type="checkbox" name="latinAcess"> Latin American Fund<br>
	<button>Register</button>
</form>
</body>
</html>
