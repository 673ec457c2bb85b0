/*
 * Registers the Projects application with the core by giving its internal and display names, an
 * icon looked up by size, an access check against the user context, and a new ProjectListPanel on
 * every getPanel call.
 */
package ingen.oasis.projects2;

import ingen.oasis.core.IApplication;
import ingen.oasis.images.Icon;

import istad.chs.Panel;
import istad.chs.UserContext;

import javax.swing.ImageIcon;

public class Projects_Application implements IApplication
{
  public Projects_Application()
  {
  }

  public String toString()
  {
    return getDisplayName();
  }

  public String getName()
  {
    return "Projects2";
  }

  public String getDisplayName()
  {
    return "Projects";
  }

  public boolean isBold()
  {
    return false;
  }

  public boolean hasSecurity(UserContext context)
  {
    return context.hasAccess(256, -1);
  }

  public ImageIcon getIcon(int nSize)
  {
    return ingen.oasis.images.Icon.getIcon(nSize, "o5a:ProjectsApp");
  }

  public Panel getPanel()
  {
    return new ProjectListPanel();
  }
}
