// Stand-in for the platform class ingen.oasis.core.attachments.AttachmentAttributes, written from its callers.
package ingen.oasis.core.attachments;

import ingen.oasis.swing.attachments.IAttachment;

import java.nio.charset.StandardCharsets;

/**
 * What an attachment is. A shortcut is an attachment whose file name ends with ".oasis" and
 * whose content is the URI of the record it stands for (e.g. "quote:DBID:QuoteID").
 */
public class AttachmentAttributes {

	IAttachment att;

	public AttachmentAttributes(IAttachment att) {
		this.att = att;
	}

	public IAttachment getAttachment() {
		return att;
	}

	public boolean isOasisShortcut() {
		String strName = att.getFileName();
		return strName != null && strName.toLowerCase().endsWith(".oasis");
	}

	/** The URI a shortcut holds, or null for other attachments. */
	public String getOasisShortcutURI() {
		if (!isOasisShortcut()) {
			return null;
		}
		byte[] by = att.getAttachment();
		return by == null ? null : new String(by, StandardCharsets.UTF_8).trim();
	}
}
