package com.ralmevia.sdalarm;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPaint;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test-only shadows (robolectric.properties) that let Android's real TabHost, TabActivity and
 * ActivityGroup code run in place of Robolectric's fakes, so each tab starts its activity and
 * that activity sees its parent; and a Paint that keeps its fake bold flag, which Robolectric's
 * own drops.
 */
public class AppShadows {
    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    @Implements(Activity.class)
    public static class ChildActivity extends ShadowActivity {
        @RealObject
        private Activity activity;

        @Implementation
        protected Activity getParent() {
            return ReflectionHelpers.getField(activity, "mParent");
        }
    }

    @Implements(ActivityGroup.class)
    public static class Group extends ChildActivity {
    }

    @Implements(TabActivity.class)
    public static class Tabs extends Group {
    }

    @Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
    public static class NoSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }

    @Implements(Paint.class)
    public static class BoldPaint extends ShadowPaint {
        private boolean fakeBold;

        @Implementation
        protected void setFakeBoldText(boolean fakeBoldText) {
            fakeBold = fakeBoldText;
        }

        @Implementation
        protected boolean isFakeBoldText() {
            return fakeBold;
        }
    }
}
