// Stand-in for the platform interface ingen.oasis.core.awi.event.ActionListener, written from its callers.
package ingen.oasis.core.awi.event;

/**
 * Gets the page's commands. The host calls actionPerformed(null) when the page is built, and
 * with an event for each posted command.
 */
public interface ActionListener
{
	void actionPerformed(ActionEvent e);
}
