<p>The board.</p>
