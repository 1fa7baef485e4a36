/*
 * API result listener for the statistics service. When a request succeeds, it clears the stored
 * referrer through RefererReciever. When a request fails, it does nothing, so the stored referrer
 * is kept.
 */
package com.belvaren.massistant.service;

import com.belvaren.massistant.api.ApiException2;
import com.belvaren.massistant.api.ApiRequest;
import com.belvaren.massistant.api.ApiResponse2;
import com.belvaren.massistant.api.ResultListener;
import com.belvaren.tools.RefererReciever;

final class ReferrerListener
  implements ResultListener
{
  private StatisticsService statisticsService;

  ReferrerListener(StatisticsService s) 
  {
    this.statisticsService = s;
  }

  @Override
  public final void onError(ApiRequest req, ApiException2 exc) {
	}

  @Override
  public final void onResult(ApiRequest req, ApiResponse2 resp) 
  {
    RefererReciever.clearSreferrer(this.statisticsService.context);
  }
}
