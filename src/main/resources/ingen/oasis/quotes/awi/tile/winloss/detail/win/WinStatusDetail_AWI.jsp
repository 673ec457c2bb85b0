<?xml version="1.0" encoding="UTF-8"?>
<!-- Page layout (nww.Panel format). The chart and table of the chosen "Group by" come from the
     WinDetailsController / OtherStatusDetailsController APIs (template graph/Chart_AWI.jsp). -->
<Layout title="Wins" source="ingen.oasis.quotes.awi.tile.winloss.controldata.WinStatusWebCD">
	<Control name="datatype-winlossType" type="combo" caption="Outcome" model="ingen.oasis.quotes.awi.tile.winloss.detail.model.WinLossType_model"/>
	<Control name="datatype-winlossDataType" type="combo" caption="Group by" model="ingen.oasis.quotes.awi.tile.winloss.detail.model.WinLossDataType_model"/>
	<Control name="totalWinCount" type="label"/>
	<Control name="totalWinTrend" type="label"/>
	<Control name="totalWinValuation" type="label"/>
	<Control name="Quotes" type="table"/>
</Layout>
