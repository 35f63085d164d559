package com.k2.vmg.trachanh;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.k2.vmg.trachanh.net.ConnectionWatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/**
 * The start: the client from Splash, launched the way Android launches it, against the stand-in
 * server (stubs/standin) run in this process. Each step of -Dsteps (separated by ';') is user
 * input: "type ID TEXT", "click ID", "click ID N" (row or child N of the list or group ID), "back", "wait MS"; an ID
 * is an R.id name, the number that code gives a view, or else a view's text or tag; the showing
 * dialogs and popups are looked in first. After each step it prints the
 * screen and its visible texts (id:text) and writes target/start/N-Screen.png.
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
	final Map<ActivityController<?>, Object[]> callers = new HashMap<ActivityController<?>, Object[]>();
	final List<ActivityController<?>> stopped = new ArrayList<ActivityController<?>>();
	final Map<Integer, String> names = new HashMap<Integer, String>();
	public boolean print = true, shots = true;
	/** How long the app runs after each step, in ms. */
	public int settle = 1000;
	int shot;
	Object lastToast;

	@Test
	public void run() throws Exception {
		launch();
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
		ShadowView.setUseRealViewAnimations(false);
		while (!stack.isEmpty()) {
			close(stack.get(stack.size() - 1));
		}
		BemContext.instance.session.disConnect();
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
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof ConnectionWatcher) {
				((ConnectionWatcher) t).stopWatcher();
				t.interrupt();
				t.join(3000);
			}
		}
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
		stopWatchers();
		BemContext.instance = ReflectionHelpers.callConstructor(BemContext.class);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		for (Field f : R.id.class.getFields()) {
			names.put(f.getInt(null), f.getName());
		}
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		main.setClassName(RuntimeEnvironment.getApplication(), Splash.class.getName());
		stack.add(Robolectric.buildActivity(Splash.class, main).setup());
		for (int i = 0; i < 300 && top() instanceof Splash; i++) {
			run(50);
		}
		show("start");
	}

	/** Does one step of user input, lets the app run a while, and shows the screen. */
	public void step(String step) throws Exception {
		String[] w = step.split(" ", 3);
		String rest = step.substring(w[0].length()).trim();
		if (w[0].equals("type")) {
			((TextView) view(w[1])).setText(w.length > 2 ? w[2] : "");
		} else if (w[0].equals("click") && rest.matches("\\S+ \\d+") && view(w[1]) instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view(w[1]);
			int n = Integer.parseInt(w[2]);
			View row = list.getChildAt(n - list.getFirstVisiblePosition());
			if (row != null && row.hasOnClickListeners()) {
				row.performClick();
			} else {
				list.performItemClick(row, n, list.getItemIdAtPosition(n));
			}
		} else if (w[0].equals("click")) {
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
			List<View> roots = roots();
			View r = roots.get(roots.size() - 1);
			r.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			r.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else if (w[0].equals("wait")) {
			run(Integer.parseInt(w[1]));
		} else {
			throw new IllegalArgumentException("unknown step: " + step);
		}
		run(settle);
		show(step);
	}

	/** Runs the main looper for about ms of real time, doing what Android does with started activities and the screen. */
	public void run(int ms) throws InterruptedException {
		for (int t = 0; t < ms; t += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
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
			if (r.isDirty()) {
				Picture frame = new Picture();
				draw(r, frame.beginRecording(r.getWidth(), r.getHeight()));
				frame.endRecording();
			}
		}
	}

	/** Draws a window at the clock's time, which Robolectric leaves 0 as it draws no frames. */
	void draw(View root, Canvas canvas) {
		ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
		root.draw(canvas);
	}

	/** Runs until the named screen is on top, or a text on it (toasts included) holds the words; at most 20 s. */
	public boolean until(String screenOrText) throws InterruptedException {
		for (int i = 0; i < 400; i++) {
			if (top() != null && (top().getClass().getSimpleName().equals(screenOrText) || texts().toString().contains(screenOrText))) {
				return true;
			}
			run(50);
		}
		return false;
	}

	/** Launches quietly, the server's players moving every pace ms, and logs demo in to the games list. */
	public void logIn(int pace) throws Exception {
		print = false;
		shots = false;
		settle = 200;
		launch();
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
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Builds each started activity from its Intent, closes finished ones and delivers their results. */
	void follow() {
		List<ShadowActivity.IntentForResult> started = new ArrayList<ShadowActivity.IntentForResult>();
		ShadowActivity.IntentForResult next;
		while (top() != null && (next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
			started.add(0, next);
		}
		ActivityController<? extends Activity> caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (i < stack.size() && stack.get(i).get().isFinishing()) {
				close(stack.get(i));
			}
		}
		for (ShadowActivity.IntentForResult s : started) {
			Class<?> cls = null;
			try {
				cls = s.intent.getComponent() == null ? null : Class.forName(s.intent.getComponent().getClassName());
			} catch (ClassNotFoundException e) {
			}
			if (cls == null || !Activity.class.isAssignableFrom(cls)) {
				outside.add(s.intent);
				continue;
			}
			for (int i = stack.size() - 1; i >= 0 && (s.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0; i--) {
				if (stack.get(i).get().getClass() == cls) {
					while (stack.size() > i) {
						close(stack.get(stack.size() - 1));
					}
				}
			}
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
		if (!stack.isEmpty() && stopped.remove(stack.get(stack.size() - 1))) {
			stack.get(stack.size() - 1).restart().resume();
		}
		Intent service;
		while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			try {
				Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
						.create().startCommand(0, 1);
			} catch (ClassNotFoundException e) {
				outside.add(service);
			}
		}
	}

	/** Ends an activity the way Android does, handing its result to the one that started it for one. */
	void close(ActivityController<? extends Activity> c) {
		stack.remove(c);
		if (!stopped.remove(c)) {
			c.pause().stop();
		}
		c.destroy();
		Object[] from = callers.remove(c);
		if (from != null && stack.contains(from[1])) {
			ShadowActivity result = shadowOf(c.get());
			shadowOf(((ActivityController<?>) from[1]).get()).callOnActivityResult((Integer) from[0], result.getResultCode(),
					result.getResultIntent());
		}
	}

	/** The windows of the top activity, its own first, then its dialogs and popups. */
	public List<View> roots() {
		Object global = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(getClass().getClassLoader(),
				"android.view.WindowManagerGlobal"), "getInstance");
		List<View> views = ReflectionHelpers.getField(global, "mViews");
		List<WindowManager.LayoutParams> params = ReflectionHelpers.getField(global, "mParams");
		List<View> roots = new ArrayList<View>();
		View decor = top().getWindow().getDecorView();
		for (int i = 0; i < views.size(); i++) {
			Object token = params.get(i).token;
			if (views.get(i) == decor || views.get(i).isShown() && token != null
					&& (token == top().getWindow().getAttributes().token || token == decor.getWindowToken())) {
				roots.add(views.get(i));
			}
		}
		return roots;
	}

	/** The showing view of that R.id name or number, else of that text or tag, in the topmost window that has one. */
	public View view(String id) throws Exception {
		List<View> roots = roots();
		for (int i = roots.size() - 1; i >= 0; i--) {
			View v = find(roots.get(i), id);
			if (v != null) {
				return v;
			}
		}
		throw new IllegalStateException("no view " + id + " on " + texts());
	}

	View find(View v, String id) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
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
		String text = v instanceof TextView ? ((TextView) v).getText().toString().replace('\n', ' ') : "";
		if (name != null || !text.isEmpty()) {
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
			View decor = roots.get(0);
			Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp);
			for (View r : roots) {
				int[] at = new int[2];
				r.getLocationOnScreen(at);
				canvas.save();
				canvas.translate(at[0], at[1]);
				draw(r, canvas);
				canvas.restore();
			}
			File dir = new File("target/start");
			dir.mkdirs();
			FileOutputStream out = new FileOutputStream(new File(dir, (++shot) + "-" + name + ".png"));
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
	}
}
