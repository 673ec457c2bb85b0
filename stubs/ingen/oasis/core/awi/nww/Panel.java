// Stand-in for the platform class ingen.oasis.core.awi.nww.Panel, written from its callers.
package ingen.oasis.core.awi.nww;

import ingen.oasis.core.awi.BaseControlRegistry;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.controls.Field;

import istad.chs.UserContext;

import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.ArrayList;

import norian.util.Debug;
import norian.web.widgets.Component;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

/**
 * A web panel built from a page layout, and the reader of that format. A layout is an XML
 * resource (whatever its extension, e.g. X_AWI.xml or X.jsp) found beside the class that names
 * it, or at an absolute resource path ("/ingen/..."). Its root lists the page's controls in order:
 *
 *   <Layout title="New quote" source="ingen.oasis.projects.awi.create.NewProjectSource">
 *     <Control name="ProjectName" caption="Project name"/>
 *     <Control name="Create" type="button" caption="Create"/>
 *   </Layout>
 *
 * Control attributes: name; type (text (default), label, check, checks, links, date, timeframe, combo,
 * table, image, button, output, panel with nested Control elements); caption; data (the source value shown,
 * default the name; "{expr}" is evaluated, see AWIScriptEngine); editable="N"; format; align;
 * captionColor; css (CSS classes); model (IComboModel class of a combo, PhotoImage_model class of
 * an image); class (any IControlNWW or IControlUIFactory class instead of a type);
 * access="area:level" (right needed to see it).
 * An output control names an IDoOutput or IDoProcess class with class and its file type with
 * format (PDF, XLSX); with a body it repeats per item like checks (see ItemList). The root's
 * optional source names the IControlData class the panel binds to when none is given; its
 * optional init ("{expr}", variables cd and context) runs once when the web host builds the page.
 */
public class Panel extends Field
{
	IXMLNode nLayout;
	final ArrayList<IControl> alChildren = new ArrayList<>();
	IControlData cdGiven;
	int nRowGiven;
	String strURI;

	public Panel()
	{
		super("panel");
	}
	public Panel(IXMLNode nLayout)
	{
		this();
		this.nLayout = nLayout;
	}
	/** Reads a layout resource named relative to cOwner's package (or absolute with '/'). */
	public static IXMLNode load(Class<?> cOwner, String strLayout)
	{
		try (InputStream is = cOwner.getResourceAsStream(strLayout)) {
			if (is == null) {
				Debug.getInstance().log("Layout not found: " + strLayout + " (beside " + cOwner.getName() + ")");
				return null;
			}
			return DocReader.getInstance().parse(is, true);
		} catch (IOException ex) {
			throw new IllegalStateException("Layout not readable: " + strLayout, ex);
		}
	}
	/** The data source (and row) bound when the panel is built, and the URI it is set to. */
	public void setControlData(IControlData cd, int nRow, String strURI)
	{
		this.cdGiven = cd;
		this.nRowGiven = nRow;
		this.strURI = strURI;
	}
	public IXMLNode getLayout()
	{
		return nLayout;
	}
	@Override
	public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set)
	{
		this.cr = cr;
		// a nested "panel" control takes its Control children; a panel with a layout of its own
		// (e.g. one a class names) keeps it
		if (set.getComponent() != null && nLayout == null)
			nLayout = set.getComponent();
		node = nLayout;
		if (nLayout != null && nLayout.getAttributeValue("name") != null && getName() == null)
			setName(nLayout.getAttributeValue("name"));
		setCaption(nLayout == null ? null : nLayout.getAttributeValue("caption"));
		if (nLayout != null && nLayout.getChildren() != null) {
			for (IXMLNode n : nLayout.getChildren()) {
				if (!"Control".equals(n.getNodeName()))
					continue;
				try {
					IControlNWW ctrl = cf.newControl(n);
					if (ctrl == null)
						continue;
					if (ctrl instanceof Component)
						((Component) ctrl).setParent(this);
					ctrl.initControl(cf, cr, new OCSS_StyleSet(n));
					alChildren.add(ctrl);
				} catch (Exception ex) {
					Debug.getInstance().log(ex);
				}
			}
		}
		if (getName() != null)
			cr.addComponent(this);
		bindSource(cr);
	}
	/** Binds the registry to the given source, else to a new one of the layout's source class. */
	void bindSource(IControlRegistry cr)
	{
		IControlData cd = cdGiven;
		try {
			String strSource = nLayout == null ? null : nLayout.getAttributeValue("source");
			if (cd == null && strSource != null) {
				cd = (IControlData) Class.forName(strSource).getDeclaredConstructor().newInstance();
				cd.setContext(cr.getUserContext());
			}
			if (cd != null && strURI != null)
				cd.setURI(strURI);
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
		if (cd != null && cr instanceof BaseControlRegistry && cr.getControlData() == null)
			((BaseControlRegistry) cr).setControlData(cd, nRowGiven);
	}
	@Override
	public void setValues(Page page, PageContext pc, UserContext context) throws Exception
	{
		for (IControl ctrl : alChildren)
			((IControlNWW) ctrl).setValues(page, pc, context);
	}
	@Override
	public void post(PageContext pc)
	{
		for (IControl ctrl : alChildren)
			((IControlNWW) ctrl).post(pc);
	}
	@Override
	public void setValues() throws Exception
	{
		// the children are in the registry, which loads each of them
	}
	@Override
	public void getValues() throws Exception
	{
		// the children are in the registry, which stores each of them
	}
	@Override
	public ArrayList<IControl> getAWWChildren()
	{
		return alChildren;
	}
	@Override
	public String getStringValue()
	{
		return getName();
	}
	@Override
	public void write(PageContext pc, Writer w) throws IOException
	{
		w.write("<fieldset class=\"panel\"" + (getName() == null ? "" : " id=\"" + escape(getName()) + "\"") + ">");
		if (strCaption != null && getParent() != null)
			w.write("<legend>" + escape(strCaption) + "</legend>");
		w.write("\n");
		for (IControl ctrl : alChildren)
			if (ctrl instanceof Component)
				((Component) ctrl).write(pc, w);
		w.write("</fieldset>\n");
	}
}
