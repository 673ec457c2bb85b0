<?xml version="1.0" encoding="UTF-8"?>
<!-- Page layout (nww.Panel format). -->
<Layout title="Quotes">
	<Control name="find" type="panel" class="ingen.oasis.quotes.awi.tile.bidboard.awi.QuoteFindPanel"/>
	<Control name="Ok" type="button" caption="Ok"/>
	<Control name="Cancel" type="button" caption="Cancel"/>
</Layout>
