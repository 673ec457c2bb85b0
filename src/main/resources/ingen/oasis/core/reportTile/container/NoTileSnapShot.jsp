<?xml version="1.0" encoding="UTF-8"?>
<!-- Page layout (nww.Panel format). -->
<Layout title="No data yet">
	<Control name="NoSnapshot" type="label" data="{'The tile has no results yet; they appear after its next run.'}"/>
</Layout>
