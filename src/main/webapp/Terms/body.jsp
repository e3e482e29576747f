<p>Terms of use.</p>
