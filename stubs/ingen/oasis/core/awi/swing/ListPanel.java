// Stand-in for the platform interface ingen.oasis.core.awi.swing.ListPanel, written from its callers.
package ingen.oasis.core.awi.swing;

import istad.chs.Frame;

/** The desktop window a list panel is shown in. */
public interface ListPanel
{
	Frame getDefaultFrame();
}
