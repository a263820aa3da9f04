package com.zalmevik.ms.fly2tv.mediacenter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Row holder of the local media grids: loads a sampled thumbnail of a local image file off the
 * main thread into getView(), and shows it only if the row still shows that path.
 */
public abstract class BaseViewHolder {
	private static final ExecutorService sLoader = Executors.newSingleThreadExecutor();
	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
	private static final LruCache<String, Bitmap> sCache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	private String mPath;

	protected abstract ImageView getView();

	protected abstract ImageView[] getViews();

	/**
	 * @param path   local image file
	 * @param isLocal the path is a file on this device (callers pass true)
	 * @param useCache keep the thumbnail in memory for the next bind (callers pass true)
	 * @param sizeDp the cell size; the thumbnail is sampled down to about that size
	 */
	public void setImageUrl(final String path, boolean isLocal, final boolean useCache, int sizeDp) {
		final ImageView view = getView();
		if (view == null || path == null) {
			return;
		}
		mPath = path;
		final String key = path + "#" + sizeDp;
		Bitmap cached = useCache ? sCache.get(key) : null;
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		view.setImageBitmap(null);
		final int sizePx = (int) (sizeDp * Resources.getSystem().getDisplayMetrics().density);
		sLoader.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decodeSampled(path, sizePx);
				if (bitmap == null) {
					return;
				}
				if (useCache) {
					sCache.put(key, bitmap);
				}
				sMainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (path.equals(mPath) && view == getView()) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap decodeSampled(String path, int sizePx) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		while (options.outWidth / (sample * 2) >= sizePx && options.outHeight / (sample * 2) >= sizePx) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
