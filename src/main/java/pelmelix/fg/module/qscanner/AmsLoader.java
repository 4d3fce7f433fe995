/*
 * Installs a scanner core from an app asset into the app's files directory and loads it through
 * AmScanner. The asset and its local copy share one layout: a 64-byte header (little-endian
 * version and timestamp, then MD5 digests of the payload and of the unpacked core) followed by a
 * gzip payload. loadScanner runs installAndVerify. That asks needsUpdate whether to recopy the
 * asset, then verifies the payload digest, gunzips it to the amscore file, checks that file's
 * digest and unloads the current library. The core is loaded only when that sequence returns 0.
 */
package pelmelix.fg.module.qscanner;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

import pelmelix.common.module.update.UpdateConfig;
import pelmelix.common.utils.LogUtil;

public class AmsLoader {
	private Context mContext;
	/**
	 * Local copy of the asset in the files directory, holding the header plus the gzip payload.
	 */
	private String dataPath;
	/**
	 * Unpacked core file, written by gunzipFile and passed to AmScanner.load.
	 */
	private String corePath;
	/**
	 * One name serves both the asset and its local copy, so copyAsset keeps the name unchanged.
	 */
	public static final String dataFileName = UpdateConfig.AMS_DATA;
	/**
	 * Builds a loader, runs loadScanner and logs the outcome. The version is queried only on
	 * result 0 with debug logging on.
	 */
	public static int loadAms(Context context) {
		LogUtil.debug("AmsLoader", "loadLibAmsDynamically");
		AmsLoader loader = new AmsLoader(context);

		int resultCode = loader.loadScanner();
		if (resultCode == 0) {
			if (LogUtil.isDebugEnabled()) {
				String log = "load ams, success： " + AmScanner.getVersion();
				LogUtil.debug("AmsLoader", log);

			}
		} else {
			String log = "load ams, failed " + resultCode;
			LogUtil.error("AmsLoader", log);
		}
		return resultCode;
	}

	/**
	 * Both paths sit directly in getFilesDir(), the same directory that openFileOutput in
	 * copyAsset writes to, so dataPath names the copied file.
	 */
	public AmsLoader(Context context) {
		mContext = context;
		dataPath = mContext.getFilesDir() + File.separator + dataFileName;
		corePath = mContext.getFilesDir() + File.separator + "amscore";
	}

	/**
	 * 校验数据文件，解压出核心文件并校验，全部通过后卸载当前的Ams动态库
	 * 
	 * @param header 数据文件头
	 * @return 验证结果码
	 */
	private int verifyAndUnload(AmsHeader header) {
		int errorCode = 0;

		// Order matters: the core file is overwritten only after the data digest matches, and the
		// current library is unloaded only once the new core's digest is proven.
		if (matchesDataDigest(dataPath, header)) {
			if (!gunzipFile(dataPath, corePath)) {
				errorCode = -50;
			} else if (matchesCoreDigest(corePath, header)) {
				LogUtil.debug("AmsLoader", "unload~~~~");
				// After this unload, the AmScanner.load call in loadScanner picks up the freshly
				// written core.
				AmScanner.unload();
			} else {
				errorCode = -40;
			}
		} else {
			errorCode = -30;
		}

		return errorCode;
	}

	/**
	 * @描述：安装建模库文件，并验证其完整性。如果发现建模库已经升级， 则会卸载当前加载的建模库。
	 * @返回值：错误码
	 * -10,未知错误
	 * -20,版本号不匹配
	 * -30,建模库数据md5校验不匹配
	 * -40,建模库核心数据md5校验不匹配
	 * -50,解压出错
	 */
	public int loadScanner() {
		int resultCode;
		try {
			resultCode = installAndVerify();
			if (resultCode == 0) {
				// Same path as corePath, rebuilt from the files directory.
				String fullCorePath = mContext.getFilesDir() + File.separator
						+ "amscore";

				resultCode = AmScanner.load(fullCorePath);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			resultCode = -10;
		}
		return resultCode;
	}

	/**
	 * 校验数据文件（跳过64字节文件头）的MD5
	 * 
	 * @return true为MD5与文件头中的数据摘要一致
	 */
	private boolean matchesDataDigest(String fullCorePath, AmsHeader header) {
		FileInputStream is = null;
		try {
			is = new FileInputStream(new File(fullCorePath));
			// Skip the 64-byte header so the digest covers only the gzip payload; a file shorter
			// than the header digests as empty.
			readFully(is, 64);
			byte[] digest = md5Digest(is);
			// On any exception this falls through to false; a header whose dataDigest is null also
			// compares unequal.
			if (digest != null)
				return Arrays.equals(digest, header.dataDigest);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * Reads until count bytes arrive or the stream ends. At end of stream it returns early with
	 * the unread tail left as zeros, so a short read looks like zero bytes. Serves both to parse
	 * the header and just to skip it.
	 */
	private static byte[] readFully(InputStream in, int count)
			throws IOException {
		byte[] result = new byte[count];
		int offset = 0;
		while (true) {
			int n = in.read(result, offset, count - offset);
			if (n == -1) {
				return result;
			}
			offset += n;
			if (offset >= count) {
				return result;
			}
		}
	}

	/**
	 * Parses the local file's header with the same layout as readAssetHeader. If the file cannot
	 * be read, the result has version 0 and null digests, so later version checks and digest
	 * comparisons fail.
	 */
	private static AmsHeader readHeader(String fullCorePath) {
		FileInputStream is = null;
		AmsHeader header = new AmsHeader();
		try {
			is = new FileInputStream(new File(fullCorePath));
			byte[] buffer = readFully(is, 64);
			// Little-endian: bytes 03 00 00 00 give version 3; the byte shifted by 24 supplies the
			// sign bit.
			header.version = (buffer[0] & 0xff) | (buffer[1] & 0xff) << 8
					| (buffer[2] & 0xff) << 16 | (buffer[3] & 0xff) << 24;
			header.timestamp = (buffer[4] & 0xff) | (buffer[5] & 0xff) << 8
					| (buffer[6] & 0xff) << 16 | (buffer[7] & 0xff) << 24;
			header.dataDigest = new byte[16];
			// Bytes 8-23 hold the data digest and 24-39 the core digest; bytes 40-63 are read but
			// not used.
			System.arraycopy(buffer, 8, header.dataDigest, 0, 16);
			header.coreDigest = new byte[16];
			System.arraycopy(buffer, 24, header.coreDigest, 0, 16);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return header;
	}

	/**
	 * 校验核心文件的MD5
	 * 
	 * @return true为MD5与文件头中的核心摘要一致
	 */
	private static boolean matchesCoreDigest(String fullCorePath,
			AmsHeader header) {
		FileInputStream is = null;
		try {
			is = new FileInputStream(new File(fullCorePath));
			// Unlike matchesDataDigest, no header is skipped: the unpacked core is hashed from its
			// first byte.
			byte[] digest = md5Digest(is);
			if (digest != null)
				return Arrays.equals(digest, header.coreDigest);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * 将Assets中的文件拷贝到data dir下对应的文件
	 * 
	 * @param context
	 *            应用程序上下文对象
	 * @param assetFilename
	 *            Assets中的文件名
	 * @param localFilename
	 *            复制之后，本地文件存储到data dir下的名字
	 */
	private static synchronized void copyAsset(Context context,
			String assetFilename, String localFilename) {

		InputStream is = null;
		FileOutputStream fos = null;
		// IOExceptions are swallowed here, which leaves the checks that follow in installAndVerify
		// to judge whatever file is on disk.
		try {
			is = context.getResources().getAssets()
					.open(assetFilename, 1);

			// MODE_PRIVATE truncates an existing file rather than appending, so the asset fully
			// replaces the local copy.
			fos = context.openFileOutput(localFilename, Context.MODE_PRIVATE);

			byte[] buffer = new byte[8192];

			// The loop body is empty; the write runs as the update step after each positive read.
			for (int length; (length = is.read(buffer)) > 0; fos.write(buffer,
					0, length))
				;

		} catch (IOException e) {

		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {

				}
			}

			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {

				}
			}
		}
	}

	/**
	 * 读取Asset中建模库的基本信息 每4字节以小端序方式读取
	 *  0 version
	 *  4 timestamp
	 *  8 data digest
	 * 24 core digest
	 * @return 解析到的信息
	 */
	private AmsHeader readAssetHeader() {
		InputStream is = null;
		byte[] buffer = null;
		// On failure the header is returned as far as it was filled, with defaults for fields not
		// yet set.
		final AmsHeader header = new AmsHeader();
		try {
			AssetManager mgr = mContext.getAssets();
			is = mgr.open(dataFileName, 1);
			// Only the first 64 bytes of the asset are read; the payload is not touched here.
			buffer = readFully(is, 64);
			header.version = (buffer[0] & 0xff) | (buffer[1] & 0xff) << 8
					| (buffer[2] & 0xff) << 16 | (buffer[3] & 0xff) << 24;
			header.timestamp = (buffer[4] & 0xff) | (buffer[5] & 0xff) << 8
					| (buffer[6] & 0xff) << 16 | (buffer[7] & 0xff) << 24;
			header.dataDigest = new byte[16];
			System.arraycopy(buffer, 8, header.dataDigest, 0, 16);
			header.coreDigest = new byte[16];
			System.arraycopy(buffer, 24, header.coreDigest, 0, 16);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return header;

	}

	/**
	 * Returns false only when the local data file exists, its version is 3 and equals the asset's,
	 * and its timestamp is not older than the asset's. A verified core must also be on disk or
	 * re-unpack from the local file. Example: both versions 3, local timestamp 100, asset
	 * timestamp 90, core missing: verifyAndUnload rebuilds the core and returns 0, so no copy
	 * happens.
	 */
	private boolean needsUpdate() {
		File file = new File(dataPath);
		if (!file.exists())
			return true;

		AmsHeader localHeader = readHeader(dataPath);
		AmsHeader assetHeader = readAssetHeader();
		// 如果版本号不一致，强制升级
		if (localHeader.version != 3 || localHeader.version != assetHeader.version)
			return true;
		// 本地时间戳不旧于Assets时：核心文件存在且MD5一致则无需升级，否则重新解压并校验
		if (localHeader.timestamp >= assetHeader.timestamp) {
			String fullCorePath = mContext.getFilesDir() + File.separator
					+ "amscore";
			File cfile = new File(fullCorePath);
			// A core that already matches needs no unpacking and no unload.
			if (cfile.exists() && matchesCoreDigest(fullCorePath, localHeader))
				return false;
			// On success this call has re-unpacked the core and unloaded AmScanner, even though no
			// asset copy follows.
			if (verifyAndUnload(localHeader) == 0) {
				return false;
			}
		}
		// Reached when the versions differ, the asset is newer, or re-unpacking the local file
		// failed.
		return true;
	}

	/**
	 * 安装建模库文件，并验证其完整性。如果发现建模库已经升级，则会卸载当前加载的建模库。
	 * 
	 * @return 错误码
	 */
	private int installAndVerify() {
		int resultCode;
		if (needsUpdate()) {
			// The header is then re-read from the copy rather than the asset, so the checks apply
			// to the file actually on disk.
			copyAsset(mContext, dataFileName, dataFileName);

			AmsHeader updateHeader = readHeader(dataPath);
			// Version 3 is the only accepted format; anything else, including the 0 from an
			// unreadable file, gives -20.
			if (updateHeader.version != 3) {
				resultCode = -20;
			} else {
				resultCode = verifyAndUnload(updateHeader);
			}
		} else {
			// needsUpdate has already confirmed a matching core, so it can be loaded directly.
			resultCode = 0;
		}
		return resultCode;
	}

	/**
	 * Hashes from the stream's current position to its end in 1024-byte chunks; the caller closes
	 * the stream.
	 */
	private static byte[] md5Digest(InputStream is) throws IOException,
			NoSuchAlgorithmException {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		byte[] buffer = new byte[1024];
		while (true) {
			int length;
			if ((length = is.read(buffer, 0, 1024)) == -1)
				break;
			md5.update(buffer, 0, length);
		}
		return md5.digest();
	}

	/**
	 * gzip解压文件（跳过64字节文件头）
	 * @param gzippedFilePath 要解压的文件路径
	 * @param fullCorePath 解压后的文件路径
	 * @return true表示解压成功
	 */
	private static boolean gunzipFile(String gzippedFilePath, String fullCorePath) {
		FileInputStream gzipffis = null;
		FileOutputStream gzipffos = null;
		GZIPInputStream gzis = null;
		
		try {
			gzipffis = new FileInputStream(new File(gzippedFilePath));

			// Skipping the header lets GZIPInputStream start at the gzip stream; without this its
			// constructor throws and the method returns false.
			readFully(gzipffis, 64);

			gzis = new GZIPInputStream(gzipffis);
			File extracted = new File(fullCorePath);
			if (extracted.exists()) {
				extracted.delete();
			}
			gzipffos = new FileOutputStream(extracted);
			byte[] buffer = new byte[1024];
			int len;
			while ((len = gzis.read(buffer)) != -1) {
				gzipffos.write(buffer, 0, len);
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (gzipffis != null) {
				try {
					gzipffis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (gzipffos != null) {
				try {
					gzipffos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (gzis != null) {
				try {
					gzis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

		// True means the gzip stream decoded to its end; the caller checks the core digest
		// separately.
		return true;
	}
}
