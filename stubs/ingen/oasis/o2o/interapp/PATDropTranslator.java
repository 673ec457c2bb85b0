// Stand-in for the platform class ingen.oasis.o2o.interapp.PATDropTranslator, written from its callers.
package ingen.oasis.o2o.interapp;

import ingen.oasis.o2o.Routines;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentNameDictionary;
import org.apache.pdfbox.pdmodel.PDEmbeddedFilesNameTreeNode;
import org.apache.pdfbox.pdmodel.common.PDNameTreeNode;
import org.apache.pdfbox.pdmodel.common.filespecification.PDComplexFileSpecification;
import org.apache.pdfbox.pdmodel.common.filespecification.PDEmbeddedFile;

import norian.util.Debug;

/**
 * Turns a dropped PDF into an O2O document: a PDF that carries an O2O document as an embedded
 * ".o2o" file gives that document; any other PDF gives null (there is no reading of printed
 * quotes here).
 */
public class PATDropTranslator
{
	public PATDropTranslator()
	{
	}

	public Object translate(Object context, Object oHint, File file)
	{
		try (PDDocument pdf = Loader.loadPDF(file))
		{
			PDEmbeddedFilesNameTreeNode ef = new PDDocumentNameDictionary(pdf.getDocumentCatalog()).getEmbeddedFiles();
			return ef == null ? null : find(ef);
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
			return null;
		}
	}

	Object find(PDNameTreeNode<PDComplexFileSpecification> node) throws Exception
	{
		Map<String, PDComplexFileSpecification> m = node.getNames();
		if (m != null)
		{
			for (Map.Entry<String, PDComplexFileSpecification> me : m.entrySet())
			{
				String strName = me.getValue().getFilename() != null ? me.getValue().getFilename() : me.getKey();
				PDEmbeddedFile file = me.getValue().getEmbeddedFile();
				if (file != null && strName != null && strName.toLowerCase().endsWith(".o2o"))
				{
					Object o = Routines.getDocumentFactory().createDocumentFromXML(new String(file.toByteArray(), StandardCharsets.UTF_8));
					if (o != null)
						return o;
				}
			}
		}
		List<PDNameTreeNode<PDComplexFileSpecification>> kids = node.getKids();
		if (kids != null)
			for (PDNameTreeNode<PDComplexFileSpecification> kid : kids)
			{
				Object o = find(kid);
				if (o != null)
					return o;
			}
		return null;
	}
}
