/*
 * Serves a fixed HTML fragment read from the classpath as a page control, and asks the page to run
 * a client-side init call on load. initControl keeps the registry and style set and registers the
 * control. bind stores a data source and row for the getters. setValues(Page, ...) keeps the user
 * context and queues the onLoad script. Both the string value and the native value are the
 * constant "PhoneView", and most setters do nothing.
 */
package ingen.oasis.projects.awi.nww;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;

import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.ArrayList;

import norian.io.TieInputStreamToWriter;
import norian.web.widgets.IScript;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class PhoneView extends norian.web.widgets.Component implements IControlNWW
{
	IControlRegistry cr;
	IXMLNode rootNode;
	OCSS_StyleSet set;
	UserContext context;
	/**
	 * Both stay null and 0 until bind runs. getControlData and getRow return them unchanged.
	 */
	IControlData cd;
	int nRow;
	
	public void write(PageContext pageContext, Writer writer) throws IOException {
		// The path has no leading slash because ClassLoader resources resolve from the classpath
		// root.
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		// The resource is read again on every write. try-with-resources closes the stream even if
		// the copy throws.
		try(InputStream is = cl.getResourceAsStream("ingen/oasis/projects/awi/nww/PhoneView.html")) {
			TieInputStreamToWriter.copy(writer, is);
		}
		
	}

	@Override
	public void post(PageContext pageContext) {
		
	}

	@Override
	public void initControl(AControlFactory controlFactory, IControlRegistry controlRegistry, OCSS_StyleSet styleSheet) {
		this.cr = controlRegistry;
		this.set = styleSheet;
		this.rootNode = styleSheet.getComponent();

		// All fields are assigned before this call, so the control is fully set up by the time the
		// registry holds it.
		controlRegistry.addComponent(this);
	}

	@Override
	public void setValues(Page page, PageContext pageContext, UserContext context) throws Exception {
		this.context = context;

        // Each call queues one more onLoad entry. The emitted text only calls
        // project_pv_change_init, so the page must define that function.
        page.addOnLoad(new IScript() {
            @Override
            public String getScript() {
                return "project_pv_change_init();";
            }
        });
	}

	@Override
	public String getStringValue() {
		return "PhoneView";
	}

	@Override
	public void setStringValue(String value) {
	}

	@Override
	public Object getNativeValue() {
		return "PhoneView";
	}

	@Override
	public void setNativeValue(Object value) {
	}

	@Override
	public void bind(IControlData cd, int nRow) throws Exception {
		this.cd = cd;
		this.nRow = nRow;
	}

	@Override
	public void getValues() throws Exception {
	}

	@Override
	public void setValues() throws Exception {
	}

	@Override
	public IControlData getControlData() {
		return cd;
	}

	@Override
	public int getRow() {
		return nRow;
	}

	@Override
	public ingen.oasis.core.awi.IControlRegistry getControlRegistry() {
		return cr;
	}

	@Override
	public IControl getAWWParent() {
		return null;
	}

	@Override
	public ArrayList<IControl> getAWWChildren() {
		return null;
	}

	@Override
	public IXMLNode getAWWConfig() {
		// Reads from the style set again instead of using rootNode. It needs initControl to have
		// run, because set is null before that.
		return this.set.getComponent();
	}

	@Override
	public void setHorizontalAlignment(String horizontalAlignment) {
	}

	@Override
	public void setEditable(boolean editable) {
	}

	@Override
	public void setDataAttribute(String dataAttribute) {
	}

	@Override
	public void setDataFormat(String dataFormat) {
	}

	@Override
	public void setCaption(String caption) {
	}

	@Override
	public void setCaptionColor(String captionColor) {
	}

}
