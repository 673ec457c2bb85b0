// Stand-in for the platform class istad.swing.Dragger, written from its callers.
package istad.swing;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;

/**
 * Makes a component a drag source: dragging it carries getSelected() to a Dropper in this
 * program; dropSuccess hears how the drop went.
 */
public abstract class Dragger
{
	/** The flavor of objects dragged inside the program. */
	public static final DataFlavor OBJECT_FLAVOR = localFlavor();

	static DataFlavor localFlavor()
	{
		try
		{
			return new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=java.lang.Object");
		}
		catch (ClassNotFoundException ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	protected final Component cmp;

	public Dragger(Component cmp)
	{
		this.cmp = cmp;
		if (cmp == null || java.awt.GraphicsEnvironment.isHeadless())
			return;
		DragSource ds = DragSource.getDefaultDragSource();
		ds.createDefaultDragGestureRecognizer(cmp, DnDConstants.ACTION_COPY_OR_MOVE, (DragGestureEvent dge) -> {
			Object o = getSelected();
			if (o == null)
				return;
			dge.startDrag(null, new ObjectTransferable(o), new DragSourceAdapter() {
				public void dragDropEnd(DragSourceDropEvent e)
				{
					if (e.getDropSuccess())
						dropSuccess(o, e.getDropAction() == DnDConstants.ACTION_MOVE);
				}
			});
		});
	}

	/** What a drag from the component carries; null for nothing. */
	public abstract Object getSelected();

	/** The dragged object was dropped (bMove: as a move rather than a copy). */
	public abstract void dropSuccess(Object o, boolean bMove);

	/** Carries one object inside the program. */
	public static class ObjectTransferable implements Transferable
	{
		final Object o;

		public ObjectTransferable(Object o)
		{
			this.o = o;
		}

		public DataFlavor[] getTransferDataFlavors()
		{
			return new DataFlavor[] { OBJECT_FLAVOR };
		}

		public boolean isDataFlavorSupported(DataFlavor flavor)
		{
			return OBJECT_FLAVOR.equals(flavor);
		}

		public Object getTransferData(DataFlavor flavor)
		{
			return o;
		}
	}
}
