<p>American Fund: prices and reports.</p>
