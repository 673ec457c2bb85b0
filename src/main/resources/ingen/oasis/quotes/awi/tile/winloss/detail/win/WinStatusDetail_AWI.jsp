<?xml version="1.0" encoding="UTF-8"?>
<!-- Page layout (nww.Panel format). -->
<Layout title="Wins" source="ingen.oasis.quotes.awi.tile.winloss.controldata.WinStatusWebCD">
	<Control name="datatype-winlossType" type="combo" caption="Outcome" model="ingen.oasis.quotes.awi.tile.winloss.detail.model.WinLossType_model"/>
	<Control name="datatype-winlossDataType" type="combo" caption="Group by" model="ingen.oasis.quotes.awi.tile.winloss.detail.model.WinLossDataType_model"/>
	<Control name="totalWinCount" type="label"/>
	<Control name="totalWinTrend" type="label"/>
	<Control name="totalWinValuation" type="label"/>
	<Control name="Manufacturer" type="label"/>
	<Control name="SpecifiedProject" type="label"/>
	<Control name="VerticalMarket" type="label"/>
	<Control name="SalesAccount" type="label"/>
	<Control name="Quoter" type="label"/>
	<Control name="Rank" type="label"/>
	<Control name="Workgroup" type="label"/>
	<Control name="DirectCustomers" type="label"/>
	<Control name="IndirectCustomers" type="label"/>
	<Control name="Specifiers" type="label"/>
	<Control name="Quotes" type="label"/>
</Layout>
