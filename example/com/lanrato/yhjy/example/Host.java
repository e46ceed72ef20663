package com.lanrato.yhjy.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.PlayStoreBillingService;
import com.jalderio.mgame.plugin.UnityPlugin;
import com.lzy.okgo.OkGo;
import com.m37.dtszj.a37.UnityTestActivity;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import server.GameServer;

/**
 * The host's part, as Android and Unity would play it: boots the app (the manifest's Application,
 * then the launcher activity) with the game's server and the billing stand-ins in place, hands
 * Unity's calls to UnityPlugin, launches the activities the app starts, returns their results, and
 * prints what Unity and the user get. The start and the tests share it.
 */
public class Host {

	/** One activity on the host's stack: who started it and with which request code. */
	static final class Entry {
		final ActivityController<? extends Activity> controller;
		final Activity caller;
		/**
		 * -1 for an activity started without a result, such as the launcher; returnFinished
		 * delivers a result only for codes of 0 or more.
		 */
		final int requestCode;

		Entry(ActivityController<? extends Activity> controller, Activity caller, int requestCode) {
			this.controller = controller;
			this.caller = caller;
			this.requestCode = requestCode;
		}
	}

	public final GameServer server;
	private final OkHttpClient client;
	/**
	 * Every reported line lands here, Unity's messages included, though those are not written to
	 * out.
	 */
	public final List<String> printed = new ArrayList<String>();
	private final PrintStream out;
	private final List<Entry> stack = new ArrayList<Entry>();
	/**
	 * Identity maps, so each dialog or sender request is reported once, even when shown again or
	 * equal to another.
	 */
	private final Map<Dialog, Boolean> dialogsSeen = new IdentityHashMap<Dialog, Boolean>();
	private final Map<Object, Boolean> senderRequestsSeen = new IdentityHashMap<Object, Boolean>();
	/**
	 * Counts already reported, so each settle round reports only what is new.
	 */
	private int unitySeen;
	private int toastsSeen;

	/**
	 * Options: --no-unity, --products sku=price,… (the Play Store's catalogue), --pay-open
	 * (third-party payment open), --latest-version N (the server's latest version).
	 */
	public static Host boot(PrintStream out, String... options) throws IOException {
		return new Host(out, options);
	}

	private Host(PrintStream out, String... options) throws IOException {
		this.out = out;
		// Static state outlives a Host; clearing it here keeps one boot from seeing the last
		// boot's messages or --no-unity.
		UnityPlayer.messages.clear();
		server = new GameServer().start();
		client = server.client();
		// Set before the launch, so the app's first requests already reach the local server.
		OkGo.getInstance().setOkHttpClient(client);
		UnityPlayerActivity.noUnity = false;
		for (int i = 0; i < options.length; i++) {
			String option = options[i];
			if ("--no-unity".equals(option)) {
				UnityPlayerActivity.noUnity = true;
			} else if ("--pay-open".equals(option)) {
				server.setMobilePayOpen(true);
			} else if ("--latest-version".equals(option)) {
				// This option and --products consume the next argument; a missing one throws
				// ArrayIndexOutOfBoundsException.
				server.setLatestVersion(Integer.parseInt(options[++i]));
			} else if ("--products".equals(option)) {
				for (String product : options[++i].split(",")) {
					// Each item is sku=price, as in "a=1,b=2"; an item without '=' throws.
					String[] skuPrice = product.split("=");
					PlayStoreBillingService.catalogue.put(skuPrice[0], skuPrice[1]);
				}
			} else {
				throw new IllegalArgumentException("unknown option " + option);
			}
		}
		Application application = RuntimeEnvironment.getApplication();
		shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(PlayStoreBillingService.BIND_ACTION).setPackage(PlayStoreBillingService.PACKAGE),
				new ComponentName(PlayStoreBillingService.PACKAGE, PlayStoreBillingService.class.getName()),
				new PlayStoreBillingService.BillingBinder(application));
		Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
		// No caller and code -1: the launcher returns its result to no one.
		launch(launch, null, -1);
		settle();
	}

	public UnityTestActivity launcher() {
		// Throws once the launcher has finished and left the stack.
		return (UnityTestActivity) stack.get(0).controller.get();
	}

	public Activity top() {
		return stack.get(stack.size() - 1).controller.get();
	}

	/** A Unity call, as Unity's scripts make it. */
	public Host unity(int what, String obj) {
		UnityPlugin.SendMessageToSDK(what, obj);
		settle();
		return this;
	}

	/** A tap on the view with that id name, in the dialog on top or else the top activity. */
	public Host tap(String idName) {
		// The name may also be a framework id; see find.
		View root = dialogOnTop() != null ? dialogOnTop().getWindow().getDecorView() : top().getWindow().getDecorView();
		View view = find(root, idName);
		if (view == null) {
			print("no view " + idName);
		} else {
			view.performClick();
		}
		settle();
		return this;
	}

	/** The back key, on the dialog on top or else the top activity. */
	public Host back() {
		Dialog dialog = dialogOnTop();
		if (dialog != null) {
			// Both halves are sent, as a real key press does; the back action runs on the up
			// event.
			dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else {
			Activity activity = top();
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
		settle();
		return this;
	}

	/** Reads lines from standard input until "quit" or its end. */
	public void run(BufferedReader in) throws IOException {
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty()) {
				continue;
			}
			if ("quit".equals(line)) {
				break;
			}
			out.println("> " + line);
			try {
				command(line);
			} catch (RuntimeException e) {
				print("error: " + e);
			}
		}
		server.stop();
	}

	void command(String line) {
		// Split into at most two parts, so the object text may contain spaces; "tap" without a
		// name throws and run prints the error.
		String[] words = line.split(" ", 2);
		if ("tap".equals(words[0])) {
			tap(words[1]);
		} else if ("back".equals(words[0])) {
			back();
		} else {
			// A missing object becomes the empty string; a non-numeric first word throws
			// NumberFormatException.
			unity(Integer.parseInt(words[0]), words.length > 1 ? words[1] : "");
		}
	}

	/**
	 * Runs the main looper until the app is quiet: network answers and background work have come
	 * back, started services run, started activities are launched and finished ones have returned
	 * their results.
	 */
	public void settle() {
		int quiet = 0;
		// Ends after ten quiet rounds in a row (at least 200 ms of sleep) or after 1000 rounds in
		// all.
		for (int round = 0; round < 1000 && quiet < 10; round++) {
			shadowOf(Looper.getMainLooper()).idle();
			// Non-short-circuit |, so all three steps run every round.
			boolean moved = launchStarted() | returnFinished() | runServices();
			report();
			if (moved || !shadowOf(Looper.getMainLooper()).isIdle()) {
				quiet = 0;
				continue;
			}
			// Waiting for a network answer or the app's worker threads is not quiet, but it sleeps too,
			// so the rounds outlast it.
			quiet = client.dispatcher().runningCallsCount() > 0 || workerRunning() ? 0 : quiet + 1;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** The app's own background threads (unnamed, "Thread-N"), such as the billing helper's. */
	private static boolean workerRunning() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// The default name of a thread made without one; any such live thread counts, not only
			// the app's.
			if (thread.isAlive() && thread.getName().matches("Thread-\\d+")) {
				return true;
			}
		}
		return false;
	}

	private boolean launchStarted() {
		boolean moved = false;
		// Walks a copy, because launch adds to the stack.
		for (Entry entry : new ArrayList<Entry>(stack)) {
			ShadowActivity shadow = shadowOf(entry.controller.get());
			ShadowActivity.IntentSenderRequest request = shadow.getLastIntentSenderRequest();
			if (request != null && !senderRequestsSeen.containsKey(request)) {
				// Robolectric has sent it already: the activity it started is the next one.
				senderRequestsSeen.put(request, true);
				ShadowActivity.IntentForResult sent = shadow.getNextStartedActivityForResult();
				if (sent != null) {
					launch(sent.intent, entry.controller.get(), request.requestCode);
					moved = true;
				}
			}
		}
		ShadowActivity.IntentForResult started;
		// top() is read again each pass, so an activity started by one just launched is launched
		// in turn.
		while (!stack.isEmpty() && (started = shadowOf(top()).getNextStartedActivityForResult()) != null) {
			launch(started.intent, top(), started.requestCode);
			moved = true;
		}
		return moved;
	}

	/** Runs each service the app started, as Android would: created, then given its start command. */
	@SuppressWarnings("unchecked")
	private boolean runServices() {
		boolean moved = false;
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (intent.getComponent() == null) {
				// A bound service by action, such as the Play Store's: the stand-in's binder answers it.
				continue;
			}
			try {
				// Every service gets flags 0 and start id 1.
				Robolectric.buildService((Class<? extends Service>) Class.forName(intent.getComponent().getClassName()), intent)
						.create().startCommand(0, 1);
			} catch (ClassNotFoundException e) {
				print("started service " + intent.getComponent().getClassName() + " (not here)");
			}
			moved = true;
		}
		return moved;
	}

	@SuppressWarnings("unchecked")
	private void launch(Intent intent, Activity caller, int requestCode) {
		ComponentName component = intent.getComponent();
		if (component == null) {
			print("started " + intent.getAction() + " " + intent.getDataString());
			return;
		}
		Class<? extends Activity> cls;
		try {
			cls = (Class<? extends Activity>) Class.forName(component.getClassName());
		} catch (ClassNotFoundException e) {
			print("started " + component.getClassName() + " (not here)");
			return;
		}
		print("started " + cls.getSimpleName());
		if (caller != null) {
			// The caller is paused before the new activity is created, in Android's order.
			controllerOf(caller).pause();
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
		stack.add(new Entry(controller, caller, requestCode));
		// As on Android, an activity that finishes in onCreate is not started.
		if (!controller.create().get().isFinishing()) {
			controller.start().postCreate(null).resume().visible();
		}
	}

	private boolean returnFinished() {
		boolean moved = false;
		// Top down, so removing index i leaves the indexes still to visit unchanged.
		for (int i = stack.size() - 1; i >= 0; i--) {
			Entry entry = stack.get(i);
			Activity activity = entry.controller.get();
			if (!activity.isFinishing()) {
				continue;
			}
			stack.remove(i);
			moved = true;
			ShadowActivity shadow = shadowOf(activity);
			print("finished " + activity.getClass().getSimpleName() + " (result " + shadow.getResultCode() + ")");
			entry.controller.pause();
			// A caller that is itself finishing gets no result and is not resumed.
			if (entry.caller != null && !entry.caller.isFinishing()) {
				if (entry.requestCode >= 0) {
					// The result comes before the resume, as Android calls onActivityResult before
					// onResume.
					shadowOf(entry.caller).callOnActivityResult(entry.requestCode, shadow.getResultCode(), shadow.getResultIntent());
				}
				ActivityController<? extends Activity> callerController = controllerOf(entry.caller);
				if (callerController != null) {
					callerController.resume();
				}
			}
			entry.controller.stop().destroy();
		}
		return moved;
	}

	private ActivityController<? extends Activity> controllerOf(Activity activity) {
		for (Entry entry : stack) {
			if (entry.controller.get() == activity) {
				return entry.controller;
			}
		}
		return null;
	}

	private Dialog dialogOnTop() {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// The last dialog still showing, in the order shown, counts as on top.
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing()) {
				return dialogs.get(i);
			}
		}
		return null;
	}

	private void report() {
		while (unitySeen < UnityPlayer.messages.size()) {
			String[] message = UnityPlayer.messages.get(unitySeen++);
			printed.add("unity " + message[0] + "." + message[1] + ": " + message[2]);
		}
		// Only the latest toast's text is printed, even if several came in one round.
		if (ShadowToast.shownToastCount() > toastsSeen) {
			toastsSeen = ShadowToast.shownToastCount();
			print("toast: " + ShadowToast.getTextOfLatestToast());
		}
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && !dialogsSeen.containsKey(dialog)) {
				dialogsSeen.put(dialog, true);
				StringBuilder text = new StringBuilder("dialog:");
				if (dialog instanceof AlertDialog) {
					text.append(' ').append(shadowOf((AlertDialog) dialog).getTitle())
							.append(" / ").append(shadowOf((AlertDialog) dialog).getMessage());
				}
				texts(dialog.getWindow().getDecorView(), text);
				print(text.toString());
			}
		}
	}

	private static void texts(View view, StringBuilder text) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE
				&& ((TextView) view).getText().length() > 0) {
			text.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}

	private static View find(View root, String idName) {
		String packageName = root.getContext().getPackageName();
		int id = root.getResources().getIdentifier(idName, "id", packageName);
		// Falls back to the framework's ids, such as button1 of an AlertDialog.
		if (id == 0) {
			id = root.getResources().getIdentifier(idName, "id", "android");
		}
		return id == 0 ? null : root.findViewById(id);
	}

	private void print(String line) {
		printed.add(line);
		out.println(line);
	}

}
