// Stand-in for the platform class ingen.oasis.swing.attachments.old.AttachmentPanel_FileDrop, written from its callers.
package ingen.oasis.swing.attachments.old;

import ingen.oasis.swing.attachments.IAttachment;

import java.awt.Component;

/**
 * Checks an attachment before it is stored: it needs a file name and contents, within the size
 * limit (25 MB).
 */
public class AttachmentPanel_FileDrop
{
	public static final int MAX_BYTES = 25 * 1024 * 1024;

	public static void validate(Component cmp, IAttachment att) throws Exception
	{
		if (att == null)
			throw new IllegalArgumentException("No attachment.");
		if (att.getFileName() == null || att.getFileName().trim().length() == 0)
			throw new IllegalArgumentException("The attachment has no file name.");
		byte[] by = att.getAttachment();
		if (by == null || by.length == 0)
			throw new IllegalArgumentException("The attachment '" + att.getFileName() + "' is empty.");
		if (by.length > MAX_BYTES)
			throw new IllegalArgumentException("The attachment '" + att.getFileName() + "' is larger than " + (MAX_BYTES / 1024 / 1024) + " MB.");
	}
}
