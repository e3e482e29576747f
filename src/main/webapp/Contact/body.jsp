<p>Contact us.</p>
