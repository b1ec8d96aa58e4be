/*
 * Walks the app's screens in order under Robolectric and prints the visible text of each. Each
 * step clicks a control, and next() builds whatever activity that click started from its recorded
 * intent. show() lets pending main-thread work run before dumping text. Clicks on home are read
 * back one at a time, so each next(home) returns the screen opened by the click just before it.
 */
package com.android.law.agent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.law.agent.views.other.activity.WelcomeActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * Starts the app under Robolectric against the backend stand-in (stubs/server) and prints what each
 * screen shows: the guide, the splash, login with the stand-in's agent, the agent home, the bank cards
 * and the user center. Not a test; run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Activity welcome = show(Robolectric.buildActivity(WelcomeActivity_.class).setup().get());
        welcome.findViewById(R.id.button_item_firstpager).performClick();
        welcome.findViewById(R.id.button_item_lastpager).performClick();
        Activity splash = show(next(welcome));
        // Advances the main looper's clock by two seconds, so messages delayed while the splash
        // runs are delivered before its started intent is read.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        Activity login = show(next(splash));
        ((EditText) login.findViewById(R.id.editText_phone)).setText(System.getProperty("agent.phone", "13800138000"));
        ((EditText) login.findViewById(R.id.editText_pwd)).setText(System.getProperty("agent.password", "agent123"));
        // The phone and password typed above can be replaced through the agent.phone and
        // agent.password system properties. settle then gives the login reply time to arrive
        // before the home screen is read.
        login.findViewById(R.id.textView_sure).performClick();
        settle();
        Activity home = show(next(login));
        home.findViewById(R.id.layout_bank).performClick();
        show(next(home));
        home.findViewById(R.id.layout_userinfo).performClick();
        show(next(home));
    }

    private static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Loads the component's class by name and checks it is an Activity, then builds it with
        // the same intent so the intent's extras reach it.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Activity show(Activity activity) throws InterruptedException {
        settle();
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        System.out.println("== " + activity.getClass().getSimpleName() + ":" + text);
        return activity;
    }

    private static void collect(View view, StringBuilder text) {
        // A hidden view hides its whole subtree, so its children are skipped even when they are
        // marked visible themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Lets the replies of the stand-in land on the main thread. */
    private static void settle() throws InterruptedException {
        // Thirty rounds of idling, each followed by a 50 ms sleep, give replies from network
        // threads about 1.5 seconds to be posted and handled.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
