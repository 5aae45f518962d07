/*
 * Checks the start sequence and Home. splash() launches WelcomeActivity and advances the main
 * looper two seconds. The first test goes on to the guide and Home, checks the three galleries and
 * that the banner picture becomes the server's 160-pixel-wide bitmap, and then expects a second
 * splash to go straight to Home, so the first run must be remembered between the two. The other
 * tests check that each bottom tab starts its screen and that pausing and resuming Home leaves
 * exactly one banner rotation thread.
 */
package com.telnotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ImageView;

import com.telnotra.activity.BarcodeRecordActivity;
import com.telnotra.activity.CarActivity;
import com.telnotra.activity.CatagoryActivity;
import com.telnotra.activity.GuideViewActivity;
import com.telnotra.activity.HomeActivity;
import com.telnotra.activity.LoginActivity;
import com.telnotra.activity.MoreActivity;
import com.telnotra.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The app's start: splash, the first-run guide once, and the home page with its tabs. */
public class StartTest extends AppTest {

	private static Activity splash() {
		Activity a = launch(WelcomeActivity.class, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return a;
	}

	@Test
	public void firstStartShowsTheGuideOnceThenHomeFilledFromTheServer() {
		Activity guide = follow(splash(), GuideViewActivity.class);
		click(guide, R.id.startBt);
		HomeActivity home = follow(guide, HomeActivity.class);
		Gallery band = (Gallery) home.findViewById(R.id.bandGa);
		Gallery recommend = (Gallery) home.findViewById(R.id.recommendGa);
		// The banner, recommended and category item counts come from the shop data the server
		// returns.
		assertEquals(3, band.getCount());
		assertEquals(4, recommend.getCount());
		assertEquals(5, ((Gallery) home.findViewById(R.id.cataGa)).getCount());
		// the banner's image comes from the server (160x60), replacing the placeholder
		ImageView ad = (ImageView) band.getSelectedView().findViewById(R.id.advertiseIv);
		// The picture arrives after the galleries are filled, so the test waits until its width is
		// 160 before asserting it.
		waitFor(() -> ((BitmapDrawable) ad.getDrawable()).getBitmap().getWidth() == 160);
		assertEquals(160, ((BitmapDrawable) ad.getDrawable()).getBitmap().getWidth());
		// the second start goes from the splash straight to Home
		follow(splash(), HomeActivity.class);
	}

	@Test
	public void homeTabsOpenTheirScreens() {
		HomeActivity home = launch(HomeActivity.class, null);
		// Each pair holds a tab's view id and the screen class its click must start; for a guest,
		// the account tab starts LoginActivity.
		Object[][] tabs = { { R.id.categroyTl, CatagoryActivity.class }, { R.id.accountTl, LoginActivity.class },
				{ R.id.cartFl, CarActivity.class }, { R.id.scanTl, BarcodeRecordActivity.class },
				{ R.id.moreTl, MoreActivity.class } };
		for (Object[] tab : tabs) {
			home.findViewById((Integer) tab[0]).performClick();
			// getNextStartedActivity removes the intent it returns, so each tab's check sees only
			// the start caused by its own click.
			assertEquals(((Class<?>) tab[1]).getName(),
					shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		assertTrue(home.findViewById(R.id.search_barcode_btn).isShown());
	}

	/** Banner rotation threads of Home screens now alive. */
	private static long rotations() {
		// Counts live threads with any stack frame in a nested or anonymous class of HomeActivity
		// (a class name starting with HomeActivity$), which is how rotation threads are
		// recognised.
		return Thread.getAllStackTraces().values().stream().filter(st -> java.util.Arrays.stream(st)
				.anyMatch(f -> f.getClassName().startsWith(HomeActivity.class.getName() + "$"))).count();
	}

	@Test
	public void homeBannerKeepsOneRotationThreadWhenResumedSoonAfterAPause() {
		// Threads left over from earlier tests are counted first, so only the new screen's threads
		// are compared.
		long others = rotations();
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		home.pause().resume();
		// After a quick pause and resume, exactly one more such thread must remain, not two.
		waitFor(() -> rotations() == others + 1);
		assertEquals(others + 1, rotations());
		home.pause();
	}
}
