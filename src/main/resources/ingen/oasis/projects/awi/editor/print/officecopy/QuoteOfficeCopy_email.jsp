<html>
<body style="font-family: Arial, Helvetica, sans-serif; font-size: 12px;">
<p><% if source.sendToContact %>Dear ${source.sendToContact.fullName},<% else %><% if source.sendToUser %>Dear ${source.sendToUser.fullName},<% end %><% end %></p>
<p>Attached is the office copy of the quote for ${quote.project}<% if quote.bidName %> - ${quote.bidName}<% end %>
(quote ${quote.fullQuoteNumber}<% if quote.location %>, ${quote.location} ${quote.locationState}<% end %>).</p>
<p>Please contact us with any questions.</p>
<p>${qts.context.fullName}</p>
</body>
</html>
