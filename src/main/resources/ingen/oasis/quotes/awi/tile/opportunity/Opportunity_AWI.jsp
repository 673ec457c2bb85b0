<?xml version="1.0" encoding="UTF-8"?>
<!-- Page layout (nww.Panel format). -->
<Layout title="Opportunities">
	<Control name="ActiveBids" type="label"/>
	<Control name="displayName" type="label"/>
</Layout>
