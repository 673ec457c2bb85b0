<?xml version="1.0" encoding="UTF-8"?>
<!-- Page layout (nww.Panel format): the quote's manufacturers, checked when the material filter shows them. -->
<Layout title="Filter">
	<Control name="BidName" type="label"/>
	<Control name="Manufacturers" type="checks" caption="Show only"><![CDATA[<% for m : cd.projectModel.quoteTS.manufacturerList %><% if m.resell %>filterManufacturer:Resell$!{m.manufacturerID}|$!{m.manufacturer.manufacturerName} (resell)<% else %>filterManufacturer:Commissioned$!{m.manufacturerID}|$!{m.manufacturer.manufacturerName}<% end %>
<% end %>]]></Control>
</Layout>
