package com.brinedex.ui;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadow.api.Shadow;

/**
 * Test-only shadows that let a real TabActivity start its intent tabs under Robolectric, whose own
 * shadows only record tab specs. Name them all in @Config(shadows = ...).
 */
public class TabShadows {

    /** The SDK-sandbox check of a local activity launch needs services Robolectric lacks. */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
            isInAndroidSdk = false)
    public static class SandboxPackageShadow {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }

    /** Every method of TabActivity runs for real. */
    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivityGroup {
    }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
        @RealObject
        TabHost real;

        // ShadowView's own 4-argument __constructor__ would skip TabHost's constructor body.
        @Implementation
        protected void __constructor__(Context c, AttributeSet a, int defStyleAttr, int defStyleRes) {
            Shadow.invokeConstructor(TabHost.class, real, ClassParameter.from(Context.class, c),
                    ClassParameter.from(AttributeSet.class, a), ClassParameter.from(int.class, defStyleAttr),
                    ClassParameter.from(int.class, defStyleRes));
        }

        @Implements(TabHost.TabSpec.class)
        public static class RealTabSpec {
        }
    }
}
