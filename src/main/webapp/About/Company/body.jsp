<p>Our company.</p>
