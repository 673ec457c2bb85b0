// Stand-in for the platform class istad.swing.Dropper, written from its callers.
package istad.swing;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.util.List;

/**
 * Makes components drop targets: what is dropped on them goes to process, one object at a time
 * (an object dragged inside the program, each dropped file, or dropped text).
 */
public abstract class Dropper
{
	protected final Component cmpOwner;

	public Dropper(Component cmpOwner)
	{
		this.cmpOwner = cmpOwner;
	}

	/** Handles one dropped thing. */
	public abstract void process(Object dropped) throws Exception;

	public void addDropTarget(Component cmp)
	{
		if (cmp == null || java.awt.GraphicsEnvironment.isHeadless())
			return;
		new DropTarget(cmp, DnDConstants.ACTION_COPY_OR_MOVE, new DropTargetAdapter() {
			public void drop(DropTargetDropEvent e)
			{
				dropped(e);
			}
		}, true);
	}

	void dropped(DropTargetDropEvent e)
	{
		try
		{
			Transferable t = e.getTransferable();
			if (t.isDataFlavorSupported(Dragger.OBJECT_FLAVOR))
			{
				e.acceptDrop(e.getDropAction());
				process(t.getTransferData(Dragger.OBJECT_FLAVOR));
			}
			else if (t.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
			{
				e.acceptDrop(DnDConstants.ACTION_COPY);
				for (Object o : (List<?>) t.getTransferData(DataFlavor.javaFileListFlavor))
					process(o);
			}
			else if (t.isDataFlavorSupported(DataFlavor.stringFlavor))
			{
				e.acceptDrop(DnDConstants.ACTION_COPY);
				process(t.getTransferData(DataFlavor.stringFlavor));
			}
			else
			{
				e.rejectDrop();
				return;
			}
			e.dropComplete(true);
		}
		catch (Exception ex)
		{
			e.dropComplete(false);
			Message.msg(cmpOwner, "Error processing drop", ex);
		}
	}
}
