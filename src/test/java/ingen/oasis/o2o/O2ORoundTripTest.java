package ingen.oasis.o2o;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.customers.dc.specifiers.CustomerWithRole;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.data._CHSC_QUOTELINE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;

/**
 * An RFQ written by the quotes module's own writer (quotes2.o2o.RFQ over a quote) reads back
 * through the O2O parser, as a .o2o text and as a .o2oz zip, with its header, specifier and the
 * selected manufacturer's lines.
 */
class O2ORoundTripTest
{
	/** An interface whose calls answer from the map (by method name), else null/false/0. */
	static <T> T fake(Class<T> cls, Map<String, Object> hm)
	{
		return cls.cast(Proxy.newProxyInstance(cls.getClassLoader(), new Class<?>[] { cls }, (proxy, m, args) -> {
			if (hm.containsKey(m.getName()))
				return hm.get(m.getName());
			Class<?> r = m.getReturnType();
			return r == boolean.class ? Boolean.FALSE : r == int.class ? Integer.valueOf(0) : null;
		}));
	}

	static IQuoteTransactionSetRow part(int nLineUID, String strMFG, String strPart, String strQuantity, String strTarget)
	{
		_CHSC_QUOTELINE line = new _CHSC_QUOTELINE();
		line.set("LineUID", nLineUID);
		line.set("PartNumber", strPart);
		return fake(IQuoteTransactionSetRow.class, Map.of("isPart", true, "getQuoteLine", line, "getManufacturerID", strMFG,
				"getPartNumber", strPart, "getType", "A" + nLineUID, "getDescription", "2x4 troffer", "getQuantity",
				new BigDecimal(strQuantity), "getMFGTarget", new BigDecimal(strTarget)));
	}

	@Test
	void rfqWrittenByTheQuotesModuleReadsBack() throws Exception
	{
		System.setProperty("oasis.db.url", "jdbc:h2:mem:o2o" + System.nanoTime());
		UserContext context = UserLogin.getContext();

		CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().newCHSC_QUOTE(context);
		quote.set("DBID", "TST");
		quote.set("QuoteID", 42);
		quote.set("QuoteNumber", "24-0042");
		quote.set("Location", "Springfield");
		quote.set("LocationState", "IL");
		CHSC_MANUFACTURERS mfg = new CHSC_MANUFACTURERS();
		mfg.set("ManufacturerID", "ACME");
		mfg.set("ManufacturerName", "Acme Lighting");

		ArrayList<IQuoteTransactionSetRow> rows = new ArrayList<IQuoteTransactionSetRow>();
		rows.add(part(7, "ACME", "2X4-LED-35K", "12", "85.50"));
		rows.add(part(8, "OTHER", "DL6", "4", "20"));
		CustomerWithRole cwr = new CustomerWithRole(context);
		cwr.setRole("Architect");
		cwr.setFreeFormDescription("Smith Architects");
		ArrayList<ICustomerWithRole> specifiers = new ArrayList<ICustomerWithRole>();
		specifiers.add(cwr);
		IQuoteTransactionSet set = fake(IQuoteTransactionSet.class, Map.of("getQuote", quote, "getCleanJobName", "Oak Street School",
				"getRows", rows, "getSpecifiers", specifiers, "getContext", context));
		Vector<Object> vSelected = new Vector<Object>();
		vSelected.add(mfg);

		String strXML = new ingen.oasis.quotes2.o2o.RFQ(context, set, null, vSelected).getXML();

		File file = File.createTempFile("rfq", ".o2oz");
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(file)))
		{
			zos.putNextEntry(new ZipEntry("RFQ.o2o"));
			zos.write(strXML.getBytes(StandardCharsets.UTF_8));
		}
		for (String str : new String[] { strXML, istad.io.File.getStringZ(file) })
		{
			IDocument doc = Routines.getDocumentFactory().createDocumentFromXML(str);
			assertTrue(doc instanceof IRFQ, "an RFQ comes back");
			IRFQ rfq = (IRFQ) doc;
			assertEquals("24-0042", rfq.getMyQuoteNumber());
			assertEquals("Oak Street School", rfq.getProjectName());
			assertEquals("Springfield", rfq.getLocationCity());
			assertEquals("IL", rfq.getLocationState());
			assertEquals(context.getDBID(), rfq.getFromDBID());
			assertEquals("Acme Lighting", rfq.getTo().getName());
			assertEquals(1, rfq.getSpecifiers().length);
			assertEquals("Smith Architects", rfq.getSpecifiers()[0].getName());
			assertEquals("ARCHITECT", rfq.getSpecifiers()[0].getRole());
			IRFQLine[] lines = rfq.getLines();
			assertEquals(1, lines.length, "only the selected manufacturer's line");
			assertEquals("2X4-LED-35K", lines[0].getCatalogNumber());
			assertEquals("ACME", lines[0].getMyManufacturerID());
			assertEquals("A7", lines[0].getFixtureType());
			assertEquals(0, new BigDecimal("12").compareTo(lines[0].getQuantity()));
			assertEquals(0, new BigDecimal("85.50").compareTo(lines[0].getTargetPrice()));
		}
		assertNull(Routines.getDocumentFactory().createDocumentFromXML("<CHSC_OMTA/>"), "another format is not an O2O document");
		file.delete();
	}
}
