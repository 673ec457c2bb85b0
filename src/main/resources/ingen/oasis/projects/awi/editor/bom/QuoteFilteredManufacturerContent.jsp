<?xml version="1.0" encoding="UTF-8"?>
<!-- Page layout (nww.Panel format): the manufacturers the material filter shows. -->
<Layout title="Filtered manufacturers">
	<Control name="Filter" type="label" caption="Filter" data="{cd.getFilterMaterial().getFilterMessage(cd.getContext())}"/>
</Layout>
