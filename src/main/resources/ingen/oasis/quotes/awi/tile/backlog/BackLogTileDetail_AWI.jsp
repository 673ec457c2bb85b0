<?xml version="1.0" encoding="UTF-8"?>
<!-- Page layout (nww.Panel format). -->
<Layout title="Quote backlog" source="ingen.oasis.quotes.awi.tile.backlog.BackLogDetailSource">
	<Control name="displayName"/>
	<Control name="displayLocation"/>
	<Control name="userIds"/>
	<Control name="UpdateDate" type="label"/>
	<Control name="userFilter"/>
	<Control name="QuoteSortBy"/>
	<Control name="QuoteStatus"/>
	<Control name="workGroups"/>
	<Control name="verticalMarket"/>
	<Control name="manufacturer"/>
	<Control name="customers"/>
	<Control name="specifiers"/>
	<Control name="salesAccount"/>
	<Control name="quoter"/>
	<Control name="TotalActiveValue" type="label"/>
	<Control name="Save" type="button" caption="Save"/>
	<Control name="Back" type="button" caption="Back"/>
</Layout>
