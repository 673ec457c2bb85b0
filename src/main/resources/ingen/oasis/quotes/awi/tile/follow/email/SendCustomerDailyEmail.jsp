<html>
<body style="font-family: Arial, Helvetica, sans-serif; font-size: 12px;">
<h3>Customer follow up: ${metric.displayName}</h3>
<p>Quote ${quote.fullQuoteNumber} ${quote.project} is due a follow up with
<% if cnt %>${cnt.fullName} of <% end %>${dist.companyName}.</p>
<p><a href="$!{urlTileQuote}">Open the quote's follow up</a> - <a href="$!{urlTile}">open the tile</a></p>
<p style="color: #888888; font-size: 10px;">Sent by ${hostname} (release ${WNumber}) on ${now}.</p>
</body>
</html>
