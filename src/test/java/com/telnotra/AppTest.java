package com.telnotra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.telnotra.activity.LoginActivity;
import com.telnotra.stubserver.ShopServer;
import com.telnotra.util.GlobalConstant;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** Base of the screen tests: the stand-in shop server on a free port, and helpers to drive screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Started once and reused by later tests. reset() restores its data before each test.
	 */
	protected static ShopServer server;

	@Before
	public void startServer() {
		if (server == null) {
			// Port 0 lets the system pick a free port. The app's base URLs point at it before any
			// screen builds a request.
			server = ShopServer.start(0);
			String base = "http://127.0.0.1:" + server.getPort() + "/";
			GlobalConstant.URl_BASEURL = base;
			GlobalConstant.IMAGE_BASEURL = base + "images/goods/";
			GlobalConstant.IMAGE_BASEURL_1 = base + "images/moblie_ad/";
		}
		server.reset();
		// Runs for every test, so each AsyncTask started through execute() is counted.
		countTasks();
	}

	/** Request tasks still to finish: AsyncTask's serial executor, counted. */
	private static final AtomicInteger pending = new AtomicInteger();

	private static void countTasks() {
		AsyncTask.setDefaultExecutor(task -> {
			pending.incrementAndGet();
			AsyncTask.SERIAL_EXECUTOR.execute(() -> {
				try {
					task.run();
				} finally {
					// In finally, so a throwing task still lowers the count and settle does not
					// wait for it.
					pending.decrementAndGet();
				}
			});
		});
	}

	/** Waits until the request tasks are done and the main looper has run what they posted. */
	protected static void settle() {
		// Two quiet passes in a row are required, because a finished task may post work that
		// starts another. Capped at 1000 x 10 ms.
		for (int quiet = 0, i = 0; quiet < 2 && i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			quiet = pending.get() > 0 || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet + 1;
			sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits (up to 10 s) for a condition that a background thread brings about. */
	protected static void waitFor(BooleanSupplier done) {
		// At most 500 x 20 ms = 10 s. Returns even if done never holds.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Starts a screen the way Android does (create, start, resume) and lets its requests finish. */
	protected static <T extends Activity> T launch(Class<T> c, Intent intent) {
		// setup() runs create, start and resume and makes the view visible.
		T a = Robolectric.buildActivity(c, intent).setup().get();
		settle();
		return a;
	}

	/** Opens the screen that the given one started last, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !next.getComponent().getClassName().equals(expected.getName())) {
			// Fails the test when nothing, or another screen, was started.
			throw new AssertionError("expected " + expected.getSimpleName() + " but got " + next);
		}
		return launch(expected, next);
	}

	/** Logs in through the login screen (seed customers: tom/123456, vip/123456). */
	protected static LoginActivity login(String user, String password) {
		LoginActivity a = launch(LoginActivity.class, null);
		type(a, R.id.usernameEt, user);
		type(a, R.id.passwordEt, password);
		click(a, R.id.loginBt);
		return a;
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
		settle();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		// Only the latest toast, so an older one is returned if the action showed none.
		return ShadowToast.getTextOfLatestToast();
	}
}
