/*
 * Walks the app's screens breadth-first: a queue holds the intents still to open, and each screen
 * opened from it is printed by the recursive print, which also collects its visible buttons. After
 * the clicks, the intents they started are split into in-app screens appended to the queue and
 * outside intents that are only printed. The loop ends when the queue is empty. A screen opens
 * once for each intent naming it, because nothing records screens already seen.
 */
package com.telriro.mnsj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start under Robolectric: mvn -q test -Dtest=Start [-Dactivity=CLASS] [-Donlineconfig=FILE].
 * Starts the launcher activity as Android would, then each of the app's own activities that it
 * starts, in order. Prints each screen's shown views, presses its buttons and prints each intent
 * that leaves the app.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String name = System.getProperty("activity");
		// Without -Dactivity, the package manager's launcher intent is used, as a tap on the app
		// icon would; with it, the named class starts from an otherwise empty intent.
		Intent first = name == null
				? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
				: new Intent().setClassName(context, name);
		ArrayDeque<Intent> screens = new ArrayDeque<>();
		screens.add(first);
		while (!screens.isEmpty()) {
			Intent intent = screens.poll();
			// Only intents with a component ever enter the queue, so getComponent is not null
			// here.
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// setup runs create, start, post-create, resume and visible, so the views exist and
			// are shown before printing.
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			System.out.println("== " + type.getName());
			List<Button> buttons = new ArrayList<>();
			print(activity.findViewById(android.R.id.content), "", buttons);
			// Clicks come only after the whole tree is printed, so a click that changes views
			// cannot alter what was printed.
			for (Button button : buttons) {
				button.performClick();
			}
			// the shadow hands out the newest first
			ArrayDeque<Intent> startedInOrder = new ArrayDeque<>();
			// Pushing onto the front reverses the shadow's order: clicks that started A then B are
			// handed out as B, A, and the pushes leave A, B.
			for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
				startedInOrder.push(started);
			}
			for (Intent started : startedInOrder) {
				// An intent with no component, such as the ACTION_VIEW links, or one naming
				// another package, is printed as action and data and not opened.
				if (started.getComponent() != null && context.getPackageName().equals(started.getComponent().getPackageName())) {
					screens.add(started);
				} else {
					System.out.println("-> " + started.getAction() + " " + started.getData());
				}
			}
		}
	}

	private static void print(View view, String indent, List<Button> buttons) {
		// isShown also checks every ancestor, so a hidden subtree is skipped whole, including its
		// buttons.
		if (!view.isShown()) {
			return;
		}
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		if (view.getId() != View.NO_ID) {
			line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
		}
		// Button extends TextView, so buttons print their label as well.
		if (view instanceof TextView) {
			line.append(" \"").append(((TextView) view).getText()).append('"');
		}
		if (view.isSelected()) {
			line.append(" [selected]");
		}
		System.out.println(line);
		if (view instanceof Button) {
			buttons.add((Button) view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ", buttons);
			}
		}
	}
}
