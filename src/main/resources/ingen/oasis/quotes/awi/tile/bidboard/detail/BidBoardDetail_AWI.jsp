<?xml version="1.0" encoding="UTF-8"?>
<!-- Page layout (nww.Panel format). -->
<Layout title="Bid board" source="ingen.oasis.quotes.awi.tile.bidboard.controldata.BidBoardControlData">
	<!-- the source's first pass (paging and auto update in the session) runs before any value is read -->
	<Control name="firstPass" type="label" caption="" data="{cd.isFirstPass()}"/>
	<Control name="bidBoardCount" type="label"/>
	<Control name="displayName" type="label"/>
	<Control name="Project" type="label"/>
	<Control name="PhaseName" type="label"/>
	<Control name="location" type="label"/>
	<Control name="Sell" type="label"/>
	<Control name="SellEarnings" type="label"/>
	<Control name="Quoter" type="label"/>
	<Control name="Status" type="label"/>
	<Control name="QuoteNumber" type="label"/>
	<Control name="BidDateTime" type="label"/>
	<Control name="VerticalMarket" type="label"/>
	<Control name="WorkgroupDisplay" type="label"/>
	<Control name="rankColor" type="label"/>
	<Control name="Valuation" type="label"/>
	<Control name="Specifiers" type="label"/>
	<Control name="SpecifierAssignedTo" type="label"/>
	<Control name="Customers" type="label"/>
	<Control name="CustomerAssignedTo" type="label"/>
	<Control name="Contractors" type="label"/>
	<Control name="ContractorAssignedTo" type="label"/>
	<Control name="FollowedBy" type="label"/>
	<Control name="Internal Notes" type="label"/>
	<Control name="RA Date" type="label"/>
	<Control name="Last Submittal Date" type="label"/>
	<Control name="totalEarnings" type="label"/>
	<Control name="totalSell" type="label"/>
	<Control name="workgroupFilterList" type="label"/>
	<Control name="Cost" type="label"/>
	<Control name="table" type="table" link="QuoteURIs"/>
</Layout>
