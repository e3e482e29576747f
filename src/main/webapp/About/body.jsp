<p>About us.</p>
