<html>
<body style="font-family: Arial, Helvetica, sans-serif; font-size: 12px;">
<h3>Quote follow up: ${metric.displayName}</h3>
<p>Your quotes to follow up for ${now}.</p>
<% for q : results.getQuotesWithNotifications(context) %>
<p><b><a href="$!{urlTileQuote}:${q.quoteURI}">${q.project}</a></b> (${q.status}) - ${q.notification}</p>
<ul><% for c : q.alCustomers %><% if c.hasNotification() %><li>${c.customerName}: ${c.notification}</li>
<% end %><% end %></ul>
<% end %>
<p><a href="$!{urlTile}">Open the tile</a></p>
<p style="color: #888888; font-size: 10px;">Sent by ${hostname} (release ${WNumber}) for ${context.fullName}.</p>
</body>
</html>
