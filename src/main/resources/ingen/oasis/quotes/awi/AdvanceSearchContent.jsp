<?xml version="1.0" encoding="UTF-8"?>
<!-- Page layout (nww.Panel format); the project listing's advanced search (AdvancedProjectSearch) sets the controls named by its request's keys. -->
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
	<Control name="UpdateDate" type="timeframe" column="UpdateDate" caption="Updated"/>
	<Control name="CreateDate" type="timeframe" column="CreateDate" caption="Created"/>
	<Control name="ExpirationDate" type="timeframe" column="ExpirationDate" caption="Expires"/>
	<Control name="projectName" column="Project" caption="Project name"/>
	<Control name="Specifiers" column="Project" caption="Project contains"/>
</Layout>
