<?xml version="1.0" encoding="UTF-8"?>
<!-- Page layout (nww.Panel format). -->
<Layout title="Home">
	<Control name="filter" caption="Tile type"/>
	<Control name="userid" caption="User"/>
	<Control name="tilecontainer" caption="Tiles" class="ingen.oasis.core.banner.nww.TileContainer"/>
</Layout>
