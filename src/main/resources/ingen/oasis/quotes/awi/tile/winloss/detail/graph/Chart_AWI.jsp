<div class="winloss-chart">
<% for g : controlData.getValue('graph', -1) %>
<h3>${g.getName()}</h3>
<table class="chart">
<tr><th></th><% for ds : g.getDataSets() %><th>${ds.getLabels().get(0)}</th><% end %></tr>
<% for l : g.getDataLabels() %><tr><td>${l}</td><% for ds : g.getDataSets() %><td>${ds.getGraphData().get(l_index).getValue()}</td><% end %></tr>
<% end %></table>
<% end %>
</div>
