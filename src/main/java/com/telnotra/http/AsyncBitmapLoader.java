/*
 * loadBitmap answers at once when the bitmap is in the shared soft-reference map or decodes from
 * the cache file. Otherwise it returns null and starts a thread that fetches the image through
 * HttpRequestTool and writes the bytes to that file. The thread then posts the map update and
 * callback to the main looper. Because the collector may clear soft references, a later call can
 * fall back to the file.
 */
package com.telnotra.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.telnotra.util.FileUtils;
import com.telnotra.util.GlobalConstant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步加载网络图片：先查内存缓存，再查SD卡缓存(FileUtils.SDCardRoot/GlobalConstant.IMAGE)，
 * 都没有时在后台线程下载，存入缓存后在主线程回调ImageCallBack
 */
public class AsyncBitmapLoader {

	// 内存缓存，所有实例共用，只在主线程读写
	private static final Map<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	/**
	 * Bound to the main looper, so posted work runs on the UI thread whichever thread built the
	 * loader.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Called only after a successful download, never when loadBitmap returns a bitmap directly or
	 * when the download fails.
	 */
	public interface ImageCallBack {
		void imageLoad(ImageView imageView, Bitmap bitmap);
	}

	/**
	 * @param cacheName SD卡缓存文件名，为null时由图片地址生成
	 * @return 已缓存的图片；需要下载时返回null，下载完成后调用imageCallBack
	 */
	public Bitmap loadBitmap(final ImageView imageView, final String imageUrl, String cacheName,
			final ImageCallBack imageCallBack) {
		SoftReference<Bitmap> ref = imageCache.get(imageUrl);
		// A cleared soft reference yields null even though the key is present, which falls through
		// to the file cache.
		Bitmap bitmap = ref == null ? null : ref.get();
		if (bitmap != null) {
			return bitmap;
		}
		// Without cacheName, the file is named by the URL's hashCode in hex: a hash of 255 gives
		// "ff", and -1 gives "ffffffff".
		final File file = new File(FileUtils.SDCardRoot + File.separator + GlobalConstant.IMAGE,
				cacheName != null ? cacheName : Integer.toHexString(imageUrl.hashCode()));
		// A file that exists but does not decode is skipped; the image is downloaded again, and
		// the new bytes overwrite it.
		if (file.exists() && (bitmap = BitmapFactory.decodeFile(file.getAbsolutePath())) != null) {
			imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
			return bitmap;
		}
		// Each miss starts its own thread, so repeated calls for one URL before the first finishes
		// download it again.
		new Thread() {
			@Override
			public void run() {
				final Bitmap bm = download(imageUrl, file);
				if (bm != null) {
					// Posted so the HashMap write and the callback both happen on the main thread,
					// as the cache requires.
					handler.post(new Runnable() {
						@Override
						public void run() {
							imageCache.put(imageUrl, new SoftReference<Bitmap>(bm));
							imageCallBack.imageLoad(imageView, bm);
						}
					});
				}
			}
		}.start();
		return null;
	}

	/** 下载图片并写入SD卡缓存，失败返回null **/
	private static Bitmap download(String imageUrl, File file) {
		// Null covers both a connection failure and any non-200 status.
		InputStream in = HttpRequestTool.getInputStreamFromUrl(imageUrl);
		if (in == null) {
			return null;
		}
		try {
			// The whole body is buffered so the same bytes can be decoded and then written to the
			// file.
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				bos.write(buf, 0, n);
			}
			in.close();
			byte[] data = bos.toByteArray();
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			// Only bytes that decode are written, so this path puts nothing in the file cache that
			// BitmapFactory rejected.
			if (bitmap != null) {
				try {
					file.getParentFile().mkdirs();
					FileOutputStream out = new FileOutputStream(file);
					out.write(data);
					out.close();
				} catch (IOException e) {
					// SD卡不可写时只用内存缓存
				}
			}
			return bitmap;
		} catch (IOException e) {
			// A read error drops the partial data: nothing is cached and no callback runs.
			return null;
		}
	}
}
