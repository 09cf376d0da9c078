/*
 * Helpers that copy one stream into another and delete directory contents recursively.
 */
package qmyx.util6;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils
{

	public static void copyStream(InputStream in, OutputStream out)
			throws IOException
	{
		final byte[] buffer = new byte[512];
		int count;

		// Copies in 512-byte chunks until read reports end of stream; both streams are then
		// closed, so callers must not reuse them.
		while ((count = in.read(buffer)) != -1)
		{
			out.write(buffer, 0, count);
		}

		in.close();
		out.close();
	}

	/**
	 * 删除目录下所有文件
	 */
	public static void deleteDirectory(String path, boolean isDelThisDir) {
		if (TextUtils.isEmpty(path)) return;

		File file = new File(path);
		if (!file.exists()) return;

		// isDelThisDir is passed down, so with false only files are removed and every subdirectory
		// is kept.
		for (File f : file.listFiles()) {
			if (f.isDirectory()) {
				deleteDirectory(f.getAbsolutePath(), isDelThisDir);
			} else {
				f.delete();
			}
		}
		if (isDelThisDir) file.delete();
	}
}
