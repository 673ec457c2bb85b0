<?xml version="1.0" encoding="UTF-8"?>
<!-- Page layout (nww.Panel format). The chart and table of the chosen "Group by" come from the
     WinDetailsController / OtherStatusDetailsController APIs (template graph/Chart_AWI.jsp). -->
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
	<Control name="Quotes" type="table"/>
</Layout>
