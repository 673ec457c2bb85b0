// Part of the stand-in for the platform package ingen.oasis.core.awi.nww.controls: the plain web control.
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.PhotoImage_model;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.controls.style.OCSS_Application;

import istad.chs.UserContext;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Objects;

import norian.util.Debug;
import norian.web.widgets.Component;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

/**
 * One control of a page layout, by its type: text (default), label, check, date, timeframe
 * ("start:end"), combo (choices from the IComboModel class named by attribute model), image (the
 * picture the PhotoImage_model class named by attribute model has for the value), button
 * (posts its name as the command), output (posts its name as the output to make). Input types
 * show the source value named by their data attribute and, when editable, store it back only
 * when it differs from the one the page last showed or loaded (as strings, none as ""), as the
 * platform's pages hand on only what the user changed.
 */
public class Field extends Component implements IControlNWW
{
	protected IXMLNode node;
	protected String strType;
	protected String strCaption, strData, strFormat, strAlign, strCaptionColor;
	protected boolean bEditable = true;
	protected Object value;
	protected IComboModel model;
	protected PhotoImage_model image;
	protected IControlData cd;
	protected int nRow;
	protected IControlRegistry cr;
	protected String strShown;

	public Field()
	{
		this("text");
	}
	protected Field(String strType)
	{
		this.strType = strType;
	}
	public String getType()
	{
		return strType;
	}
	boolean isInput()
	{
		switch (strType) {
			case "text": case "check": case "date": case "timeframe": case "combo": return true;
			default: return false;
		}
	}
	@Override
	public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set)
	{
		this.cr = cr;
		this.node = set.getComponent();
		if (set.get("type") != null)
			strType = set.get("type");
		OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, cr, this, set);
		if (set.get("model") != null) {
			try {
				Object o = Class.forName(set.get("model")).getDeclaredConstructor().newInstance();
				if (o instanceof PhotoImage_model)
					image = (PhotoImage_model) o;
				else
					model = (IComboModel) o;
			} catch (Exception ex) {
				Debug.getInstance().log(ex);
			}
		}
		cr.addComponent(this);
	}
	@Override
	public void setValues(Page page, PageContext pc, UserContext context) throws Exception
	{
		// values come from setValues(); a combo lists its model's current choices when written
		if (model != null && cd != null)
			model.bind(cd, nRow);
	}
	@Override
	public void post(PageContext pc)
	{
		String str = pc.getParameter(getName());
		if (str != null && isInput() && bEditable)
			setStringValue(str);
	}
	@Override
	public void bind(IControlData cd, int nRow) throws Exception
	{
		this.cd = cd;
		this.nRow = nRow;
		if (model != null && cd != null)
			model.bind(cd, nRow);
	}
	@Override
	public IControlData getControlData()
	{
		return cd;
	}
	@Override
	public int getRow()
	{
		return nRow;
	}
	@Override
	public IControlRegistry getControlRegistry()
	{
		return cr;
	}
	@Override
	public void setValues() throws Exception
	{
		if (cd == null || strData == null || !(isInput() || strType.equals("label") || strType.equals("table") || strType.equals("image")))
			return;
		if (strData.startsWith("{")) {
			cr.getScriptEngine().setControl(this);
			cr.getScriptEngine().eval(strData);
			setNativeValue(cr.getScriptEngine().getResult());
		} else
			setNativeValue(cd.getValue(strData, nRow));
		strShown = Objects.toString(getStringValue(), "");
	}
	@Override
	public void getValues() throws Exception
	{
		if (cd != null && strData != null && !strData.startsWith("{") && isInput() && bEditable && !Objects.toString(getStringValue(), "").equals(strShown))
			cd.setValue(strData, nRow, getNativeValue());
	}
	@Override
	public Object getNativeValue()
	{
		return value;
	}
	@Override
	public void setNativeValue(Object o)
	{
		if (o instanceof String && (strType.equals("check") || strType.equals("date")))
			setStringValue((String) o);
		else
			value = o;
	}
	@Override
	public String getStringValue()
	{
		if (value == null)
			return null;
		if (value instanceof Boolean)
			return ((Boolean) value) ? "Y" : "N";
		if (value instanceof Date)
			return new SimpleDateFormat(strFormat != null && strType.equals("date") ? strFormat : "MM/dd/yyyy").format((Date) value);
		if (value instanceof BigDecimal)
			return ((BigDecimal) value).toPlainString();
		if (value instanceof norian.iui.graph.model.IGraphModel) {
			// a chart reads as its data: "Won 5, Lost 3, Unknown 3"
			norian.iui.graph.model.IGraphModel g = (norian.iui.graph.model.IGraphModel) value;
			StringBuilder sb = new StringBuilder();
			for (norian.iui.graph.model.GraphDataSet ds : g.getDataSets()) {
				java.util.List<String> al = g.getDataLabels() != null && !g.getDataLabels().isEmpty() ? g.getDataLabels() : ds.getLabels();
				for (int n = 0; n < ds.getGraphData().size(); n++)
					sb.append(sb.length() == 0 ? "" : ", ").append(al != null && n < al.size() ? al.get(n) + " " : "")
							.append(ds.getGraphData().get(n).getValue() == null ? "" : ds.getGraphData().get(n).getValue().toPlainString());
			}
			return sb.toString();
		}
		if (model != null) {
			for (int n = 0; n < model.getItemCount(); n++)
				if (value.equals(model.getNativeValue(n)))
					return model.getItemStringValue(n);
		}
		return value.toString();
	}
	@Override
	public void setStringValue(String str)
	{
		switch (strType) {
			case "check":
				value = str == null ? null : Boolean.valueOf(str.equalsIgnoreCase("Y") || str.equalsIgnoreCase("true") || str.equals("1") || str.equalsIgnoreCase("on"));
				return;
			case "date":
				value = DateField.parseDate(str);
				return;
			case "combo":
				if (model != null && str != null)
					for (int n = 0; n < model.getItemCount(); n++)
						if (str.equals(model.getItemStringValue(n))) {
							value = model.getNativeValue(n);
							return;
						}
				value = str;
				return;
			default:
				value = str;
		}
	}
	@Override
	public IControl getAWWParent()
	{
		return getParent() instanceof IControl ? (IControl) getParent() : null;
	}
	@Override
	public ArrayList<IControl> getAWWChildren()
	{
		return new ArrayList<>();
	}
	@Override
	public IXMLNode getAWWConfig()
	{
		return node;
	}
	@Override
	public void setHorizontalAlignment(String strAlign)
	{
		this.strAlign = strAlign;
	}
	@Override
	public void setEditable(boolean bEditable)
	{
		this.bEditable = bEditable;
	}
	@Override
	public void setDataAttribute(String strData)
	{
		this.strData = strData;
	}
	@Override
	public void setDataFormat(String strFormat)
	{
		this.strFormat = strFormat;
	}
	@Override
	public void setCaption(String strCaption)
	{
		this.strCaption = strCaption;
	}
	@Override
	public void setCaptionColor(String strCaptionColor)
	{
		this.strCaptionColor = strCaptionColor;
	}
	@Override
	public void write(PageContext pc, Writer w) throws IOException
	{
		strShown = Objects.toString(getStringValue(), "");
		String strName = escape(getName());
		String strValue = escape(getStringValue());
		String strRO = bEditable ? "" : " disabled";
		String strStyle = (strAlign == null ? "" : "text-align:" + escape(strAlign) + ";");
		String strLabel = "<span class=\"caption\"" + (strCaptionColor == null ? "" : " style=\"color:" + escape(strCaptionColor) + "\"") + ">" + escape(strCaption) + "</span> ";
		w.write("<div class=\"control " + escape(strType) + "\">");
		switch (strType) {
			case "button":
				w.write("<button type=\"submit\" name=\"command\" value=\"" + strName + "\"" + strRO + ">" + escape(strCaption) + "</button>");
				break;
			case "output":
				w.write("<button type=\"submit\" name=\"output\" value=\"" + strName + "\"" + strRO + ">" + escape(strCaption) + "</button>");
				break;
			case "label":
				w.write(strLabel + "<span id=\"" + strName + "\" style=\"" + strStyle + "\">" + strValue + "</span>");
				break;
			case "image":
				String strSrc = imageSource();
				w.write(strLabel + (strSrc == null ? "" : "<img id=\"" + strName + "\" alt=\"" + escape(strCaption) + "\" src=\"" + strSrc + "\">"));
				break;
			case "check":
				w.write("<label><input type=\"hidden\" name=\"" + strName + "\" value=\"N\"><input type=\"checkbox\" name=\"" + strName + "\" value=\"Y\"" + (Boolean.TRUE.equals(value) ? " checked" : "") + strRO + "> " + escape(strCaption) + "</label>");
				break;
			case "combo":
				w.write("<label>" + strLabel + "<select name=\"" + strName + "\"" + strRO + ">");
				String strCurrent = getStringValue();
				boolean bFound = false;
				if (model != null) {
					for (int n = 0; n < model.getItemCount(); n++) {
						String str = model.getItemStringValue(n);
						boolean bSel = str != null && str.equals(strCurrent);
						bFound |= bSel;
						w.write("<option" + (bSel ? " selected" : "") + ">" + escape(str) + "</option>");
					}
				}
				if (!bFound && strCurrent != null)
					w.write("<option selected>" + strValue + "</option>");
				w.write("</select></label>");
				break;
			default:
				w.write("<label>" + strLabel + "<input type=\"text\" name=\"" + strName + "\" value=\"" + strValue + "\" style=\"" + strStyle + "\"" + strRO + "></label>");
		}
		w.write("</div>\n");
	}
	/** The image model's picture (128 pixels) for the value as a data: URL, or null when it has none. */
	String imageSource()
	{
		try {
			image.setContext(cd == null ? null : cd.getContext());
			File file = image.getImageFile(image.getImageIdentifier(value, 128), true);
			if (file == null || !file.isFile())
				return null;
			return "data:" + (file.getName().endsWith(".svg") ? "image/svg+xml" : "image/png") + ";base64," + Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath()));
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
			return null;
		}
	}
}
