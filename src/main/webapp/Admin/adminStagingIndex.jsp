<html>
<head><title>Staging area</title></head>
<body>
<jsp:include page="/page/pageHead.jsp" />
<h1>Staging area</h1>
<form method="post" action="/AdminServlet">
	<input type="hidden" name="action" value="staging">
	Fund <input name="fund" value="Latin_American_Fund">
	Type <input name="type">
	Source <select name="source"><option>live</option><option>archive</option></select>
	Intent <select name="intent"><option>live</option><option>archive</option><option>delete</option><option>reinstate</option></select>
	Live file <input name="livefile">
	<button>Send</button>
</form>
<p><a href="/AdminServlet">All users</a></p>
</body>
</html>
