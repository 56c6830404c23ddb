/*
 * Fetches drawables by name on background threads and caches them as soft references keyed by
 * name. loadImage returns a cached drawable directly if it is still alive. Otherwise it returns
 * null at once and downloads through loadImageByUrl on a new thread. It then caches the result and
 * posts it through a Handler to the calling thread, where ImageCallback receives it with the
 * caller's id.
 */
package net.it577.wash;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AsyncImageTask {

	private  Map<String, SoftReference<Drawable>> imageMap = new ConcurrentHashMap<String, SoftReference<Drawable>>();

	/**
	 * 加载drawable
	 * 
	 * @param imageUrl
	 *            图片路径
	 * @param callback
	 *            回调接口
	 */
	public Drawable loadImage(final int id, final String imageUrl,
			final ImageCallback callback) {
		if (imageMap.containsKey(imageUrl)) {

			SoftReference<Drawable> softReference = imageMap.get(imageUrl);
			Drawable drawable = softReference.get();
			if (drawable != null) {
				return drawable;
			}
		}
		// The no-argument Handler binds to the calling thread's Looper, so loadImage must be
		// called on a thread that has one, such as the UI thread.
		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message message) {
				callback.imageLoaded((Drawable) message.obj, id);
			}
		};
		new Thread() {

			@Override
			public void run() {
				// A failed download yields null, which is still cached and delivered, so the
				// callback must accept a null drawable; the null entry then counts as a miss on
				// the next call.
				Drawable drawable = loadImageByUrl(imageUrl);
				imageMap.put(imageUrl, new SoftReference<Drawable>(drawable));
				Message message = handler.obtainMessage(0, drawable);
				handler.sendMessage(message);
			}
		}.start();
		return null;
	}

	public static Drawable loadImageByUrl(String imageUrl) {
		InputStream is = null;
		try {
			URL url = new URL("http://www.wash-backend.example/wash/upload/"+imageUrl);
			is = url.openStream();
			return Drawable.createFromStream(is, "src");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != is) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * 回调接口
	 * 
	 */
	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, int id);
	}
}
