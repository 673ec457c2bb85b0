<html>
<body style="font-family: Arial, Helvetica, sans-serif; font-size: 12px;">
<p>A project matching your opportunity watch is bidding:
<b>${nProject.getAttributeValue('name')}</b>.</p>
<p><a href="$!{urlProject}">Open the project</a> - <a href="$!{urlOpportunityDetail}">open the opportunity tile</a></p>
</body>
</html>
