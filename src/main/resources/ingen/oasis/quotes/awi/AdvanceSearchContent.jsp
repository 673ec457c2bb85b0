<?xml version="1.0" encoding="UTF-8"?>
<!-- Page layout (nww.Panel format); the project listing's advanced search (AdvancedProjectSearch) sets the controls named by its request's keys.
     TotalPrice:n and TotalEarnings:n are the quote's totals of column series n (18 sell, 22/25/28 levels 1-3), as the desktop find compares them. -->
<Layout title="Advanced search">
	<Control name="Project" column="Project" caption="Project"/>
	<Control name="BidName" column="BidName" caption="Bid name"/>
	<Control name="QuoteNumber" column="QuoteNumber" caption="Quote number"/>
	<Control name="Location" column="Location" caption="City"/>
	<Control name="LocationState" column="LocationState" caption="State"/>
	<Control name="Workgroup" column="CreateTerritoryID" caption="Workgroup" match="equals"/>
	<Control name="Quoter" column="QuoterUserID" caption="Quoter" match="equals"/>
	<Control name="Status" column="Status" caption="Status (ID)" match="equals"/>
	<Control name="BidDate" type="timeframe" column="BidDate" caption="Bid date"/>
	<Control name="OriginalBidDate" type="timeframe" column="OriginalBidDate" caption="Original bid date"/>
	<Control name="MinSell" column="TotalPrice:18" match="min" caption="Min sell"/>
	<Control name="MaxSell" column="TotalPrice:18" match="max" caption="Max sell"/>
	<Control name="MinSellEarnings" column="TotalEarnings:18" match="min" caption="Min sell earnings"/>
	<Control name="MaxSellEarnings" column="TotalEarnings:18" match="max" caption="Max sell earnings"/>
	<Control name="MinLevel1" column="TotalPrice:22" match="min" caption="Min level 1"/>
	<Control name="MaxLevel1" column="TotalPrice:22" match="max" caption="Max level 1"/>
	<Control name="MinLevel1Earnings" column="TotalEarnings:22" match="min" caption="Min level 1 earnings"/>
	<Control name="MaxLevel1Earnings" column="TotalEarnings:22" match="max" caption="Max level 1 earnings"/>
	<Control name="MinLevel2" column="TotalPrice:25" match="min" caption="Min level 2"/>
	<Control name="MaxLevel2" column="TotalPrice:25" match="max" caption="Max level 2"/>
	<Control name="MinLevel2Earnings" column="TotalEarnings:25" match="min" caption="Min level 2 earnings"/>
	<Control name="MaxLevel2Earnings" column="TotalEarnings:25" match="max" caption="Max level 2 earnings"/>
	<Control name="MinLevel3" column="TotalPrice:28" match="min" caption="Min level 3"/>
	<Control name="MaxLevel3" column="TotalPrice:28" match="max" caption="Max level 3"/>
	<Control name="MinLevel3Earnings" column="TotalEarnings:28" match="min" caption="Min level 3 earnings"/>
	<Control name="MaxLevel3Earnings" column="TotalEarnings:28" match="max" caption="Max level 3 earnings"/>
	<Control name="UpdateDate" type="timeframe" column="UpdateDate" caption="Updated"/>
	<Control name="CreateDate" type="timeframe" column="CreateDate" caption="Created"/>
	<Control name="ExpirationDate" type="timeframe" column="ExpirationDate" caption="Expires"/>
	<Control name="projectName" column="Project" caption="Project name"/>
	<Control name="Specifiers" column="Project" caption="Project contains"/>
</Layout>
