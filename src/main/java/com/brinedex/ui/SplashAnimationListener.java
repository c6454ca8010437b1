/*
 * Ends the splash fade started by LogSplashListener. When the animation finishes, it starts
 * MainActivity and finishes LogActivity, so the splash leaves the back stack. Repeat and start
 * events are ignored.
 */
package com.brinedex.ui;

import android.content.Intent;
import android.view.animation.Animation;

final class SplashAnimationListener
  implements android.view.animation.Animation.AnimationListener
{
  final LogSplashListener owner;

  SplashAnimationListener(LogSplashListener logsplashlistener)
  {
    super();
    owner = logsplashlistener;
  }

  @Override
  public final void onAnimationEnd(Animation animation)
  {
    owner.activity.startActivity(new Intent(owner.activity, MainActivity.class));
    owner.activity.finish();
  }

  @Override
  public final void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public final void onAnimationStart(Animation animation)
  {
  }
}
