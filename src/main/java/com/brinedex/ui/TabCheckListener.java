/*
 * Switches MainActivity's tabHost to the tab that matches the checked button of the bottom radio
 * group, selecting tabs by tag.
 */
package com.brinedex.ui;

import android.widget.RadioGroup;

final class TabCheckListener
  implements android.widget.RadioGroup.OnCheckedChangeListener
{
  final MainActivity activity;

  TabCheckListener(MainActivity mainactivity)
  {
    super();
    activity = mainactivity;
  }

  /**
   * Any other checked id leaves the current tab unchanged. The tag strings must equal the ones the
   * tabs were registered under.
   */
  @Override
  public final void onCheckedChanged(RadioGroup radiogroup, int i)
  {
    // Each radio button selects the tab of the same name.
    if (i == R.id.radio_home)
      activity.tabHost.setCurrentTabByTag("TabHome");
    else if (i == R.id.radio_share)
      activity.tabHost.setCurrentTabByTag("TabShare");
    else if (i == R.id.radio_msg)
      activity.tabHost.setCurrentTabByTag("TabMsg");
    else if (i == R.id.radio_more)
      activity.tabHost.setCurrentTabByTag("TabMore");
  }
}
