<?xml version="1.0" encoding="UTF-8"?>
<!-- Page layout (nww.Panel format). -->
<Layout title="All statuses" source="ingen.oasis.quotes.awi.tile.winloss.controldata.AllStatusWebCD">
	<Control name="datatype-winlossType" type="combo" caption="Outcome" model="ingen.oasis.quotes.awi.tile.winloss.detail.model.WinLossType_model"/>
	<Control name="datatype-winlossDataType" type="combo" caption="Group by" model="ingen.oasis.quotes.awi.tile.winloss.detail.model.WinLossDataType_model"/>
	<Control name="totalWinPercentage" type="label"/>
	<Control name="totalWinValuationPercentage" type="label"/>
	<Control name="totalWinCount" type="label"/>
	<Control name="totalWinValuationFormatted" type="label"/>
	<Control name="totalWinValuation" type="label"/>
	<Control name="totalLostPercentage" type="label"/>
	<Control name="totalLostValuationPercentage" type="label"/>
	<Control name="totalLostCount" type="label"/>
	<Control name="totalLostValuationFormatted" type="label"/>
	<Control name="totalLostValuation" type="label"/>
	<Control name="totalUnknownCount" type="label"/>
	<Control name="totalUnknownValuationFormatted" type="label"/>
	<Control name="totalUnknownValuation" type="label"/>
	<Control name="totalUnknownValuationPercentage" type="label"/>
	<Control name="totalUnknownPercentage" type="label"/>
	<Control name="totalCount" type="label"/>
	<Control name="totalValuation" type="label"/>
	<Control name="totalWinTrend" type="label"/>
	<Control name="totalLostTrend" type="label"/>
	<Control name="totalUnknownTrend" type="label"/>
	<Control name="totalCountDiff" type="label"/>
	<Control name="Manufacturer" type="label"/>
	<Control name="SpecifiedProject" type="label"/>
	<Control name="VerticalMarket" type="label"/>
	<Control name="SalesAccount" type="label"/>
	<Control name="Quoter" type="label"/>
	<Control name="Rank" type="label"/>
	<Control name="Workgroup" type="label"/>
	<Control name="DirectCustomers" type="label"/>
	<Control name="IndirectCustomers" type="label"/>
	<Control name="WinningCustomer" type="label"/>
	<Control name="WinningIndirectCustomer" type="label"/>
	<Control name="Specifiers" type="label"/>
	<Control name="Quotes" type="label"/>
	<Control name="totalCountGraph" type="label"/>
	<Control name="totalCountMobileGraph" type="label"/>
	<Control name="totalCountPercentageGraph" type="label"/>
	<Control name="totalCountPercentageMobileGraph" type="label"/>
	<Control name="totalValuationGraph" type="label"/>
	<Control name="totalValuationMobileGraph" type="label"/>
	<Control name="totalValuationPercentageGraph" type="label"/>
	<Control name="totalValuationPercentageMobileGraph" type="label"/>
</Layout>
