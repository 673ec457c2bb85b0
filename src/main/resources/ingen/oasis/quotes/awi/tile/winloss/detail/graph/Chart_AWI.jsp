<?xml version="1.0" encoding="UTF-8"?>
<!-- Page layout (nww.Panel format). -->
<Layout title="Chart">
	<Control name="totalCount" type="label"/>
	<Control name="totalWinCount" type="label"/>
	<Control name="totalLostCount" type="label"/>
	<Control name="totalUnknownCount" type="label"/>
</Layout>
