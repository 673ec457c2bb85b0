/*
 * Single-method contract for a step that evaluates a quote DataSet under a user context.
 */
package ingen.oasis.quotes.awi.tile.follow;

import ingen.oasis.quotes.awi.tile.follow.results.DataSet;

import istad.chs.UserContext;

public interface IEvaluate
  {
  void evaluate(UserContext context, DataSet set) throws Exception;
  }
