/*
 * Robolectric tests drive MainActivity through its twelve pads, long-press file picking, the MENU
 * drawer and the state it keeps between starts. Each test calls start, which registers a fake
 * media provider and builds the activity through its lifecycle. Helpers then simulate taps, answer
 * the file chooser with a temp file whose duration is faked, and idle the main looper so posted
 * work and dialogs settle. Pads map to three SoundPools by index, four per pool, and loads and
 * plays are checked through each pool's shadow. Tests that restart first destroy the controller,
 * so the second activity sees what the first left behind.
 */
package com.example.evolution.djsoundfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * PADS, LABELS and SOUNDS are parallel arrays: index i in each describes the same pad, e.g.
	 * index 0 is btn1, label b1 and sound1.
	 */
	static final int[] PADS = { R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6,
			R.id.btn7, R.id.btn8, R.id.btn9, R.id.btn10, R.id.btn11, R.id.btn12 };
	static final int[] LABELS = { R.string.b1, R.string.b2, R.string.b3, R.string.b4, R.string.b5,
			R.string.b6, R.string.b7, R.string.b8, R.string.b9, R.string.b10, R.string.b11, R.string.b12 };
	static final int[] SOUNDS = { R.raw.sound1, R.raw.sound2, R.raw.sound3, R.raw.sound4,
			R.raw.sound5, R.raw.sound6, R.raw.sound7, R.raw.sound8, R.raw.sound9, R.raw.sound10,
			R.raw.sound11, R.raw.sound12 };

	/**
	 * Gives each test a fresh directory for picked files, removed afterwards, so paths never carry
	 * over between tests.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** The device's media store: a picked Uri's DATA column is the Uri's path. */
	public static class MediaStore extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		/**
		 * Returns one row with one value, the Uri's path, so the projection must name exactly one
		 * column or MatrixCursor.addRow throws; e.g. a Uri under "media" with path /tmp/x/kick.mp3
		 * yields /tmp/x/kick.mp3.
		 */
		@Override public Cursor query(Uri uri, String[] proj, String sel, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(proj);
			c.addRow(new Object[] { uri.getPath() });
			return c;
		}
		/**
		 * The remaining operations are stubs that ContentProvider requires; they return null or
		 * zero.
		 */
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues v) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Holds the latest activity's controller so a test can pause, stop and destroy it; each call
	 * to start replaces it.
	 */
	ActivityController<MainActivity> controller;

	MainActivity start() {
		// Registered before setup so the activity's query of a picked Uri with authority "media"
		// reaches MediaStore; setup then runs create, start and resume.
		Robolectric.setupContentProvider(MediaStore.class, "media");
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return controller.get();
	}

	static SoundPool pool(MainActivity a, int pad) {
		// Pads 0 to 3 use sp1, 4 to 7 sp2 and 8 to 11 sp3; e.g. pad 5 (btn6) maps to sp2.
		return pad < 4 ? a.sp1 : pad < 8 ? a.sp2 : a.sp3;
	}

	static String label(MainActivity a, int pad) {
		return ((Button) a.findViewById(PADS[pad])).getText().toString();
	}

	/**
	 * Answers the open chooser with a file of the given length, or with no length below zero; null
	 * when no chooser was open.
	 */
	String pick(MainActivity a, String name, int millis) throws Exception {
		// Taking the started intent consumes it, so a second pick with no new long press returns
		// null, which shows that no chooser was opened.
		IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
		if (chooser == null)
			return null;
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		String path = new File(tmp.getRoot(), name).getPath();
		// The file is created empty so the path exists on disk; a deleted file is treated
		// differently after a restart.
		new File(path).createNewFile();
		// A negative length adds no duration metadata, imitating a file whose length cannot be
		// read.
		if (millis >= 0)
			ShadowMediaMetadataRetriever.addMetadata(path,
					MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
		shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media" + path)));
		return path;
	}

	static void item(MainActivity a, int position) {
		((ListView) a.findViewById(R.id.navList)).performItemClick(null, position, position);
		// Idling runs the main-thread work the click posted, such as showing a dialog or closing
		// the drawer.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses MENU as a device does, then lets the drawer's animation run to its end. */
	static boolean menu(MainActivity a) {
		View decor = a.getWindow().getDecorView();
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		return drawerOpen(a);
	}

	static boolean drawerOpen(MainActivity a) {
		// Sixty frames of 16 ms give about 960 ms of looper time; drawing each frame lets
		// DrawerLayout advance its settling animation, so the state is read only once it has
		// ended.
		for (int frame = 0; frame < 60; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			a.getWindow().getDecorView().draw(new Canvas());
		}
		return ((DrawerLayout) a.findViewById(R.id.drawer_layout)).isDrawerOpen(a.findViewById(R.id.drawerPane));
	}

	@Test
	public void startShowsTwelveLabelledPadsAndLoadsTheBundledSounds() {
		MainActivity a = start();
		for (int i = 0; i < 12; i++) {
			assertEquals(a.getString(LABELS[i]), label(a, i));
			assertNotNull(((Button) a.findViewById(PADS[i])).getTypeface());
			// throws unless the pad's sound was loaded into its own pool
			shadowOf(pool(a, i)).notifyResourceLoaded(SOUNDS[i], true);
		}
		// The drawer starts closed.
		assertFalse(drawerOpen(a));
	}

	@Test
	public void tapPlaysThePadsSoundInItsPool() {
		MainActivity a = start();
		for (int i = 0; i < 12; i++) {
			a.findViewById(PADS[i]).performClick();
			assertTrue(shadowOf(pool(a, i)).wasResourcePlayed(SOUNDS[i]));
		}
	}

	@Test
	public void longPressLoadsThePickedFileOntoThePad() throws Exception {
		MainActivity a = start();
		a.findViewById(R.id.btn6).performLongClick();
		// A length of exactly 20000 ms is accepted, and the label becomes the file name without
		// its extension.
		String path = pick(a, "kick.mp3", 20000);
		assertEquals("kick", label(a, 5));
		// A progress dialog stays up until the pool reports the path loaded.
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		shadowOf(a.sp2).notifyPathLoaded(path, true);
		assertFalse(loading.isShowing());
		a.findViewById(R.id.btn6).performClick();
		assertTrue(shadowOf(a.sp2).wasPathPlayed(path));

		a.findViewById(R.id.btn7).performLongClick();
		// With no duration the file is still accepted, and the space in its name is kept in the
		// label.
		pick(a, "no length.mp3", -1);
		assertEquals("no length", label(a, 6));
	}

	@Test
	public void fileOverTwentySecondsIsRefused() throws Exception {
		MainActivity a = start();
		a.findViewById(R.id.btn10).performLongClick();
		pick(a, "long.mp3", 20001);
		// The refusal message quotes the file name.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("'long.mp3'"));
		// Declining opens no new chooser and leaves the pad's default label.
		click(AlertDialog.BUTTON_NEGATIVE);
		assertNull(pick(a, "none.mp3", 1000));
		assertEquals(a.getString(R.string.b10), label(a, 9));

		a.findViewById(R.id.btn10).performLongClick();
		pick(a, "long.mp3", 30000);
		// Accepting the refusal dialog opens the chooser again, so a shorter file can be picked.
		click(AlertDialog.BUTTON_POSITIVE);
		pick(a, "snare.mp3", 1000);
		assertEquals("snare", label(a, 9));
	}

	@Test
	public void choicesAreKeptAcrossStarts() throws Exception {
		MainActivity a = start();
		a.findViewById(R.id.btn1).performLongClick();
		String path = pick(a, "hat.mp3", 500);
		a.findViewById(R.id.btn12).performLongClick();
		String gone = pick(a, "gone.mp3", 500);
		// The first activity is fully destroyed before the second start reads what it left behind.
		controller.pause().stop().destroy();

		// With gone.mp3 deleted, pad 12 falls back to its default label and bundled sound in sp3.
		new File(gone).delete();
		MainActivity b = start();
		assertEquals("hat", label(b, 0));
		shadowOf(b.sp1).notifyPathLoaded(path, true);
		assertEquals(b.getString(R.string.b12), label(b, 11));
		shadowOf(b.sp3).notifyResourceLoaded(R.raw.sound12, true);
	}

	@Test
	public void menuTogglesTheDrawerWhichListsTheItemsAndClosesAfterOne() {
		MainActivity a = start();
		// menu returns the drawer state after the toggle and its animation.
		assertTrue(menu(a));
		ListView list = a.findViewById(R.id.navList);
		int[] items = { R.string.restore_defaults, R.string.help, R.string.rate_us, R.string.contact, R.string.about };
		assertEquals(items.length, list.getCount());
		for (int i = 0; i < items.length; i++)
			assertEquals(a.getString(items[i]), list.getItemAtPosition(i));
		assertFalse(menu(a));
		assertTrue(menu(a));
		// Position 4 is About; choosing any item closes the drawer.
		item(a, 4);
		assertFalse(drawerOpen(a));
	}

	@Test
	public void restoreDefaultsAsksThenReloadsTheBundledSounds() throws Exception {
		MainActivity a = start();
		a.findViewById(R.id.btn3).performLongClick();
		String path = pick(a, "clap.mp3", 500);
		// Position 0 is Restore defaults; declining its dialog keeps the picked file.
		item(a, 0);
		click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("clap", label(a, 2));
		a.findViewById(R.id.btn3).performClick();
		assertTrue(shadowOf(a.sp1).wasPathPlayed(path));

		item(a, 0);
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals(a.getString(R.string.b3), label(a, 2));
		assertEquals(a.getString(R.string.def_loaded), ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.btn3).performClick();
		assertTrue(shadowOf(a.sp1).wasResourcePlayed(R.raw.sound3));
		controller.pause().stop().destroy();
		// A restart also shows the default, so restoring clears the kept choice as well.
		assertEquals(a.getString(R.string.b3), label(start(), 2));
	}

	@Test
	public void helpShowsTheHelpView() {
		MainActivity a = start();
		item(a, 1);
		TextView help = (TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertEquals(a.getString(R.string.help_text), help.getText().toString());
	}

	@Test
	public void rateUsOpensTheStoreOrElseTheWebPage() {
		MainActivity a = start();
		item(a, 2);
		assertEquals("market://details?id=com.example.evolution.djsoundfx",
				shadowOf(a).getNextStartedActivity().getDataString());

		String web = "http://play.google.com/store/apps/details?id=com.example.evolution.djsoundfx";
		// Throws when no activity resolves a started intent; only the web Uri gets a resolver, so
		// the store intent fails and the activity falls back to the web page.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
		item(a, 2);
		assertEquals(web, shadowOf(a).getNextStartedActivity().getDataString());
	}

	@Test
	public void contactMailsTheAddressWithTheAppInTheSubject() {
		MainActivity a = start();
		item(a, 3);
		Uri mail = shadowOf(a).getNextStartedActivity().getData();
		assertEquals("mailto", mail.getScheme());
		// The subject is the app name followed by ": ", and the recipient from R.string.email
		// comes last.
		assertTrue(mail.toString().startsWith("mailto:?subject=" + a.getString(R.string.app_name) + ": "));
		assertTrue(mail.toString().endsWith("&to=" + a.getString(R.string.email)));
	}

	@Test
	public void aboutShowsTheManifestsVersion() {
		MainActivity a = start();
		item(a, 4);
		assertEquals(a.getString(R.string.app_name) + " v1.0 " + a.getString(R.string.info),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void cancelledOrUnusablePicksAndUnreadableTempstoreLeaveTheDefaults() throws Exception {
		MainActivity a = start();
		a.findViewById(R.id.btn2).performLongClick();
		// A cancelled result carries no data Intent.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		a.findViewById(R.id.btn2).performLongClick();
		// a provider that gives no cursor, so no path
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://downloads/public_downloads/7")));
		a.findViewById(R.id.btn2).performLongClick();
		// The retriever throws for bad.mp3, so reading its duration fails.
		ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(new File(tmp.getRoot(), "bad.mp3").getPath()),
				new IllegalArgumentException());
		pick(a, "bad.mp3", 1000);
		assertEquals(a.getString(R.string.b2), label(a, 1));
		// No dialog was shown in any of the three cases, neither loading nor refusal.
		assertNull(ShadowDialog.getLatestDialog());
		controller.pause().stop().destroy();

		// Mode 0 is MODE_PRIVATE; unreadable content in "tempstore" must leave the next start on
		// its defaults.
		try (FileOutputStream out = a.openFileOutput("tempstore", 0)) {
			out.write("not a saved set".getBytes());
		}
		MainActivity b = start();
		assertEquals(b.getString(R.string.b2), label(b, 1));
		// Pad 2's bundled sound was loaded into sp1.
		shadowOf(b.sp1).notifyResourceLoaded(R.raw.sound2, true);
	}
}
