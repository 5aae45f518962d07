/*
 * Prints, rather than asserts, what a first launch shows. start() takes the path a user takes: the
 * splash, then a two-second advance of the main looper so the splash moves on, then the guide and,
 * after startBt, Home. print() walks each visible view tree: lists print their resource name and
 * one line per adapter item built by texts(), other groups recurse, and text views with text print
 * one line each.
 */
package com.telnotra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.telnotra.activity.GuideViewActivity;
import com.telnotra.activity.HomeActivity;
import com.telnotra.activity.WelcomeActivity;

import org.junit.Test;

import java.time.Duration;

/**
 * The program's start (README): the stand-in shop server, then the launcher WelcomeActivity in
 * Robolectric, followed to the screen the app lands on, whose texts and gallery items are printed.
 * Run with: mvn -B -q test -Dtest=StartApp
 */
public class StartApp extends AppTest {

	@Test
	public void start() {
		System.out.println("shop server: " + server.getBaseUrl());
		Activity screen = launch(WelcomeActivity.class, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		screen = follow(screen, GuideViewActivity.class);
		print(screen);
		screen.findViewById(R.id.startBt).performClick();
		screen = follow(screen, HomeActivity.class);
		print(screen);
	}

	private static void print(Activity a) {
		System.out.println("== " + a.getClass().getSimpleName());
		print(a.getWindow().getDecorView(), "");
	}

	private static void texts(View v, StringBuilder out) {
		// Collects the texts of visible text views in tree order, each after a space; image views
		// add [image] only when they hold a bitmap drawable and add nothing otherwise.
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		} else if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			out.append(' ').append(((TextView) v).getText());
		} else if (v instanceof android.widget.ImageView) {
			out.append(((android.widget.ImageView) v).getDrawable() instanceof android.graphics.drawable.BitmapDrawable ? " [image]" : "");
		}
	}

	private static void print(View v, String indent) {
		// An invisible or gone view hides its whole subtree, so the walk stops there.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			System.out.println(indent + v.getResources().getResourceEntryName(v.getId()) + ":");
			for (int i = 0; i < list.getCount(); i++) {
				StringBuilder item = new StringBuilder();
				// Each item is built from the adapter with no convertView, so items the list has
				// not laid out are printed too.
				texts(list.getAdapter().getView(i, null, list), item);
				System.out.println(indent + "  -" + item);
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent);
			}
		} else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(indent + ((TextView) v).getText());
		}
	}
}
