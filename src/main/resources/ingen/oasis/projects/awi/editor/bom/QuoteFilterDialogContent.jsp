<?xml version="1.0" encoding="UTF-8"?>
<!-- Page layout (nww.Panel format). -->
<Layout title="Filter">
	<Control name="BidName" type="label"/>
	<Control name="BidStatus" type="label"/>
	<Control name="Workgroup" type="label"/>
	<Control name="allLayouts" type="label"/>
</Layout>
