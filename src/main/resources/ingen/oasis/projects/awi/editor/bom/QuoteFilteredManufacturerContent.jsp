<?xml version="1.0" encoding="UTF-8"?>
<!-- Page layout (nww.Panel format). -->
<Layout title="Filtered manufacturers">
	<Control name="BidName" type="label"/>
	<Control name="BidStatus" type="label"/>
	<Control name="CustomerName" type="label"/>
</Layout>
