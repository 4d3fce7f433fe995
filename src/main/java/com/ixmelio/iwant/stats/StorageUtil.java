/*
 * Builds the app's storage paths under the external storage directory when the class loads, and
 * offers small file helpers. initDirectories creates the app root and its Log, image, temp and
 * appPath folders, then deletes the files under whatever currentDir names. The other helpers copy
 * a file, take the name from a path, test for a file in tempDir and delete files.
 */
package com.ixmelio.iwant.stats;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 存储信息相关工具类
 * 
 */
public final class StorageUtil {
    /**
     * 根目录
     */
    public final static String sdcardRoot = Environment
            .getExternalStorageDirectory().getAbsolutePath();
    /**
     * 应用程序根目录
     */
    public final static String appRootDir = sdcardRoot + "/Iwant/";
    /**
     * 日志信息保存目录
     */
    public final static String logDir = appRootDir + "Log/";
    /**
     * 图片信息保存目录
     */
    public final static String imageDir = appRootDir + "image/";
    /**
     * 当前缓存目录，初始化时清空
     */
    public static String currentDir = "";
    /**
     * 临时目录
     */
    public final static String tempDir = appRootDir + "temp/";
    /**
     * 应用程序路径目录
     */
    public final static String appPathDir = appRootDir + "appPath/";

    /**
     * 初始化存储目录
     */
    public static void initDirectories() {
        // 根据存储目录是否存在，创建各个存放缓存文件的目录
        ensureDirectory(appRootDir);
        // mkdirs also creates missing parents, so these calls work in any order.
        ensureDirectory(logDir);
        ensureDirectory(imageDir);
        ensureDirectory(tempDir);
        ensureDirectory(appPathDir);
        File dirTemp = new File(tempDir);
        if (!dirTemp.exists()) {
            dirTemp.mkdir();
        }
        // Only the files under currentDir are deleted; its folders remain.
        StorageUtil.deleteRecursively(StorageUtil.currentDir);
    }

    /**
     * 复制文件
     * 
     * @param srcFile
     *            源文件
     * @param destFile
     *            目标文件
     */
    public static void copyFile(String srcFile, String destFile) throws IOException {
        File src = new File(srcFile);
        // A missing source returns without error and without creating destFile.
        if (!src.exists()) {
            return;
        }
        BufferedInputStream in = null;
        BufferedOutputStream out;
        try {
            in = new BufferedInputStream(new FileInputStream(src));
            // The false flag truncates destFile instead of appending to it.
            out = new BufferedOutputStream(new FileOutputStream(destFile, false));
        } catch (FileNotFoundException e) {
            // 打开文件失败时原样抛出异常
            if (in != null) {
                // If the output cannot be opened, the open input is closed and the
                // FileNotFoundException then propagates unchanged.
                try {
                    in.close();
                } catch (IOException ignore) {
                }
            }
            throw StorageUtil.<RuntimeException>sneakyThrow(e);
        }

        try {
            // Copies in 8192-byte chunks until read returns -1; flush writes out the last buffered
            // bytes.
            byte[] buffer = new byte[8192];
            for (;;) {
                int len = in.read(buffer, 0, buffer.length);
                if (len == -1) {
                    break;
                }
                out.write(buffer, 0, len);
            }
            out.flush();
        } catch (IOException e) {
            // 复制失败时关闭流后抛出异常
            throw e;
        } finally {
            // Output is closed before input, and close failures are ignored so they cannot replace
            // a copy error thrown above.
            try {
                out.close();
                in.close();
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * 检测有无临时文件
     * 
     * @param name
     *            文件名称
     * @return 临时文件是否存在
     */
    public static boolean hasTempFile(String name) {
        // Only the last path segment of name is used, e.g. "img/a.png" checks tempDir + "a.png".
        String fileLocation = tempDir + StorageUtil.getFileName(name);
        File localFile = new File(fileLocation);
        return localFile.exists();
    }

    /**
     * 获取文件名称
     * 
     * @param filePathName
     *            文件名称
     * @return 文件名称
     */
    public static String getFileName(String filePathName) {
        // Null or empty input returns null; "a/b/c.png" gives "c.png", a name without a slash
        // comes back as is, and "a/b/" gives an empty string.
        String fileName = null;
        if (filePathName == null || "".equals(filePathName)) {
            return fileName;
        }
        int startIndex = filePathName.lastIndexOf("/");
        if (startIndex != -1) {
            fileName = filePathName.substring(startIndex + 1);
        } else {
            fileName = filePathName;
        }
        return fileName;
    }

    /**
     * 递增删除缓存
     * 
     * @param filePath
     *            路径
     */
    public static void deleteRecursively(String filePath) {
        File htmlFile = new File(filePath);
        // A missing path is a no-op.
        if (!htmlFile.exists()) {
            return;
        }
        // Files are deleted and directories are walked, but delete is never called on a directory,
        // so every folder, filePath included, stays behind empty.
        if (htmlFile.isFile()) {
            htmlFile.delete();
        } else if (htmlFile.isDirectory()) {
            String[] names = htmlFile.list();
            for (int i = 0; i < names.length; i++) {
                deleteRecursively(new File(htmlFile, names[i]).getPath());
            }
        }
    }

    /**
     * 删除长度为0的文件，判断文件是否仍然存在
     * 
     * @param filePath
     *            文件路径
     * @return 文件是否仍然存在
     */
    public static boolean deleteEmptyFile(String filePath) {
        File targetFile = new File(filePath);
        // A missing file, or a 0-byte file that was deleted, gives false; a file with content
        // gives true.
        if (targetFile.exists() && targetFile.length() == 0) {
            targetFile.delete();
        }
        return targetFile.exists();
    }

    /**
     * ensure directory
     * 
     * @param dirFile
     *            指定目录文件
     */
    private static void ensureDirectory(String dirFile) {
        File file = new File(dirFile);
        if (!file.exists()) {
            // mkdirs also creates missing parents; its result is not checked.
            file.mkdirs();
        }
    }

    /**
     * 不声明地抛出受检异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(
            Throwable thrown) throws T {
        // The unchecked, erased cast lets a checked exception leave through callers that do not
        // declare it.
        throw (T) thrown;
    }

}
