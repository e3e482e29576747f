<p>Administration: <a href="/AdminServlet">users</a>.</p>
