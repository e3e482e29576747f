<p>Latin American Fund: prices and reports.</p>
