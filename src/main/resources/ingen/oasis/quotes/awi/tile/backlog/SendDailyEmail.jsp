<html>
<body style="font-family: Arial, Helvetica, sans-serif; font-size: 12px;">
<h3>Quote backlog: ${metric.displayName}</h3>
<p>Your quote backlog update for ${now}.</p>
<table style="font-size: 12px;">
<% for src : dss.dataSources %><tr><td>${src}</td><td style="text-align: right;">${dss.getDataSourceTotalCount(src)}</td></tr>
<% end %></table>
<p><a href="$!{urlTile}">Open the tile</a></p>
<p style="color: #888888; font-size: 10px;">Sent by ${hostname} (release ${WNumber}) for ${context.fullName}.</p>
</body>
</html>
