/*
 * Checks that both HttpService classes, net.it577.wash and net.it577.wash.util, send a file and
 * string fields as one multipart request. The server must receive the same name, bytes and fields,
 * and each service must keep one request queue across calls. The second test opens the trousers
 * category from MenuActivity's pager and hosts a Repair_washFragment in a bare FragmentActivity,
 * then checks that each grid's three cells get their server image.
 */
package net.it577.wash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.volley.RequestQueue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.it577.wash.backend.WashServer;
import net.it577.wash.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UploadImageTest extends Backend {

	/**
	 * Expects exactly one answer whose text is the server's success JSON with the file name as
	 * data. It then compares the server's last upload: the field map by Map.equals (order
	 * ignored), the name and the bytes under the "image" part.
	 */
	private static void assertUploaded(List<String> answers, File file, Map<String, String> fields) throws Exception {
		waitUntil(() -> answers.size() == 1);
		assertEquals("{\"code\":1,\"message\":\"上传成功\",\"data\":\"" + file.getName() + "\"}", answers.get(0));
		WashServer.Upload upload = server.lastUpload();
		assertEquals(fields, upload.fields);
		assertEquals(file.getName(), upload.fileNames.get("image"));
		assertArrayEquals(Files.readAllBytes(file.toPath()), upload.files.get("image"));
	}

	@Test
	public void bothHttpServicesUploadFilesAndFieldsAsMultipart() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File file = File.createTempFile("head", ".jpg");
		// The content mixes a zero byte, bytes above 0x7f and a CR LF followed by "--", so a
		// request that treated the file as text or split it at a line break would change it, and
		// the byte comparison would fail.
		Files.write(file.toPath(), new byte[] { (byte) 0xff, (byte) 0xd8, 0, '\r', '\n', '-', '-', (byte) 0xd9 });
		Map<String, File> files = new HashMap<String, File>();
		files.put("image", file);
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("uid", "1");
		fields.put("username", "张三");
		List<String> answers = new ArrayList<String>();
		// answers::add collects each response string, so the test can count and compare the
		// answers.
		HttpService.getInstance().addPutUploadFileRequest(context, Constants.UPDATE_HEADIMAGE, files, fields, answers::add, null, null);
		assertUploaded(answers, file, fields);
		answers.clear();
		// The server keeps only the latest upload, so changing uid lets the field check tell the
		// second request from the first.
		fields.put("uid", "2");
		net.it577.wash.util.HttpService.getInstance().addPutUploadFileRequest(context, Constants.UPDATE_HEADIMAGE, files, fields,
				answers::add, null, null);
		assertUploaded(answers, file, fields);
		// each service keeps one queue (and its threads) for all its requests
		RequestQueue queue = HttpService.getInstance().mQueue, utilQueue = net.it577.wash.util.HttpService.getInstance().mQueue;
		assertNotNull(queue);
		assertNotNull(utilQueue);
		answers.clear();
		// Two more requests, one per service; after both answer, assertSame shows neither service
		// built a new queue for them.
		HttpService.getInstance().post(context, Constants.APPDATA_URL, null, answers::add, null);
		net.it577.wash.util.HttpService.getInstance().post(context, Constants.APPDATA_URL, null, answers::add);
		waitUntil(() -> answers.size() == 2);
		assertSame(queue, HttpService.getInstance().mQueue);
		assertSame(utilQueue, net.it577.wash.util.HttpService.getInstance().mQueue);
	}

	/** Waits for each cell's image from upload/ (the stand-in's 120x80 PNG), then finds it cached by name. */
	private static void assertImagesInCells(final GridView grid, final int cells) throws Exception {
		// Cells exist only once the adapter's data has arrived and the grid has laid them out.
		waitUntil(() -> grid.getChildCount() == cells);
		for (int i = 0; i < cells; i++) {
			final ImageView image = (ImageView) grid.getChildAt(i).findViewById(R.id.product_image);
			// Each cell's image view is tagged with its position, and the int autoboxes to the
			// Integer tag for the lookup.
			assertEquals(image, grid.findViewWithTag(i));
			waitUntil(() -> image.getDrawable() != null);
			// Checking the width, not just a non-null drawable, makes any image of another size
			// fail.
			assertEquals(120, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		}
		// A null convertView makes the adapter inflate a new cell, so a drawable present without
		// waiting must come from an image already held.
		ImageView again = (ImageView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.product_image);
		assertNotNull(again.getDrawable());
	}

	@Test
	public void productGridsShowTheirImages() throws Exception {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		// Page 2 of the pager holds the trousers entry; idling lets the page change and then the
		// click take effect before the fragment is looked up.
		menu.mPager.setCurrentItem(2);
		shadowOf(menu.getMainLooper()).idle();
		menu.findViewById(R.id.trousers).performClick();
		shadowOf(menu.getMainLooper()).idle();
		Fragment trousers = menu.getSupportFragmentManager().findFragmentById(R.id.product_content);
		assertEquals(TrousersFragment.class, trousers.getClass());
		assertImagesInCells((GridView) trousers.getView().findViewById(R.id.girdview), 3);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Fragment repair = new Repair_washFragment();
		// The fragment goes into the host's content view, and the following idle runs the commit
		// so getView() is not null.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, repair).commit();
		shadowOf(host.getMainLooper()).idle();
		assertImagesInCells((GridView) repair.getView().findViewById(R.id.girdview), 3);
	}
}
