<div id="head"><a href="/BaseServlet">Home</a> | <a href="/Contact">Contact</a> | <a href="/login">Log in</a></div>
