<html>
<body style="font-family: Arial, Helvetica, sans-serif; font-size: 12px;">
<h3>Quote monitor: ${metric.displayName}</h3>
<p>Your quote monitor results for ${now}: new issues found.</p>
<% for q : results.getQuotesWithIssues(context) %>
<p><b><a href="$!{q.getWebURL(context)}">${q.getProject(context)}</a></b></p>
<ul>
<% for i : q.getIssues() %><li>${i.issue}: ${i.detail}<% for d : i.details %><br>${d}<% end %></li>
<% end %><% for li : q.getLineIssues() %><% for d : li.getLineIssuesSorted() %><li>${li.manufacturerDisplayID} ${li.catalog}: ${d.issue} - ${d.detail}</li>
<% end %><% end %></ul>
<% end %>
<p><a href="$!{urlTile}">Open the tile</a></p>
<p style="color: #888888; font-size: 10px;">Sent by ${hostname} (release ${WNumber}) for ${context.fullName}.</p>
</body>
</html>
