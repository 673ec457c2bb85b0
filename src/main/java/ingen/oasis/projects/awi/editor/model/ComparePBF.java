/*
 * Orders bid follow-ups by distributor name with NString.compare; a null entry compares as an
 * empty name.
 */
package ingen.oasis.projects.awi.editor.model;

import istad.chs.projects.CHSC_PROJECTBIDFOLLOWUP;

import java.util.Comparator;

import norian.util.NString;

class ComparePBF implements Comparator<CHSC_PROJECTBIDFOLLOWUP>
{

	public int compare(CHSC_PROJECTBIDFOLLOWUP t1, CHSC_PROJECTBIDFOLLOWUP t2)
	{
		String str1 = t1==null?"":t1.getDistributorName();
		String str2 = t2==null?"":t2.getDistributorName();
		return NString.compare(str1, str2);
	}
}
