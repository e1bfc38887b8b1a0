package tw.com.brinera.redstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's jobs, run in Robolectric on the data file that stubs/server serves.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * This is a relative path, so the tests must run from the directory that contains stubs.
	 */
	static final File SERVED = new File("stubs/server/data.json");
	/**
	 * This is where openFileOutput puts data.json, so the screens read whatever the test writes
	 * here.
	 */
	File data = new File(RuntimeEnvironment.getApplication().getFilesDir(), "data.json");

	/**
	 * Polls done every 10 ms and idles the main looper between polls so posted results reach the
	 * UI. It fails the test once 10000 ms have passed.
	 */
	static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while(!done.call()){
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	static List<String> texts(ListView list) {
		List<String> texts = new ArrayList<String>();
		Adapter adapter = list.getAdapter();
		for(int i = 0; i < adapter.getCount(); i++){
			// Passing a null convertView builds a fresh row for each index, so no recycled view is
			// read.
			texts.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.text)).getText().toString());
		}
		return texts;
	}

	static DataListActivity open(Intent intent) throws Exception {
		// setup() drives the activity through create, start and resume. The adapter may only
		// appear after loading, hence the wait.
		final DataListActivity activity = Robolectric.buildActivity(DataListActivity.class, intent).setup().get();
		waitFor(() -> activity.list.getAdapter() != null);
		return activity;
	}

	DataListActivity search(String keyword) throws Exception {
		// Files.copy throws if data.json already exists, so a test can call search at most once.
		Files.copy(SERVED.toPath(), data.toPath());
		return open(new Intent().putExtra("keyword", keyword));
	}

	static DetailActivity detailOfFirst(DataListActivity activity) {
		return Robolectric.buildActivity(DetailActivity.class, activity.displayList.get(0).getIntent()).setup().get();
	}

	@Test
	public void searchFromStartListsMatchingNames() throws Exception {
		Files.copy(SERVED.toPath(), data.toPath());
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		((EditText) main.findViewById(R.id.keyword)).setText("菜");
		main.findViewById(R.id.search).performClick();
		assertEquals(Arrays.asList("青江菜", "小白菜"), texts(open(shadowOf(main).getNextStartedActivity()).list));
	}

	@Test
	public void emptyKeywordListsAllAndNoFileListsNone() throws Exception {
		// With no data file the list is empty. After copying the served file, the same keyword
		// yields its 3 rows.
		assertEquals(0, texts(open(new Intent().putExtra("keyword", "")).list).size());
		assertEquals(3, texts(search("").list).size());
	}

	@Test
	public void tapChecksOneRowAndShowsItsDetail() throws Exception {
		DataListActivity activity = search("");
		ListView list = activity.list;
		texts(list);
		// Tapping row 1 and then row 0 must leave only row 0 checked, so a tap clears the earlier
		// check.
		list.performItemClick(null, 1, 1);
		list.performItemClick(null, 0, 0);
		for(int i = 0; i < 3; i++){
			assertEquals(i == 0, ((CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.checkbox)).isChecked());
		}
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
		assertEquals(Arrays.asList("青江菜", "芬普尼", "0.02", "103年5月", "臺北市政府衛生局", "傳統市場", "臺北市中正區", "已移請產地追查\n已下架"), texts(detail.list));
	}

	@Test
	public void reloadRefreshesFileAndList() throws Exception {
		// The file is seeded with one row so the reload's change to 3 rows is visible.
		Files.write(data.toPath(), "[[{\"檢體名稱\":\"芥菜\"}]]".getBytes("UTF-8"));
		final DataListActivity activity = open(new Intent().putExtra("keyword", ""));
		DetailActivity detail = detailOfFirst(activity);
		final byte served[] = Files.readAllBytes(SERVED.toPath());
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8000), 0);
		server.createContext("/data.json", exchange -> {
			exchange.sendResponseHeaders(200, served.length);
			exchange.getResponseBody().write(served);
			exchange.close();
		});
		server.start();
		try {
			shadowOf(activity).clickMenuItem(R.id.reload);
			waitFor(() -> activity.list.getAdapter().getCount() == 3);
			// Deleting the file means the wait below proves the detail screen's reload wrote it
			// again, at exactly the served length.
			data.delete();
			shadowOf(detail).clickMenuItem(R.id.reload);
			waitFor(() -> data.exists() && data.length() == served.length);
		} finally {
			server.stop(0);
		}
		// With no server answering, the file stays as it was.
		Files.write(data.toPath(), "[]".getBytes("UTF-8"));
		// get() blocks until the background work finishes. The server is already stopped, so
		// openStream fails.
		new JSONDownloader(activity).execute("").get();
		assertEquals("[]", new String(Files.readAllBytes(data.toPath()), "UTF-8"));
	}

	@Test
	public void screensSendTheirViews() throws Exception {
		DataListActivity activity = search("菜");
		detailOfFirst(activity);
		String log = ShadowLog.getLogsForTag("EasyTracker").toString();
		// In the logged hit, cd carries the screen name. For the list, it is the label followed by
		// the keyword.
		assertTrue(log, log.contains("&cd=資料列表菜"));
		assertTrue(log, log.contains("&cd=詳細資料 : 青江菜, 103/5"));
	}

	@Test
	public void homeClosesScreens() throws Exception {
		DataListActivity activity = search("");
		DetailActivity detail = detailOfFirst(activity);
		// android.R.id.home is the action bar's home item, and both screens must finish on it.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		shadowOf(detail).clickMenuItem(android.R.id.home);
		assertTrue(activity.isFinishing() && detail.isFinishing());
	}
}
