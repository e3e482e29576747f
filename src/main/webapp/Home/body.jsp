<p>Welcome to the home page.</p>
