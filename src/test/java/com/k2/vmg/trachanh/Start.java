package com.k2.vmg.trachanh;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.k2.vmg.trachanh.net.ConnectionWatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import k2.bem.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/**
 * The start: the client from Splash, launched the way Android launches it, against the stand-in
 * server (stubs/standin) run in this process. Each step of -Dsteps (separated by ';') is user
 * input: "type ID TEXT", "click ID", "click ID N" (row or child N of the list or group ID), "back", "wait MS",
 * "drag ID TO" (a finger put down on the view ID, or ID N, moved to the view TO, or TO N, or to the screen point X Y,
 * and lifted there), "camera FILE" (the camera app answers the app's last request for a picture with the image
 * FILE), "relaunch" (the app's process ends and the user opens the app again); an ID
 * is an R.id name, the number that code gives a view, or else a view's text or tag; the showing
 * dialogs and popups are looked in first. After each step it prints the
 * screen and its visible texts (id:text), what left the app (the intents to other apps and the
 * SMS sent), and writes target/start/N-Screen.png.
 * Run: mvn -q test -Dtest=Start -Dsteps="type edt_username demo; type edt_password demo123; click btn_login"
 * Tests use it as a rule: launch(), step(...), until(...).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class Start extends ExternalResource {

	public StandInServer server;
	/** The started activities, the top one last. */
	public final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	/** Intents that leave the app (browser, phone, camera...). */
	public final List<Intent> outside = new ArrayList<Intent>();
	/** The request code and the caller of each activity or outside intent started for a result. */
	final Map<Object, Object[]> callers = new HashMap<Object, Object[]>();
	/**
	 * Activities paused and stopped under a newer one; each is restarted once it is on top again.
	 */
	final List<ActivityController<?>> stopped = new ArrayList<ActivityController<?>>();
	/**
	 * R.id numbers to their names, filled at launch.
	 */
	final Map<Integer, String> names = new HashMap<Integer, String>();
	public boolean print = true, shots = true;
	/** How long the app runs after each step, in ms. */
	public int settle = 1000;
	/**
	 * shot numbers the screenshots; left counts the outside intents already printed.
	 */
	int shot, left;
	/**
	 * The toast and SMS last reported, so that each is reported once.
	 */
	Object lastToast, lastSms, lastParts;

	@Test
	public void run() throws Exception {
		launch();
		// Steps are split on ';' and blank ones skipped.
		for (String s : System.getProperty("steps", "").split(";")) {
			if (!s.trim().isEmpty()) {
				step(s.trim());
			}
		}
	}

	/** Only the start's frames run the views' animations, as on a phone: Robolectric's own runner ends them where no frame sees it, and removed views stay drawn. */
	@Before
	@Override
	public void before() {
		ShadowView.setUseRealViewAnimations(true);
	}

	@After
	@Override
	public void after() {
		// Set back off after each test, as before() turns it on.
		ShadowView.setUseRealViewAnimations(false);
		// The app's screens and connection end before the server stops.
		end();
		if (server != null) {
			server.stop();
		}
		try {
			stopWatchers();
		} catch (InterruptedException e) {
		}
	}

	/** Stops the connection watchers of this run and earlier ones in this JVM, which would connect the next session too. */
	static void stopWatchers() throws InterruptedException {
		// Every thread of the JVM is looked at, so watchers left by earlier tests are stopped too.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof ConnectionWatcher) {
				((ConnectionWatcher) t).stopWatcher();
				// The interrupt wakes a sleeping watcher; each is waited for at most 3 s.
				t.interrupt();
				t.join(3000);
			}
		}
	}

	/** Ends the app's process: its screens close and its connection drops. */
	void end() {
		// Closed from the top down, so each caller is still on the stack when its result is handed
		// back.
		while (!stack.isEmpty()) {
			close(stack.get(stack.size() - 1));
		}
		BemContext.instance.session.disConnect();
	}

	/** Starts the server, points the client's addresses at it and launches Splash on a phone. */
	public void launch() throws Exception {
		server = new StandInServer(0, 0);
		BemConfig.URL_SERVER = server.configUrl();
		BemConfig.URL_NOTIFICATION = server.base() + "/notification?os=ANDROID&vs=3.6.0&token=";
		BemConfig.LINK_SEND_REQUEST = server.base() + "/fb?";
		BemConfig.HOST = "127.0.0.1";
		BemConfig.PORT = server.tcpPort();
		SharePreferenceManager.setDefaults(Splash.LINK_DOWNLOAD_AVATAR, server.base() + "/avatar/%d-%d-%s", RuntimeEnvironment.getApplication());
		SharePreferenceManager.setDefaults(Splash.URL_RESET_FB, server.base() + "/resetfb", RuntimeEnvironment.getApplication());
		// With telephony on the app sees a phone that can send SMS.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		for (Field f : R.id.class.getFields()) {
			names.put(f.getInt(null), f.getName());
		}
		open();
		show("start");
	}

	/** Launches Splash as the launcher does, in a new process of the app: the server and the phone's preferences stay. */
	void open() throws Exception {
		// Old watchers stop before the new context exists, so none connects the new session.
		stopWatchers();
		// A fresh BemContext stands for the new process: nothing of the last one's state is kept.
		BemContext.instance = ReflectionHelpers.callConstructor(BemContext.class);
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		main.setClassName(RuntimeEnvironment.getApplication(), Splash.class.getName());
		stack.add(Robolectric.buildActivity(Splash.class, main).setup());
		// Splash gets at most 300 × 50 ms, about 15 s, to hand over to the next screen.
		for (int i = 0; i < 300 && top() instanceof Splash; i++) {
			run(50);
		}
	}

	/** Does one step of user input, lets the app run a while, and shows the screen. */
	public void step(String step) throws Exception {
		// At most three parts, so typed text keeps its spaces: "type txt a b" types "a b"; rest is
		// all after the verb.
		String[] w = step.split(" ", 3);
		String rest = step.substring(w[0].length()).trim();
		if (w[0].equals("type")) {
			((TextView) view(w[1])).setText(w.length > 2 ? w[2] : "");
		} else if (w[0].equals("click") && rest.matches("\\S+ \\d+") && view(w[1]) instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view(w[1]);
			int n = Integer.parseInt(w[2]);
			// The row's child index is its position less the first visible one, e.g. position 5
			// with 3 first visible is child 2; an off-screen row is null.
			View row = list.getChildAt(n - list.getFirstVisiblePosition());
			// A row with its own listener takes the click, else the list's item click does, even
			// without a row.
			if (row != null && row.hasOnClickListeners()) {
				row.performClick();
			} else {
				list.performItemClick(row, n, list.getItemIdAtPosition(n));
			}
		} else if (w[0].equals("click")) {
			// Only "ID N" picks child N; otherwise the whole rest is the id, so texts with spaces
			// such as "Đồng ý" work.
			View v = rest.matches("\\S+ \\d+") ? ((ViewGroup) view(w[1])).getChildAt(Integer.parseInt(w[2])) : view(rest);
			for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
				// a tap reaches the nearest view that listens for it
				if (p.hasOnClickListeners()) {
					v = p;
					break;
				}
			}
			v.performClick();
		} else if (w[0].equals("back")) {
			// Back goes to the topmost window, a dialog before its activity.
			List<View> roots = roots();
			View r = roots.get(roots.size() - 1);
			r.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			r.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else if (w[0].equals("wait")) {
			run(Integer.parseInt(w[1]));
		} else if (w[0].equals("drag")) {
			// FROM is "ID" or "ID N", TO is "ID", "ID N" or "X Y"
			String[] t = rest.split(" ");
			// How many words FROM takes: "a 0 b 4" and "a 0 b" mean child 0 of a, while "a b 3" is
			// child 3 of b and "a 10 20" the screen point 10, 20.
			int to = t.length == 4 || t.length == 3 && t[1].matches("\\d+") && !t[2].matches("\\d+") ? 2 : 1;
			View from = view(t[0]);
			if (to == 2) {
				from = ((ViewGroup) from).getChildAt(Integer.parseInt(t[1]));
			}
			float[] at = centre(from);
			// Two numbers after FROM are a screen point, not a view.
			if (t.length - to == 2 && t[to].matches("\\d+") && t[to + 1].matches("\\d+")) {
				drag(from, at, new float[] { Integer.parseInt(t[to]), Integer.parseInt(t[to + 1]) });
			} else {
				View target = view(t[to]);
				drag(from, at, centre(t.length - to == 2 ? ((ViewGroup) target).getChildAt(Integer.parseInt(t[to + 1])) : target));
			}
		} else if (w[0].equals("camera")) {
			byte[] image = Files.readAllBytes(Paths.get(rest));
			Bitmap picture = BitmapFactory.decodeByteArray(image, 0, image.length);
			// The newest picture request is answered first, and only one.
			for (int i = outside.size() - 1; i >= 0 && picture != null; i--) {
				// Only requests made for a result have a caller to answer.
				if (MediaStore.ACTION_IMAGE_CAPTURE.equals(outside.get(i).getAction()) && callers.containsKey(outside.get(i))) {
					// The picture goes back as a Bitmap in the "data" extra, as
					// ACTION_IMAGE_CAPTURE returns its thumbnail.
					result(callers.remove(outside.get(i)), Activity.RESULT_OK, new Intent().putExtra("data", picture));
					picture = null;
				}
			}
			if (picture != null) {
				throw new IllegalStateException("no picture asked for, or no image in " + rest);
			}
		} else if (w[0].equals("relaunch")) {
			// The server and the preferences stay across the new process.
			end();
			open();
		} else {
			throw new IllegalArgumentException("unknown step: " + step);
		}
		// Every step is followed by settle ms of running, then the screen and what left the app.
		run(settle);
		show(step);
		printLeft();
	}

	/** Prints what has left the app since the last step: the intents to other apps (action and data) and the SMS sent. */
	void printLeft() {
		for (; print && left < outside.size(); left++) {
			System.out.println("  left the app: " + outside.get(left).getAction() + " " + outside.get(left).getDataString());
		}
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		// Compared by identity with the last one printed, so a message is printed once.
		if (print && sms.getLastSentTextMessageParams() != lastSms) {
			lastSms = sms.getLastSentTextMessageParams();
			System.out.println("  SMS to " + sms.getLastSentTextMessageParams().getDestinationAddress() + ": "
					+ sms.getLastSentTextMessageParams().getText());
		}
		if (print && sms.getLastSentMultipartTextMessageParams() != lastParts) {
			lastParts = sms.getLastSentMultipartTextMessageParams();
			System.out.println("  SMS to " + sms.getLastSentMultipartTextMessageParams().getDestinationAddress() + ": "
					+ String.join("", sms.getLastSentMultipartTextMessageParams().getParts()));
		}
	}

	/** The middle of a view, on the screen. */
	float[] centre(View v) {
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		// A view at 100, 40 sized 60 × 20 has its centre at 130, 50.
		return new float[] { at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f };
	}

	/** Touches down at one point of the view's window, moves to the other in ten steps and lifts there, as a finger does. */
	void drag(View v, float[] from, float[] to) {
		View root = v.getRootView();
		int[] at = new int[2];
		root.getLocationOnScreen(at);
		long down = SystemClock.uptimeMillis();
		// Twelve events: down at from, ten moves reaching to at the tenth (f stops at 1), and the
		// lift at to.
		for (int i = 0; i <= 11; i++) {
			float f = Math.min(i, 10) / 10f;
			MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), i == 0 ? MotionEvent.ACTION_DOWN
					: i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, from[0] + (to[0] - from[0]) * f, from[1] + (to[1] - from[1]) * f, 0);
			// the window gets the point in its own coordinates, the raw point stays the screen's
			e.offsetLocation(-at[0], -at[1]);
			root.dispatchTouchEvent(e);
			e.recycle();
			// 20 ms of looper time per event, about 240 ms for the whole drag.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** Runs the main looper for about ms of real time, doing what Android does with started activities and the screen. */
	public void run(int ms) throws InterruptedException {
		// In 50 ms passes, so ms is rounded up to a multiple of 50 (120 runs 150) and 0 runs
		// nothing.
		for (int t = 0; t < ms; t += 50) {
			// The real sleep lets the server's threads move while the looper's clock moves as far.
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// New activities are built before the frame, so the new top is the one drawn.
			follow();
			frame();
		}
	}

	/** Draws each changed window of the top activity as a phone draws a frame, so that animations run to their end and views removed during one go. */
	void frame() {
		if (top() == null) {
			return;
		}
		for (View r : roots()) {
			// Only dirty windows are drawn, and the recording is thrown away: the drawing is done
			// for what it does to the views.
			if (r.isDirty()) {
				Picture frame = new Picture();
				draw(r, frame.beginRecording(r.getWidth(), r.getHeight()));
				frame.endRecording();
			}
		}
	}

	/** Draws a window at the clock's time, which Robolectric leaves 0 as it draws no frames. */
	void draw(View root, Canvas canvas) {
		// Animations read the drawing time, so it follows the looper's clock.
		ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
		root.draw(canvas);
	}

	/** Runs until the named screen is on top, or a text on it (toasts included) holds the words; at most 20 s. */
	public boolean until(String screenOrText) throws InterruptedException {
		// 400 passes of 50 ms, 20 s.
		for (int i = 0; i < 400; i++) {
			// The words may span entries, as the list's text joins them with ", ".
			if (top() != null && (top().getClass().getSimpleName().equals(screenOrText) || texts().toString().contains(screenOrText))) {
				return true;
			}
			run(50);
		}
		return false;
	}

	/** Launches quietly, the server's players moving every pace ms, and logs demo in to the games list. */
	public void logIn(int pace) throws Exception {
		// Quiet, with no screenshots and a shorter settle, to keep tests fast.
		print = false;
		shots = false;
		settle = 200;
		launch();
		// The pace is set after launch, where the server is made.
		server.pace = pace;
		see("LoginActivity");
		steps("type edt_username demo", "type edt_password demo123", "click btn_login");
		see("GamesActivity");
	}

	/** Fails unless the named screen or the text shows within 20 s, as until gives it. */
	public void see(String screenOrText) throws InterruptedException {
		assertTrue(screenOrText + " not in " + top() + " " + texts(), until(screenOrText));
	}

	public void steps(String... steps) throws Exception {
		for (String s : steps) {
			step(s);
		}
	}

	public Activity top() {
		// Null once the app has closed.
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Builds each started activity from its Intent, closes finished ones and delivers their results. */
	void follow() {
		List<ShadowActivity.IntentForResult> started = new ArrayList<ShadowActivity.IntentForResult>();
		ShadowActivity.IntentForResult next;
		// Only the top activity is asked for what it started.
		while (top() != null && (next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
			started.add(0, next);
		}
		// The caller is taken before finished activities close, so one that started another and
		// finished is still recorded; its result then goes nowhere as it is off the stack.
		ActivityController<? extends Activity> caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (i < stack.size() && stack.get(i).get().isFinishing()) {
				close(stack.get(i));
			}
		}
		for (ShadowActivity.IntentForResult s : started) {
			Class<?> cls = null;
			try {
				// An intent with no component, or a class not in this process, leaves the app.
				cls = s.intent.getComponent() == null ? null : Class.forName(s.intent.getComponent().getClassName());
			} catch (ClassNotFoundException e) {
			}
			if (cls == null || !Activity.class.isAssignableFrom(cls)) {
				outside.add(s.intent);
				// A request code of 0 or more means started for a result; plain starts have -1.
				if (s.requestCode >= 0 && caller != null) {
					callers.put(s.intent, new Object[] { s.requestCode, caller });
				}
				continue;
			}
			// With FLAG_ACTIVITY_CLEAR_TOP the stack is cut to below the lowest activity of that
			// class, and a new one is built in its place.
			for (int i = stack.size() - 1; i >= 0 && (s.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0; i--) {
				if (stack.get(i).get().getClass() == cls) {
					while (stack.size() > i) {
						close(stack.get(stack.size() - 1));
					}
				}
			}
			// The one beneath is paused and stopped only once.
			if (!stack.isEmpty() && !stopped.contains(stack.get(stack.size() - 1))) {
				stopped.add(stack.get(stack.size() - 1).pause().stop());
			}
			@SuppressWarnings("unchecked")
			ActivityController<? extends Activity> c = Robolectric.buildActivity((Class<Activity>) cls, s.intent).setup();
			if (s.requestCode >= 0 && caller != null) {
				callers.put(c, new Object[] { s.requestCode, caller });
			}
			stack.add(c);
		}
		// A stopped activity back on top after closes is restarted and resumed.
		if (!stack.isEmpty() && stopped.remove(stack.get(stack.size() - 1))) {
			stack.get(stack.size() - 1).restart().resume();
		}
		Intent service;
		while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			try {
				// Each started service is created and given one start command with id 1; a class
				// not found leaves the app.
				Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
						.create().startCommand(0, 1);
			} catch (ClassNotFoundException e) {
				outside.add(service);
			}
		}
	}

	/** Ends an activity the way Android does, handing its result to the one that started it for one. */
	void close(ActivityController<? extends Activity> c) {
		// Removed from the stack first, so that its result never goes to itself.
		stack.remove(c);
		if (!stopped.remove(c)) {
			c.pause().stop();
		}
		c.destroy();
		// The result is read after destroy and handed to its caller only.
		result(callers.remove(c), shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
	}

	/** Hands a result to the activity that asked for it, with its request code (from: the code and the caller), while it runs. */
	void result(Object[] from, int code, Intent data) {
		// A caller no longer on the stack gets nothing.
		if (from != null && stack.contains(from[1])) {
			shadowOf(((ActivityController<?>) from[1]).get()).callOnActivityResult((Integer) from[0], code, data);
		}
	}

	/** The windows of the top activity, its own first, then its dialogs and popups. */
	public List<View> roots() {
		Object global = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(getClass().getClassLoader(),
				"android.view.WindowManagerGlobal"), "getInstance");
		// WindowManagerGlobal's views and params are parallel lists, one entry per window.
		List<View> views = ReflectionHelpers.getField(global, "mViews");
		List<WindowManager.LayoutParams> params = ReflectionHelpers.getField(global, "mParams");
		List<View> roots = new ArrayList<View>();
		View decor = top().getWindow().getDecorView();
		for (int i = 0; i < views.size(); i++) {
			Object token = params.get(i).token;
			// The activity's own window always counts; other windows only while shown and owned by
			// the top activity's token.
			if (views.get(i) == decor || views.get(i).isShown() && token != null
					&& (token == top().getWindow().getAttributes().token || token == decor.getWindowToken())) {
				// a dialog shown while its activity was made is added ahead of the activity's own window
				roots.add(views.get(i) == decor ? 0 : roots.size(), views.get(i));
			}
		}
		return roots;
	}

	/** The showing view of that R.id name or number, else of that text or tag, in the topmost window that has one. */
	public View view(String id) throws Exception {
		List<View> roots = roots();
		for (int i = roots.size() - 1; i >= 0; i--) {
			// The topmost window is searched first, so a dialog's view wins over the activity's.
			View v = find(roots.get(i), id);
			if (v != null) {
				return v;
			}
		}
		throw new IllegalStateException("no view " + id + " on " + texts());
	}

	View find(View v, String id) {
		// A view that is not visible hides its whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		// A match by R.id name, number, tag or text; the first found depth-first is returned.
		if (id.equals(names.get(v.getId())) || id.equals("" + v.getId()) || id.equals(String.valueOf(v.getTag()))
				|| v instanceof TextView && id.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The visible texts of the screen, each as id:text, text or id, and the last toast. */
	public List<String> texts() {
		List<String> out = new ArrayList<String>();
		for (View r : roots()) {
			texts(r, out);
		}
		// A toast is listed until a printed show has seen it.
		if (ShadowToast.getLatestToast() != lastToast) {
			out.add("toast:" + ShadowToast.getTextOfLatestToast());
		}
		return out;
	}

	void texts(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		String name = names.get(v.getId());
		// Newlines become spaces so each entry is one line.
		String text = v instanceof TextView ? ((TextView) v).getText().toString().replace('\n', ' ') : "";
		if (name != null || !text.isEmpty()) {
			// E.g. "username:Xếp xong", or just "btn_done" for a view with an id and no text.
			out.add(name == null ? text : text.isEmpty() ? name : name + ":" + text);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** Prints the screen's name and texts and writes its screenshot. */
	void show(String step) throws Exception {
		if (top() == null) {
			System.out.println("[" + step + "] (the app has closed)");
			return;
		}
		String name = top().getClass().getSimpleName();
		if (print) {
			System.out.println("[" + step + "] " + name + ": " + texts());
			lastToast = ShadowToast.getLatestToast();
		}
		if (shots) {
			List<View> roots = roots();
			// roots() puts the activity's own window first; the bitmap is at least 1 × 1, as a
			// size of 0 is refused.
			View decor = roots.get(0);
			Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp);
			for (View r : roots) {
				int[] at = new int[2];
				r.getLocationOnScreen(at);
				canvas.save();
				// Each window is drawn at its own place on the screen.
				canvas.translate(at[0], at[1]);
				draw(r, canvas);
				canvas.restore();
			}
			File dir = new File("target/start");
			dir.mkdirs();
			// Files are numbered by shot, e.g. 3-GamesActivity.png.
			FileOutputStream out = new FileOutputStream(new File(dir, (++shot) + "-" + name + ".png"));
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
	}
}
