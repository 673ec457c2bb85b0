<html>
<body style="font-family: Arial, Helvetica, sans-serif; font-size: 12px;">
<h3>${strSubject}</h3>
<p>Projects you follow have changed. <a href="$!{urlOpportunityDetail}">Open the opportunity tile</a> for the details.</p>
</body>
</html>
