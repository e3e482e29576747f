<div id="tail"><a href="/Terms">Terms</a></div>
