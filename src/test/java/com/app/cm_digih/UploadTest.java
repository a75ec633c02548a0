/*
 * Robolectric tests of the record upload path: files written under the app's db folder are posted
 * to a local ServiceStandIn HTTP server, which records what each endpoint received. serve points
 * the app at that server through the cm_digih.server_url system property, and users supplies the
 * credentials the app adds to each record. stop shuts the server, clears all three properties and
 * cleans the files, so no test leaks into the next. The tests cover the main menu's background
 * polling loop, how post.send_data chooses which files to send, keep or drop, the offline case,
 * the post2 and post_url tasks, and the queue screen that lists unsent files.
 */
package com.app.cm_digih;

import static com.app.cm_digih.Forms.click;
import static com.app.cm_digih.Forms.shown;
import static com.app.cm_digih.Forms.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import func.func_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import standin.ServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {

	/**
	 * Endpoint that a record whose file name carries the type person is posted to.
	 */
	private static final String PERSON_INSERT = "/mbds/service/person_insert.jsp";
	private final Context app = RuntimeEnvironment.getApplication();
	private ServiceStandIn service;

	@Before
	public void users() {
		System.setProperty("cm_digih.username", "surveyor");
		System.setProperty("cm_digih.password", "secret");
	}

	@After
	public void stop() {
		if (service != null) {
			service.stop();
		}
		// Cleared after the server stops, so a later test never posts to a closed port.
		System.clearProperty("cm_digih.server_url");
		System.clearProperty("cm_digih.username");
		System.clearProperty("cm_digih.password");
		Forms.clean(app);
	}

	/** Starts the service stand-in on a free loopback port and points the app at it. */
	private void serve(String version) throws IOException {
		service = ServiceStandIn.start(0, version, new File(app.getCacheDir(), "received.tsv"));
		// The app reads the server's address from this property; it can only be set after start,
		// once the port is known.
		System.setProperty("cm_digih.server_url", service.url());
	}

	private File write(String name, String text) throws IOException {
		File file = new File(app.getFilesDir(), name);
		// Names such as db/... need their folder made first.
		file.getParentFile().mkdirs();
		FileWriter writer = new FileWriter(file);
		writer.write(text);
		writer.close();
		return file;
	}

	private static String png(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		// NO_WRAP keeps the encoded picture on one line so it can sit inside a JSON string.
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	@Test
	public void theMenuLoopSendsTheFirstRecordAndShowsTheVersionNotice() throws Exception {
		serve("1.0");
		// AsyncTasks go to this paused executor and wait there until runAll, so the notice can be
		// checked before any record is sent.
		PausedExecutorService tasks = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		// A version recorded earlier; the menu's notice shows it.
		File version_log = write("version.log", "2.0\n");
		// Loop threads left running by earlier tests, taken before the menu starts so the new one
		// can be told apart.
		Set<Thread> running = menuLoops();
		File record = write("db/20240315_093005_person_a1", "[{\"_uid\":\"u1\",\"pic\":[{\"type\":\"base64\",\"src\":\"data:image/png;base64,"
				+ png(1000, 500) + "\"}]}]");

		ActivityController<MainMenuActivity> controller = Robolectric.buildActivity(MainMenuActivity.class).setup();
		MainMenuActivity menu = controller.get();
		TextView notice = (TextView) menu.findViewById(R.id.textView_new_version);
		assertFalse(shown(notice));
		// The notice is set from a background loop, so the main looper is idled every 100 ms for
		// up to 10 seconds until it shows.
		long end = System.currentTimeMillis() + 10000;
		while (!shown(notice) && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("มี version มาใหม่ 2.0 กรุณา update", notice.getText().toString());
		// Runs the queued send, then lets its main-thread callbacks finish.
		tasks.runAll();
		Forms.idle();

		// A sent record's file is deleted; with the server reporting 1.0, the recorded version
		// file is removed too.
		assertFalse(record.exists());
		assertFalse(version_log.exists());
		List<String> received = service.records(PERSON_INSERT);
		assertEquals(1, received.size());
		JSONObject sent = new JSONObject(received.get(0));
		assertEquals("u1", sent.getString("_uid"));
		assertEquals("surveyor", sent.getString("username"));
		assertEquals("secret", sent.getString("password"));
		assertEquals(func_2.getYMDNow(), sent.getString("cr_date"));
		assertTrue(sent.get("cr_time") instanceof Number);
		Bitmap resized = func_2.decodeBase64(sent.getJSONArray("pic").getJSONObject(0).getString("src"));
		// The 1000x500 picture arrives as 800x400: the width comes down to 800 and the height is
		// scaled by the same 0.8, keeping the 2:1 shape.
		assertEquals(800, resized.getWidth());
		assertEquals(400, resized.getHeight());

		click(notice);
		// Tapping the notice opens the app's store page.
		assertEquals("market://details?id=com.app.cm_digih", shadowOf(menu).getNextStartedActivity().getDataString());

		// the loop ends with its menu
		Set<Thread> loops = menuLoops();
		// Only the thread started by this menu is left.
		loops.removeAll(running);
		assertEquals(1, loops.size());
		// Destroying the menu must end its loop; join waits up to 10 seconds for that.
		controller.destroy();
		Thread loop = loops.iterator().next();
		loop.join(10000);
		assertFalse(loop.isAlive());
	}

	/** The threads now running a main menu's polling loop. */
	private static Set<Thread> menuLoops() {
		Set<Thread> loops = new HashSet<>();
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : thread.getValue()) {
				// Loop code runs in a nested or anonymous class of MainMenuActivity, whose frames
				// carry a $ after the outer class name.
				if (frame.getClassName().startsWith(MainMenuActivity.class.getName() + "$")) {
					loops.add(thread.getKey());
				}
			}
		}
		return loops;
	}

	@Test
	public void blankAndDottedFilesAreDroppedEachRecordIsSentAndANonArrayReplyKeepsTheFile() throws Exception {
		serve("2.0");
		Activity activity = Forms.start(QueueActivity.class);
		// A file name with a dot is not a record: send_data deletes it unsent.
		File dotted = write("db/note.txt", "[{\"_uid\":\"b0\"}]");
		new post(activity, app).send_data();
		assertFalse(dotted.exists());
		// A file holding only whitespace is deleted as well, and neither file produces a post.
		File blank = write("db/20240315_093005_person_b1", " \n");
		new post(activity, app).send_data();
		assertFalse(blank.exists());
		assertTrue(service.records(PERSON_INSERT).isEmpty());
		// Each object in a file's array is posted on its own, in array order, and the file is
		// deleted once all are sent.
		File pair = write("db/20240315_093005_person_b3", "[{\"_uid\":\"p1\"},{\"_uid\":\"p2\"}]");
		new post(activity, app).send_data();
		assertFalse(pair.exists());
		List<String> sent = service.records(PERSON_INSERT);
		assertEquals("p1", new JSONObject(sent.get(0)).getString("_uid"));
		assertEquals("p2", new JSONObject(sent.get(1)).getString("_uid"));

		// no service takes this type: the reply is the stand-in's 404 page
		File unknown = write("db/20240315_093005_visit_b2", "[{\"_uid\":\"u2\"}]");
		new post(activity, app).send_data();
		// The reply is not a JSON array, so the file is kept for a later try.
		assertTrue(unknown.exists());
		// the server's version differs from the app's: it is recorded for the menu's notice
		File version_log = new File(app.getFilesDir(), "version.log");
		// send_data also asks the server for its version and writes it to version.log.
		assertEquals("2.0", func_2.read_file(version_log.getPath()));

		// a service that can't be reached gives no version to record
		version_log.delete();
		service.stop();
		service = null;
		// With the server gone, the file stays and no version.log is written.
		new post(activity, app).send_data();
		assertTrue(unknown.exists());
		assertFalse(version_log.exists());
	}

	@Test
	public void offlineNothingIsSentAndPostUrlSaysSo() throws Exception {
		serve("1.0");
		Activity activity = Forms.start(QueueActivity.class);
		// A null active network makes the app treat the device as offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		File record = write("db/20240315_093005_person_c1", "[{\"_uid\":\"u3\"}]");
		new post(activity, app).send_data();
		assertTrue(record.exists());
		assertTrue(service.records(PERSON_INSERT).isEmpty());

		// Offline, post2 gives null rather than a version.
		assertNull(new post2("check_version", activity, app).execute().get(10, TimeUnit.SECONDS));
		new post_url(activity, app, service.url() + PERSON_INSERT, "{}").execute().get(10, TimeUnit.SECONDS);
		// Lets the toast posted by post_url reach the main looper before it is read.
		Forms.idle();
		assertEquals("ไม่ได้เชื่อมต่อ Internet", ShadowToast.getTextOfLatestToast());
		// No reply file is written when nothing was sent.
		assertFalse(new File(app.getFilesDir(), "post.json").exists());
	}

	@Test
	public void post2GivesTheServersVersionAndPostUrlKeepsTheReply() throws Exception {
		serve("1.7");
		Activity activity = Forms.start(QueueActivity.class);
		assertEquals("1.7", new post2("check_version", activity, app).execute().get(10, TimeUnit.SECONDS));

		File reply = new File(app.getFilesDir(), "post.json");
		new post_url(activity, app, service.url() + PERSON_INSERT, "{\"_uid\":\"u4\"}").execute().get(10, TimeUnit.SECONDS);
		// post_url writes the server's reply to post.json; here the reply is an array whose first
		// object carries the posted _uid.
		assertEquals("u4", new JSONArray(func_2.read_file(reply.getPath())).getJSONObject(0).getString("_uid"));
		service.stop();
		service = null;
		// The same URL with no server behind it: the reply file then holds an object with _error
		// set to "1".
		new post_url(activity, app, System.getProperty("cm_digih.server_url") + PERSON_INSERT, "{}").execute().get(10, TimeUnit.SECONDS);
		assertEquals("1", new JSONObject(func_2.read_file(reply.getPath())).getString("_error"));
	}

	@Test
	public void theQueueListsUnsentRecordsAndShowsOneOnATap() throws Exception {
		QueueActivity none = Forms.start(QueueActivity.class);
		// A missing db folder lists only the empty message.
		assertEquals("-- No data sending --", texts(none.findViewById(R.id.ScrollView_fragment)).get(0));
		Forms.db(app).mkdirs();
		// An existing but empty folder gives the same message.
		QueueActivity empty = Forms.start(QueueActivity.class);
		assertEquals("-- No data sending --", texts(empty.findViewById(R.id.ScrollView_fragment)).get(0));

		write("db/20240315_093005_person_d1", "[{\"_uid\":\"d1\"}]");
		write("db/note.txt", "not a record");
		QueueActivity queue = Forms.start(QueueActivity.class);
		View list = queue.findViewById(R.id.ScrollView_fragment);
		// The row title comes from the type in the file name and from its timestamp, rearranged as
		// day/month/year and hours:minutes:seconds.
		String name = "บันทึกบันทึกข้อมูลบุคคลครัวเรือน \n วันที่ส่ง: 15/03/2024 เวลา: 09:30:05";
		// the dotted file is not listed
		assertEquals(2, texts(list).size());
		View row = (View) Forms.find(list, name).getParent();
		// One tap adds the file's raw text under the row, and a second tap removes it again.
		click(row);
		assertTrue(texts(list).contains("[{\"_uid\":\"d1\"}]"));
		click(row);
		assertEquals(2, texts(list).size());
	}
}
