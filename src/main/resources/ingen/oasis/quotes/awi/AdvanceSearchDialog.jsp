<?xml version="1.0" encoding="UTF-8"?>
<!-- Page layout (nww.Panel format). -->
<Layout title="Advanced search">
	<Control name="find" type="panel" class="ingen.oasis.quotes.awi.AdvanceSearchContent"/>
	<Control name="Ok" type="button" caption="Ok"/>
	<Control name="Cancel" type="button" caption="Cancel"/>
</Layout>
