/*
 * Lays out daily counts in a grid of weeks by seven days and turns each cell into a grey shade.
 * Counts go in through setCount or addCount, either by week and day or by a day offset. The first
 * call to getColor, getMax or getTotalCount builds the 15-shade palette and caches the maximum and
 * the total, so all counts must be in before then. Empty cells stay null and render as an empty
 * colour string.
 */
package ingen.oasis.quotes.awi.tile.backlog;

import java.util.Calendar;
import java.util.Date;

import norian.util.NString;

public class DayModel
{
		/**
		 * This is both the number of shades and the step between their RGB levels: 230, 215, and
		 * so on down to 20.
		 */
		final static int COLOR_SPREAD = 15;
	    final static int COLOR_START = 230;
		
	    Date dateStart;
	    int nWeeks;
	    Integer [][] nData;
	    String [] astrColors;
	    int nMax;
	    int nTotalCount;
	    
		public DayModel(Date dateStart, int nWeeks)
		{
		    this.dateStart = dateStart;
			this.nWeeks = nWeeks;
			// Cells start null, which keeps a day with no data distinct from a zero count.
			nData = new Integer [nWeeks] [7];
		}
		
		public int getWeeks()
		{
			return nWeeks;
		}
		
		public void setCount(int nDayOffset, int nCount)
		{
			// Offset 0 lands in week 0 at day 6, and higher offsets fill each week from day 6 back
			// to day 0; offset 9 gives week 1 and day 6 - 2 = 4. Offsets must lie from 0 to below
			// nWeeks*7.
			int nWeek = nDayOffset / 7;
			int nDay = 6 - (nDayOffset % 7);

			setCount(nWeek, nDay, nCount);
		}
		
		public void setCount(int nWeek, int nDay, int nCount)
		{
			nData[nWeek][nDay] = nCount;
		}
		
		public void addCount(int nWeek, int nDay, int nCount)
		{
			// The first add into an empty cell sets it, because adding to a null Integer would
			// throw when unboxed.
			if (nData[nWeek][nDay] == null)
			{
				nData[nWeek][nDay] = nCount;
			}
			else
			{
				nData[nWeek][nDay] += nCount;
			}
		}
		
		public void addCount(int nDayOffset, int nCount)
		{
			int nWeek = nDayOffset / 7;
			int nDay = 6 - (nDayOffset % 7);

			addCount(nWeek, nDay, nCount);			
		}
		
		public String getColor(int nWeek, int nDay)
		{
			String sColor;
			
			initColors();
			
			Integer nValue = getCount(nWeek, nDay);
			
			if (nValue == null)
			{
				sColor = "";
			}
			else
			{
				// Scales the cell against the maximum across the 15 shades; a count of 10 with a
				// max of 40 gives 3.75, which is shade 3, rgb(185,185,185). The maximum itself
				// gives 15 and is clamped to the last shade. When both count and max are 0, the
				// division yields NaN, which casts to 0 and picks the lightest shade.
				double ratio = (double)nValue / (double)nMax * astrColors.length;
				int nColor = ((int)ratio);
				
				if (nColor >= astrColors.length)
				{
					nColor = astrColors.length - 1;
				}

				sColor = astrColors[nColor];
			}
				
			return sColor;
		}
		
		public String getMonth(int nWeek)
		{
			Calendar c = Calendar.getInstance();
			c.setTime(dateStart);
			// Moves back nWeek weeks from dateStart, so higher week numbers are labelled with
			// earlier months.
			c.add(Calendar.WEEK_OF_YEAR, -nWeek);
			
			String month;
			
			switch (c.get(Calendar.MONTH))
			{
				case Calendar.JANUARY: {month = "Jan";} break;
				case Calendar.FEBRUARY: {month = "Feb";} break;
				case Calendar.MARCH: {month = "Mar";} break;
				case Calendar.APRIL: {month = "Apr";} break;
				case Calendar.MAY: {month = "May";} break;
				case Calendar.JUNE: {month = "Jun";} break;
				case Calendar.JULY: {month = "Jul";} break;
				case Calendar.AUGUST: {month = "Aug";} break;
				case Calendar.SEPTEMBER: {month = "Sep";} break;
				case Calendar.OCTOBER: {month = "Oct";} break;
				case Calendar.NOVEMBER: {month = "Nov";} break;
				case Calendar.DECEMBER: {month = "Dec";} break;
				default: {month = "???";} break;
			}
			
			return month;
		}
		
		void initColors()
		{
			// Runs only once, so counts added after this point are not reflected in nMax or
			// nTotalCount.
			if (astrColors == null)
			{
				int nCount = COLOR_SPREAD;
				astrColors = new String [nCount];
				int nStep;
				int nColor = COLOR_START;
				
				for (nStep = 0; nStep < nCount; nStep++)
				{
					astrColors[nStep] = "rgb(" + nColor + "," + nColor + "," + nColor + ")";
					
					nColor -= COLOR_SPREAD;
				}
				
				int nDay;
				int nWeek;
				Integer nValue;
				
				for (nDay = 0; nDay < 7; nDay++)
				{
					for (nWeek = nWeeks - 1; nWeek >= 0; nWeek--)
					{
						nValue = getCount(nWeek, nDay);
						
						if (nValue != null)
						{
							if (nValue > nMax)
							{
								nMax = nValue;								
							}
							
							nTotalCount += nValue;
						}
					}
				}
			}
		}
		
		public int getMax()
		{
			initColors();
			
			return nMax;
		}
		
		public int getTotalCount()
		{
			initColors();
			
			return nTotalCount;
		}
		
		public Integer getCount(int nWeek, int nDay)
		{
			return nData[nWeek][nDay];
		}
		
		public void print()
		{
			int nDay;
			int nWeek;
			String sValue;
			
			for (nDay = 0; nDay < 7; nDay++)
			{
				System.out.print(getDay1Char(nDay) + "  ");
				
				for (nWeek = nWeeks - 1; nWeek >= 0; nWeek--)
				{
					// Null cells print as the text null, right-aligned to five characters.
					sValue = NString.right("" + getCount(nWeek, nDay), 5);
					
					System.out.print(sValue);
				}
				
				System.out.println("");
			}
		}
		
		public String getDay1Char(int nDay)
		{
			String dayChar;
			
			switch (nDay)
			{
				case 0: {dayChar = "S";} break;
				case 1: {dayChar = "M";} break;
				case 2: {dayChar = "T";} break;
				case 3: {dayChar = "W";} break;
				case 4: {dayChar = "T";} break;
				case 5: {dayChar = "F";} break;
				case 6: {dayChar = "S";} break;
				default: {dayChar = "?";} break;
			}
			
			return dayChar;
		}
		
		public String getDayString(int nDay)
		{
			String dayName;
			
			switch (nDay)
			{
				case 0: {dayName = "Sunday";} break;
				case 1: {dayName = "Monday";} break;
				case 2: {dayName = "Tuseday";} break;
				case 3: {dayName = "Wednesday";} break;
				case 4: {dayName = "Thursday";} break;
				case 5: {dayName = "Friday";} break;
				case 6: {dayName = "Saturday";} break;
				default: {dayName = "?";} break;
			}
			
			return dayName;
		}
	}
