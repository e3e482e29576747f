<p>Our team.</p>
