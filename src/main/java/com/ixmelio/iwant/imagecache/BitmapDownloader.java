/*
 * Downloads one image over HTTP on a pool thread, saves it to the disk cache path if no file is
 * there yet, and posts a LoadResult to the loader's handler, which passes it to the callback. Up
 * to three attempts are made; only after the third failure is a result with success false and a
 * null bitmap posted.
 */
package com.ixmelio.iwant.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class BitmapDownloader implements Runnable {

	final ImageLoader loader;

	private final BitmapCallback callback;
	private final File cacheFile;
	private final String filePath;
	private final String url;

	/**
	 * 构造函数
	 * @param loader ImageLoader
	 * @param url url
	 * @param cacheFile 缓存的文件
	 * @param filePath 加载文件路径
	 * @param callback 回调函数
	 */
	BitmapDownloader(
		ImageLoader loader, 
		String url, 
		File cacheFile, 
		String filePath,
		BitmapCallback callback) {
		this.loader = loader;
		this.url = url;
		this.cacheFile = cacheFile;
		this.filePath = filePath;
		this.callback = callback;
	}

	/**
	 * 下载图片，失败时最多尝试3次
	 */
	public final void run() {
		// An exception in any step counts as one failed attempt; a normal pass exits through the
		// break, and the finally block releases the stream and connection after each attempt.
		int retry = 0;
		while (retry >= 0 && retry < 3) {
			HttpURLConnection connection = null;
			InputStream is = null;
			try {
				URL imageurl = new URL(url);
				Bitmap bitmap = null;

				connection = (HttpURLConnection) imageurl
						.openConnection();
				connection.setDoInput(true);
				connection.connect();
				is = connection.getInputStream();

				int length = connection.getContentLength();
				// With a known length the body is copied into an array of exactly that size; a
				// 2000-byte body read in full 512-byte chunks takes three reads of 512 and one of
				// 464. More bytes than announced overrun the array and count as a failed attempt.
				if (length != -1) {
					byte[] imgdata = new byte[length];
					byte[] buffer = new byte[512];
					int readLen = 0;
					int destPos = 0;
					while ((readLen = is.read(buffer)) > 0) {
						System.arraycopy(buffer, 0, imgdata, destPos, readLen);
						destPos += readLen;
					}
					// A short body, such as 1500 of 2000 bytes, fails the attempt rather than
					// decoding a truncated image.
					if (destPos < imgdata.length) {
						throw new IOException("Incomplete image data");
					}
					bitmap = BitmapFactory
							.decodeByteArray(imgdata, 0, imgdata.length);
				} else {
					bitmap = BitmapFactory.decodeStream(is);
				}
				if (bitmap != null) {
					if (!cacheFile.exists()) {
						BufferedOutputStream bos = new BufferedOutputStream(
								new FileOutputStream(filePath));

						try {
							// The text after the last dot picks the format: png in any letter case
							// gives PNG, anything else JPEG, both at quality 100.
							String ext = filePath.substring(filePath
									.lastIndexOf('.') + 1);
							loader.logger.log("ext:" + ext);
							if (ext.equalsIgnoreCase("png")) {
								bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
							} else {
								bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
							}
							bos.flush();
						} catch (Exception e) {
							// The partial file is removed before rethrowing, so it is not later
							// read as a disk hit, and the attempt is retried.
							bos.close();
							new File(filePath).delete();
							throw e;
						}

						loader.addToCache(bitmap, url);

						LoadResult result = new LoadResult(loader);
						result.bitmap = bitmap;
						result.callback = callback;
						result.status = 3;
						result.success = true;

						Message msg = new Message();
						msg.obj = result;
						loader.handler.sendMessage(msg);
						bos.close();
					} else {
						LoadResult result = new LoadResult(loader);
						result.bitmap = bitmap;
						result.callback = callback;
						result.status = 3;
						result.success = true;

						Message msg = new Message();
						msg.obj = result;
						loader.handler.sendMessage(msg);
					}
				}
				break;
			} catch (Exception e) {
				e.printStackTrace();
				retry++;
				if (3 == retry) {
					LoadResult result = new LoadResult(loader);
					result.bitmap = null;
					result.callback = callback;
					result.status = 3;
					result.success = false;

					Message msg = new Message();
					msg.obj = result;
					loader.handler.sendMessage(msg);
				}
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (connection != null) {
					connection.disconnect();
				}
			}
		}
	}

}
