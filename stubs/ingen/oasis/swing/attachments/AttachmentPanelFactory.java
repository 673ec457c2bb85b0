// Stand-in for the platform class ingen.oasis.swing.attachments.AttachmentPanelFactory, written from its callers.
package ingen.oasis.swing.attachments;

/**
 * Makes attachment panels for editors.
 */
public class AttachmentPanelFactory
{
	static final AttachmentPanelFactory instance = new AttachmentPanelFactory();

	public static AttachmentPanelFactory getInstance()
	{
		return instance;
	}

	public IAttachmentPanel newPanel()
	{
		return new AttachmentPanel();
	}
}
