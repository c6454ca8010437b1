/*
 * On a dialog button press, fades the logo image from 30% to full opacity over 3000 ms.
 * SplashAnimationListener, attached to the same animation, moves on to MainActivity when the fade
 * ends.
 */
package com.brinedex.ui;

import android.content.DialogInterface;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

final class LogSplashListener
  implements android.content.DialogInterface.OnClickListener
{
  final LogActivity activity;

  LogSplashListener(LogActivity logactivity)
  {
    super();
    activity = logactivity;
  }

  @Override
  public final void onClick(DialogInterface dialoginterface, int i)
  {
    ImageView imageview = (ImageView)activity.findViewById(R.id.logo_bg);
    AlphaAnimation alphaanimation = new AlphaAnimation(0.3F, 1.0F);
    alphaanimation.setDuration(3000L);
    imageview.startAnimation(alphaanimation);
    alphaanimation.setAnimationListener(new SplashAnimationListener(this));
  }
}
