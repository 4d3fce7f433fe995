/*
 * Loads bitmaps by URL in three tiers: a static in-memory map, a file under a given directory, and
 * a download run on ThreadPool. loadBitmap checks each tier in that order; memory and disk hits
 * call the callback on the caller's thread, while downloads report back through the
 * CallbackHandler built with the singleton. addToCache keeps the map and keyQueue in step and
 * evicts by insertion order once decoded size passes 10 MB.
 */
package com.ixmelio.iwant.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.ixmelio.iwant.stats.CommonUtils;
import com.ixmelio.iwant.stats.Logger;
import com.ixmelio.iwant.stats.StorageUtil;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;

public final class ImageLoader {
	public Logger logger = Logger.getInstance();

	/**
	 * 存放缓存图片资源
	 */
	private static HashMap bitmapCache = new HashMap();

	/**
	 * 单例关键信息
	 */
	private static ImageLoader instance = new ImageLoader();
	private Object lock = new Object();

	private boolean cacheEnabled = true;
	private boolean loadEnabled = true;
	private int pendingCount = 0;
	private int loadCount = 0;
	private LinkedList keyQueue = new LinkedList();

	/**
	 * 当前的缓存byte数
	 */
	private float cacheBytes = 0;

	/**
	 * The no-argument Handler constructor binds to the looper of the thread that creates this
	 * instance, and that is where download callbacks run.
	 */
	Handler handler = new CallbackHandler(this);

	/**
	 * 获取单例实现
	 * @return ImageLoader的单例实现
	 */
	public static ImageLoader getInstance() {
		if (null == instance) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/**
	 * 将图片加入缓存中
	 * @param bitmap 需要缓存的图片
	 * @param url url
	 */
	public final synchronized void addToCache(final Bitmap bitmap, final String url) {
		if (bitmap == null || bitmapCache.containsKey(url)) {
			return;
		}
		keyQueue.addLast(url);
		// Size is rowBytes times height; a 1000x1000 ARGB_8888 bitmap adds 4,000,000, so a third
		// such entry reaches 12,000,000, above 10,485,760, and the oldest is dropped, leaving
		// 8,000,000. Reads do not reorder keyQueue, so eviction follows insertion, not use.
		cacheBytes += (float) (bitmap.getRowBytes() * bitmap.getHeight());
		bitmapCache.put(url, bitmap);
		// 超过10M时从最老的缓存开始删除，直到不超过10M
		while (cacheBytes > 10.0 * 1024 * 1024) {
			String oldUrl = (String) keyQueue.removeFirst(); // head元素，也就是缓存最老的key
			Object obj = bitmapCache.remove(oldUrl);// 从hash表中删除head对应的值
			if (obj != null) {
				Bitmap oldBitmap = (Bitmap) obj;
				cacheBytes -= oldBitmap.getRowBytes() * oldBitmap.getHeight();

				System.gc();
			}
		}
		System.gc();
	}

	/**
	 * 将img控件的背景更新为url所指定的图片
	 * @param img img 需要更新的img控件
	 * @param url url
	 */
	public final void displayImage(final ImageView img, final String url) {
		if (url == null || url.length() <= 0) {
			return;
		}
		getInstance().loadBitmap(url, StorageUtil.imageDir,
				new ImageViewCallback(this, img));
	}

	/**
	 * 加载bitmap
	 * @param url url
	 * @param path 路径
	 * @param callback 回调函数
	 */
	public final void loadBitmap(String url, String path, BitmapCallback callback) {
		// 内存缓存中已存在则直接返回
		Bitmap cachedBitmap;
		synchronized (this) {
			cachedBitmap = (Bitmap) bitmapCache.get(url);
		}
		if (null != cachedBitmap) {
			callback.onResult(true, cachedBitmap);
			return;
		}

		String filename = url.substring(url.lastIndexOf('/') + 1);
		// The file name is the hash of the URL followed by the text after its last slash, appended
		// to path with no separator added; for a URL ending in /img/a.png the name ends in a.png.
		String filePath = path + CommonUtils.hash(url) + filename;
		logger.log("fileName:" + filePath);
		File file = new File(filePath);
		File parentFile = file.getParentFile();
		if (!parentFile.exists()) {
			parentFile.mkdirs();// 创建多级目录
			logger.log("CREATPARENT");
		}
		if (file.exists()) {// 文件已经存在
			BitmapFactory.Options options;
			// RGB_565 takes two bytes a pixel, so a disk-loaded 1000x1000 image counts 2,000,000
			// bytes against the cache limit.
			options = new BitmapFactory.Options();
			// 设置读取颜色模式 RGB_565 R占5位 G占6位 B占5位 ARGB_8888每一色彩占8位加上透明度占8位共32位
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;
			Bitmap bitmap = null;
			if (filePath != null && !filePath.equals("")) {
				// 直接显示
				bitmap = BitmapFactory.decodeFile(filePath, options);
			} else {
				// 输入流
				bitmap = BitmapFactory.decodeStream(null, null, options);
			}
			if (bitmap != null) {
				callback.onResult(true, bitmap);
				addToCache(bitmap, url);
			}
		} else {// 文件不存在需从网络获取图片
			logger.log("getThreaPoolFactoryInstance");
			ThreadPool.getInstance().execute(
					new BitmapDownloader(this, url, file, filePath, callback));
			System.gc();
		}
	}
}
