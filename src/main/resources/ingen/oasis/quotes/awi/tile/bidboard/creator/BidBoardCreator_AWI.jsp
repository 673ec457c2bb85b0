<?xml version="1.0" encoding="UTF-8"?>
<!-- Page layout (nww.Panel format). -->
<Layout title="New bid board tile" source="ingen.oasis.quotes.awi.tile.bidboard.editor.ControlEditorData">
	<Control name="DisplayName" caption="Tile name"/>
	<Control name="displayName"/>
	<Control name="displayLocation"/>
	<Control name="userIds"/>
	<Control name="refreshRate"/>
	<Control name="maxTiles"/>
	<Control name="receiveEmail"/>
	<Control name="notifyQuoter"/>
	<Control name="notifyCSR"/>
	<Control name="notifySalesAccount"/>
	<Control name="excludeAuthor"/>
	<Control name="workgroupFilter"/>
	<Control name="quoter"/>
	<Control name="csr"/>
	<Control name="salesAccount"/>
	<Control name="specifierAssignedToFilter"/>
	<Control name="contractorAssignedToFilter"/>
	<Control name="customerAssignedToFilter"/>
	<Control name="assignedFollowUpFilter"/>
	<Control name="quoteStatus"/>
	<Control name="rankFilter"/>
	<Control name="customerSelect"/>
	<Control name="minSell"/>
	<Control name="maxSell"/>
	<Control name="quoteLevel" type="combo" model="ingen.oasis.quotes.awi.model.QuoteLevelComboBox"/>
	<Control name="notificationYesSettings" type="label"/>
	<Control name="notificationNoSettings" type="label"/>
	<Control name="find" type="panel" class="ingen.oasis.quotes.awi.tile.bidboard.awi.QuoteFindPanel"/>
	<Control name="Create" type="button" caption="Create"/>
</Layout>
