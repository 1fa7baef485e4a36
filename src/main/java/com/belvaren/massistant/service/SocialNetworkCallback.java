/*
 * Login callback for the social network service whose constructor and both handlers do nothing.
 */
package com.belvaren.massistant.service;

import com.belvaren.massistant.service.social.LoginCallback2;

final class SocialNetworkCallback
  implements LoginCallback2
{
  SocialNetworkCallback(SocialNetworkService paramSocialNetworkService)
  {
  }

  @Override
  public final void onLoginFailure()
  {
  }

  @Override
  public final void onLoginSuccess()
  {
  }
}
