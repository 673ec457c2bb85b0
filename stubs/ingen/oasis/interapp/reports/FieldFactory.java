// Stand-in for the platform class ingen.oasis.interapp.reports.FieldFactory, written from its callers.
package ingen.oasis.interapp.reports;

import istad.chs.UserContext;

import java.io.InputStream;
import java.util.LinkedHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The fields a report cube offers, read from a field list resource:
 *   <FieldList><Field class="ingen.oasis.quotes.grp.Sell"/> ... </FieldList>
 * Each Field names an IField class; its name is the field's getName(), or the Field's name
 * attribute when given. A class with a (String) constructor gets that name (one class serving
 * several names, e.g. <Field class="ingen.oasis.quotes.grp.QuoteField" name="ProjectName"/>), else
 * it is made with its no-argument constructor.
 */
public class FieldFactory {
	private final UserContext context;
	private final LinkedHashMap<String,IField> fields = new LinkedHashMap<String,IField>();

	public FieldFactory(UserContext context, String strResource) {
		this.context = context;
		try (InputStream is = FieldFactory.class.getResourceAsStream(strResource)) {
			if (is == null)
				throw new IllegalArgumentException("Field list not found: " + strResource);
			NodeList nl = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is).getElementsByTagName("Field");
			for (int n = 0; n < nl.getLength(); n++) {
				Element e = (Element) nl.item(n);
				String strName = e.getAttribute("name");
				Class<?> c = Class.forName(e.getAttribute("class"));
				IField field;
				try {
					field = (IField) c.getDeclaredConstructor(String.class).newInstance(strName);
				} catch (NoSuchMethodException ex) {
					field = (IField) c.getDeclaredConstructor().newInstance();
				}
				fields.put(strName.isEmpty() ? field.getName() : strName, field);
			}
		} catch (IllegalArgumentException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new IllegalStateException("Field list " + strResource + ": " + ex.getMessage(), ex);
		}
	}

	public UserContext getContext() {
		return context;
	}

	/** The field of that name, or null. */
	public IField getField(String strName) {
		return fields.get(strName);
	}
}
