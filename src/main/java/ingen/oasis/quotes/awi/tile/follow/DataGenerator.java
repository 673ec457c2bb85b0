/*
 * Produces each snapshot of a quote follow-up tile as a batch metric: setValues must supply the
 * context and the metric, and setPreviousSnapShot may supply the last snapshot, before
 * setSnapshotResultData runs. On a day that matches the tile's frequency, the previous snapshot's
 * data set is merged with the active quotes and passed through at most one evaluator. The result
 * is written as XML into the new snapshot, and notification emails go out when any quote needs
 * follow-up.
 */
package ingen.oasis.quotes.awi.tile.follow;

import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.METRIC_SNAPSHOT;
import ingen.oasis.core.session.FeatureLicenseKeys;
import ingen.oasis.interapp.metric.IMetric2;
import ingen.oasis.quotes.awi.tile.follow.email.SendCustomerDailyEmail;
import ingen.oasis.quotes.awi.tile.follow.email.SendDailyEmail;
import ingen.oasis.quotes.awi.tile.follow.evaluate.BiMonthly;
import ingen.oasis.quotes.awi.tile.follow.evaluate.BiWeekly;
import ingen.oasis.quotes.awi.tile.follow.evaluate.ExpiringQuotes;
import ingen.oasis.quotes.awi.tile.follow.evaluate.LastWeek;
import ingen.oasis.quotes.awi.tile.follow.evaluate.Monthly;
import ingen.oasis.quotes.awi.tile.follow.evaluate.Weekly;
import ingen.oasis.quotes.awi.tile.follow.quotes.ActiveQuoteSource;
import ingen.oasis.quotes.awi.tile.follow.results.DataSet;

import istad.chs.UserContext;

import java.util.Calendar;

import norian.xml.doc.DocReader;
import norian.xml.doc.DocWriter;
import norian.xml.doc.IXMLNode;

public class DataGenerator implements IMetric2
  {
  protected UserContext context;
  protected METRIC metric;
  /**
   * Stays null until setPreviousSnapShot is called; the data set then starts empty.
   */
  protected METRIC_SNAPSHOT previousSnapShot;
  @Override
  public void setValues(UserContext context, METRIC metric) throws Exception 
    {
    this.context = context;
    this.metric = metric;
    }
  /**
   * The day is taken from the database clock, not the JVM clock.
   */
  boolean shouldRunToday(Parameters parms)
    {
    boolean runToday;
    Calendar cal = Calendar.getInstance();
    cal.setTime(context.getDBTime());
    int nDay = cal.get(Calendar.DAY_OF_WEEK);
    // Daily or unset frequency runs every day; otherwise only the checked weekdays run. For
    // example, with only Tuesday checked and a database date on a Wednesday, the result is false.
    if((!parms.isDailyFrequency() && !parms.isFrequencyUnset()) == false)
      {
      runToday = true;
      }
    else if( (parms.isSundayFrequency() && nDay == Calendar.SUNDAY) == true )
      {
      runToday = true;
      }
    else if( ( parms.isSaturdayFrequency() && nDay == Calendar.SATURDAY) == true )
      {
      runToday = true;
      }
    else if( ( parms.isMondayFrequency() && nDay == Calendar.MONDAY) == true )
      {
      runToday = true;
      }
    else if( (parms.isTuesdayFrequency() && nDay == Calendar.TUESDAY) == true )
      {
      runToday = true;
      }
    else if( (parms.isWednesdayFrequency() && nDay == Calendar.WEDNESDAY) == true)
      {
      runToday = true;
      }
    else if( (parms.isThursdayFrequency() && nDay == Calendar.THURSDAY) == true )
      {
      runToday = true;
      }
    else if( (parms.isFridayFrequency() && nDay == Calendar.FRIDAY) == true )
      {
      runToday = true;
      }
    else
      {
      runToday = false;
      }
    return(runToday);
    }
  @Override
  public void setSnapshotResultData(METRIC_SNAPSHOT snap) throws Exception 
    {
    // Parameters are built from the metric on each call, so setValues must run first.
    Parameters parms = new Parameters(context, metric);
    if (shouldRunToday(parms) == true)
      {
      TileState state = new TileState();
      DataSet set = null;
      
      // Starting from the previous snapshot's data keeps each quote's earlier state when the
      // active quotes are merged in.
      if (previousSnapShot != null)
        {
        String strXML = previousSnapShot.getRawData(context);
        IXMLNode nRoot = DocReader.getInstance().parse(strXML,true);
        set = new DataSet(nRoot);
        }
      else
        {
        set = new DataSet();
        }
      
      ActiveQuoteSource source = new ActiveQuoteSource(context, state, parms);
      set.mergeSource(context, source);
      // Only the first enabled option in this order is applied; when none is set, the merged data
      // is saved without evaluation.
      if (parms.isExpiringQuotes() == true)
        {
        new ExpiringQuotes(7).evaluate(context, set);
        }
      else if (parms.isQuotesLastWeek() == true)
        {
        new LastWeek().evaluate(context, set);
        }
      else if (parms.isWeeklyQuoteFollowup() == true)
        {
        new Weekly().evaluate(context, set);
        }
      else if (parms.isBiWeeklyQuoteFollowup() == true)
        {
        new BiWeekly().evaluate(context, set);
        }
      else if (parms.isMonthlyQuoteFollowup() == true)
        {
        new Monthly().evaluate(context, set);
        }
      else if (parms.isBiMonthlyQuoteFollowup() == true)
        {
        new BiMonthly().evaluate(context, set);
        }
      IXMLNode n = set.getXML();
      String strXML = DocWriter.getInstance().getString(n);
      snap.setRawData(strXML);
      // Mail goes out only when sending is enabled and at least one quote has a notification.
      if( (parms.isSendEmail() && set.getQuoteCountWithNotification() > 0) == true)
        {
        //Send the email.
        SendDailyEmail email = new SendDailyEmail(metric, set);
        email.sendEmail(context);
        // Customer mail is nested inside the daily-mail branch, so it is never sent without the
        // daily email; it also needs the feature key and the customer-mail setting.
        if( (FeatureLicenseKeys.getInstance().haveFeatureKey("CWP ADVANCED=GRANTED") && parms.isSendCustomerEmail()) == true )
          {
          //Now send it to the customers.
          SendCustomerDailyEmail emailCustomer = new SendCustomerDailyEmail(metric, set);
          emailCustomer.sendEmail(context);
          }
        }
      }
    }
  @Override
  public void setPreviousSnapShot(METRIC_SNAPSHOT snapshot) 
    {
    previousSnapShot = snapshot;
    }
  }
