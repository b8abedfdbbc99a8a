package tordenex.jhkliuhelper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import tordenex.jhkliuhelper.manager.InputTableManager;
import tordenex.jhkliuhelper.manager.LiuTableManager;
import tordenex.jhkliuhelper.ui.LaunchActivity;
import tordenex.jhkliuhelper.ui.main.NewMainActivity;

/**
 * What the tests share: the app started as the launcher starts it, touches on the app keyboard,
 * and waiting for background work (JHKAsyncTask posts its results to the main looper).
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Runs the main looper, letting background threads work, until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            SystemClock.sleep(10);
            // SystemClock.sleep only moves Robolectric's clock: background threads get real time here.
            LockSupport.parkNanos(10_000_000L);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Advances the main looper's clock, running what falls due. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** LaunchActivity, then the main screen it starts, with its tables loaded. */
    public static NewMainActivity startMain() {
        // The record database is one static object: a screen left from an earlier test closes it.
        if (NewMainActivity.mSQLManager != null) NewMainActivity.mSQLManager.close();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = shadowOf(launch).getNextStartedActivity();
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class, next).setup().get();
        waitUntil(() -> InputTableManager.getInitTableFlag() && LiuTableManager.getInitLiuTableFlag());
        return main;
    }

    /** A finger down and up on the view. */
    public static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The app keyboard's key with this label. */
    public static TextView key(NewMainActivity main, String label) {
        ViewGroup keyboard = main.findViewById(R.id.new_include_viewpager_main_search);
        for (int i = 0; i < keyboard.getChildCount(); i++) {
            View child = keyboard.getChildAt(i);
            if (child.getTag() != null && label.equals(((TextView) child).getText().toString())) return (TextView) child;
        }
        throw new AssertionError("no key " + label);
    }

    /**
     * Robolectric never tells the window it is visible, so it draws no frames, and the drawer's
     * slide, stepped by computeScroll while drawing, would never end: this steps it as frames would.
     */
    public static void slide(DrawerLayout drawer) {
        for (int i = 0; i < 30; i++) {
            idleFor(20);
            drawer.computeScroll();
        }
    }

    /** Opens the drawer and picks the item; the drawer closes, then runs the item's method. */
    public static void pickDrawerItem(NewMainActivity main, int item) {
        DrawerLayout drawer = main.findViewById(R.id.new_main_drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        slide(drawer);
        ((NavigationView) main.findViewById(R.id.new_main_nav_view)).getMenu().performIdentifierAction(item, 0);
        slide(drawer);
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));
    }

    /** Touches the keys of each label in turn, then lets the lookup 80 ms later run. */
    public static void type(NewMainActivity main, String... labels) {
        for (String label : labels) touch(key(main, label));
        idleFor(100);
        SystemClock.sleep(50);
        idleFor(10);
    }
}
