<?xml version="1.0" encoding="UTF-8"?>
<!-- Page layout (nww.Panel format). -->
<Layout title="Bid board">
	<Control name="displayName" type="label"/>
	<Control name="bidBoardCount" type="label"/>
	<Control name="totalSell" type="label"/>
	<Control name="totalEarnings" type="label"/>
</Layout>
