<html>
<body style="font-family: Arial, Helvetica, sans-serif; font-size: 12px;">
<h3>Bid board: ${metric.displayName}</h3>
<p>Quotes on the bid board need your attention.</p>
<p><a href="$!{urlBidBoardDetail}">Open the bid board</a></p>
</body>
</html>
