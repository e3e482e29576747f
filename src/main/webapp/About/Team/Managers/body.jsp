<p>The fund managers.</p>
