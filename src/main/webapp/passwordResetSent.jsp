<html>
<head><title>Password reset</title></head>
<body>
<jsp:include page="/page/pageHead.jsp" />
<p>A new password has been sent to you by mail.</p>
</body>
</html>
