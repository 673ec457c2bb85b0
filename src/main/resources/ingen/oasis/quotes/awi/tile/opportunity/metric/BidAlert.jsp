<html>
<body style="font-family: Arial, Helvetica, sans-serif; font-size: 12px;">
<p>A project matching your opportunity watch is bidding:
<b>${nProject.getAttributeValue('name')}</b> ${nProject.getAttributeValue('phase')}
(${nProject.getAttributeValue('vertical')}, rank ${nProject.getAttributeValue('rank')}, valuation ${nProject.getAttributeValue('valuation')}).</p>
<table style="font-size: 12px;">
<tr><th>Quote</th><th>Bid</th><th>Location</th><th>Bid date</th><th>Status</th><th>Quoter</th><th>Sell</th></tr>
<% for q : nProject.getNodeAtPath('Quotes').getChildren() %><tr><td>${q.getAttributeValue('FullQuoteNumber')}</td><td>${q.getAttributeValue('bid')}</td>
<td>${q.getAttributeValue('location')} ${q.getAttributeValue('locationState')}</td><td>${q.getAttributeValue('bidDate')}</td>
<td>${q.getAttributeValue('status')}</td><td>${q.getAttributeValue('quoter')}</td><td>${q.getAttributeValue('TotalSell')}</td></tr>
<% end %></table>
<p><a href="$!{urlProject}">Open the project</a> - <a href="$!{urlOpportunityDetail}">open the opportunity tile</a></p>
</body>
</html>
