<?xml version="1.0" encoding="UTF-8"?>
<!-- Page layout (nww.Panel format). The chart and table of the chosen "Group by" come from the
     WinDetailsController / OtherStatusDetailsController APIs (template graph/Chart_AWI.jsp). -->
<Layout title="Unknown outcome" source="ingen.oasis.quotes.awi.tile.winloss.controldata.UnknownStatusWebCD">
	<Control name="datatype-winlossType" type="combo" caption="Outcome" model="ingen.oasis.quotes.awi.tile.winloss.detail.model.WinLossType_model"/>
	<Control name="datatype-winlossDataType" type="combo" caption="Group by" model="ingen.oasis.quotes.awi.tile.winloss.detail.model.WinLossDataType_model"/>
	<Control name="totalUnknownCount" type="label"/>
	<Control name="totalUnknownTrend" type="label"/>
	<Control name="totalUnknownValuation" type="label"/>
	<Control name="Quotes" type="table"/>
</Layout>
