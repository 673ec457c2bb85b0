// Part of the stand-in for the platform's charts (norian.iui.graph): a plain Swing panel that draws a chart model.
package norian.iui.graph;

import norian.iui.graph.data.GraphNumber;
import norian.iui.graph.model.ChartDimension;
import norian.iui.graph.model.GraphDataSet;
import norian.iui.graph.model.IGraphModel;
import norian.iui.graph.model.legend.Legend;
import norian.iui.graph.model.legend.LegendPosition;
import norian.iui.graph.options.GraphOption;
import norian.iui.graph.options.GraphOptions;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Draws an IGraphModel: a pie (first data set) or horizontal bars (every data set side by side),
 * with the data labels, formatted values and the model's legend.
 */
public class GraphPanel extends JPanel
{
	IGraphModel model;

	public GraphPanel(IGraphModel model)
	{
		setBackground(Color.white);
		setModel(model);
	}

	public void setModel(IGraphModel model)
	{
		this.model = model;
		ChartDimension d = model == null ? null : model.getDimensions();
		if (d != null)
			setPreferredSize(new Dimension(Math.max(200, d.getWidth() * 10), Math.max(150, d.getHeight() * 10)));
		repaint();
	}

	String format(BigDecimal bd, boolean bTicks)
	{
		GraphOptions o = model.getOptions();
		if (o != null && o.isOn(bTicks ? GraphOption.TICKS_PERCENT : GraphOption.LABELS_PERCENT))
			return new DecimalFormat("0.#").format(bd) + "%";
		if (o != null && o.isOn(bTicks ? GraphOption.TICKS_CURRENCY : GraphOption.LABELS_CURRENCY))
			return new DecimalFormat("$#,##0").format(bd);
		return new DecimalFormat("#,##0.##").format(bd);
	}

	String label(List<String> al, int n)
	{
		String str = al != null && n < al.size() && al.get(n) != null ? al.get(n) : "";
		GraphOptions o = model.getOptions();
		if (o != null && o.isOn(GraphOption.TICKS_LIMIT_LENGTH) && str.length() > 18)
			str = str.substring(0, 16) + "...";
		return str;
	}

	protected void paintComponent(Graphics g0)
	{
		super.paintComponent(g0);
		if (model == null)
			return;
		Graphics2D g = (Graphics2D) g0;
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		FontMetrics fm = g.getFontMetrics();
		int nTop = fm.getHeight() + 6;
		g.setColor(Color.black);
		if (model.getName() != null)
			g.drawString(model.getName(), 6, fm.getAscent() + 2);
		List<GraphDataSet> sets = model.getDataSets() == null ? new ArrayList<>() : model.getDataSets();
		List<String> labels = model.getDataLabels();
		int x = 6, y = nTop, w = getWidth() - 12, h = getHeight() - nTop - 6;
		Legend legend = model.getLegend();
		if (legend != null && legend.display() && model.getGraphType() == GraphType.PIE && !sets.isEmpty())
		{
			int nLegendW = 0;
			for (int n = 0; n < sets.get(0).getGraphData().size(); n++)
				nLegendW = Math.max(nLegendW, fm.stringWidth(label(labels, n)) + 20);
			int lx = legend.getLegendPosition() == LegendPosition.LEFT ? x : x + w - nLegendW;
			for (int n = 0; n < sets.get(0).getGraphData().size(); n++)
			{
				GraphNumber gn = sets.get(0).getGraphData().get(n);
				g.setColor(gn.getColor() == null ? Color.gray : gn.getColor());
				g.fillRect(lx, y + n * (fm.getHeight() + 2), 12, 12);
				g.setColor(Color.black);
				g.drawString(label(labels, n), lx + 16, y + n * (fm.getHeight() + 2) + fm.getAscent() - 1);
			}
			w -= nLegendW + 8;
			if (legend.getLegendPosition() == LegendPosition.LEFT)
				x += nLegendW + 8;
		}
		if (sets.isEmpty() || w < 20 || h < 20)
			return;
		if (model.getGraphType() == GraphType.PIE)
			paintPie(g, sets.get(0), x, y, w, h);
		else
			paintBars(g, sets, labels, x, y, w, h);
	}

	void paintPie(Graphics2D g, GraphDataSet set, int x, int y, int w, int h)
	{
		double dTotal = 0;
		for (GraphNumber gn : set.getGraphData())
			dTotal += Math.max(0, gn.getValue().doubleValue());
		int d = Math.min(w, h);
		int px = x + (w - d) / 2;
		if (dTotal <= 0)
		{
			g.setColor(Color.lightGray);
			g.drawOval(px, y, d, d);
			return;
		}
		double dStart = 90;
		for (GraphNumber gn : set.getGraphData())
		{
			double dArc = Math.max(0, gn.getValue().doubleValue()) * 360 / dTotal;
			g.setColor(gn.getColor() == null ? Color.gray : gn.getColor());
			g.fillArc(px, y, d, d, (int) Math.round(dStart), (int) Math.round(-dArc));
			if (dArc > 15)
			{
				double dMid = Math.toRadians(dStart - dArc / 2);
				String str = format(gn.getValue(), false);
				int tx = px + d / 2 + (int) (Math.cos(dMid) * d / 3) - g.getFontMetrics().stringWidth(str) / 2;
				int ty = y + d / 2 - (int) (Math.sin(dMid) * d / 3);
				g.setColor(Color.black);
				g.drawString(str, tx, ty);
			}
			dStart -= dArc;
		}
	}

	void paintBars(Graphics2D g, List<GraphDataSet> sets, List<String> labels, int x, int y, int w, int h)
	{
		FontMetrics fm = g.getFontMetrics();
		int nRows = 0, nLabelW = 0;
		double dMax = 0;
		for (GraphDataSet set : sets)
		{
			nRows = Math.max(nRows, set.getGraphData().size());
			for (GraphNumber gn : set.getGraphData())
				dMax = Math.max(dMax, Math.abs(gn.getValue().doubleValue()));
		}
		for (int n = 0; n < nRows; n++)
			nLabelW = Math.max(nLabelW, fm.stringWidth(label(labels, n)) + 6);
		if (nRows == 0)
			return;
		int nValueW = fm.stringWidth(format(BigDecimal.valueOf(dMax), true)) + 6;
		int nBarArea = Math.max(10, w - nLabelW - nValueW);
		int nRowH = Math.max(4, h / nRows), nBarH = Math.max(2, (nRowH - 4) / sets.size());
		for (int n = 0; n < nRows; n++)
		{
			int ry = y + n * nRowH;
			g.setColor(Color.black);
			g.drawString(label(labels, n), x, ry + nRowH / 2 + fm.getAscent() / 2);
			for (int s = 0; s < sets.size(); s++)
			{
				List<GraphNumber> data = sets.get(s).getGraphData();
				if (n >= data.size())
					continue;
				GraphNumber gn = data.get(n);
				int bw = dMax == 0 ? 0 : (int) (Math.abs(gn.getValue().doubleValue()) * nBarArea / dMax);
				g.setColor(gn.getColor() == null ? Color.gray : gn.getColor());
				g.fillRect(x + nLabelW, ry + 2 + s * nBarH, bw, nBarH - 1);
				g.setColor(Color.black);
				g.drawString(format(gn.getValue(), false), x + nLabelW + bw + 4, ry + 2 + s * nBarH + nBarH / 2 + fm.getAscent() / 2);
			}
		}
	}
}
