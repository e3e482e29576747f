<html>
<head><title>Registered</title></head>
<body>
<jsp:include page="/page/pageHead.jsp" />
<p>Thank you for registering. Your request will be looked at.</p>
</body>
</html>
