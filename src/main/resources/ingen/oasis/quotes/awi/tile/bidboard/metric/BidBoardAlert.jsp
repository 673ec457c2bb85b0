<html>
<body style="font-family: Arial, Helvetica, sans-serif; font-size: 12px;">
<h3>Bid board: ${metric.displayName}</h3>
<p>Quotes on the bid board need your attention.</p>
<table style="font-size: 12px;">
<tr><th>Project</th><th>Quote</th><th>Bid date</th><th>Rank</th><th>Vertical</th><th>Sell</th></tr>
<% for pm : pms %><tr><td>${pm.quote.project}</td><td>${pm.quote.fullQuoteNumber}</td><td>${styles.DFormatTime(pm.quote.bidDate)}</td>
<td>${pm.rankString}</td><td>${pm.verticalString}</td><td>${styles.CFormat(pm.quoteTS.totals.getTotalSellPrice(0))}</td></tr>
<% end %></table>
<p><a href="$!{urlBidBoardDetail}">Open the bid board</a></p>
</body>
</html>
