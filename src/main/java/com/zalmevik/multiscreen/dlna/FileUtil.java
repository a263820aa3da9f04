/*
 * Prepares a writable directory and fills it with the files bundled under the "MediaServer" asset
 * folder. Fileinit is the only public entry: isFilePath creates the directory if needed, with
 * mkDir building each missing ancestor, then Fileinit checks that the directory is writable and
 * calls copyFolderFromAssets to copy each listed asset entry into it. Results are 0 or -1, but
 * copy errors are only printed, so a 0 return does not mean every file was copied.
 */
package com.zalmevik.multiscreen.dlna;

import android.annotation.SuppressLint;
import android.content.Context;

import com.zalmevik.ms.Utils.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
	private static final String TAG = "FileUtil";

	/**
	 * description:初始化目录
	 * 
	 * @param context
	 *            应用程序的上下文，用于获取Assets中的相关文件信息
	 * @param initpath
	 *            要初始化的目录，判断路径，并创建
	 * @return 0:成功；-1:失败
	 */
	@SuppressLint("NewApi")
	public static int Fileinit(Context context, String initpath) {
		if (initpath == null) {
			Log.d(TAG, initpath + " is null!");
			return -1;
		}

		boolean pathflag;
		String path = initpath;
		// isFilePath both creates the path and reports whether it exists afterwards; false here
		// skips the copy and yields -1.
		pathflag = isFilePath(path);
		if (pathflag) {

			File file = new File(path);
			file.setWritable(true);
			if (!file.canWrite()) {
				Log.d(TAG, path + " is not writable");
				return -1;
			}
			Log.d(TAG, path + " is writable");
			copyFolderFromAssets(context, path);
		}
		return pathflag ? 0 : -1;
	}

	/**
	 * description:判断路径isFilePath
	 * 
	 * @param path
	 *            路径
	 */
	private static boolean isFilePath(String path) {
		boolean isexists = false;
		File subfile = new File(path);
		if (!subfile.exists()) {
			mkDir(path);
			Log.d(TAG, "is not exist!mkdir:" + path);
		}

		// Existence is checked again after mkDir because mkDir returns nothing to say whether it
		// succeeded.
		File subfile2 = new File(path);
		if (!subfile2.exists()) {
			Log.d(TAG, "is not exist!mkdir:" + path);
			isexists = false;
		} else {
			Log.d(TAG, path + " is exist!");
			isexists = true;
		}
		return isexists;
	}

	/**
	 * description:逐级创建目录
	 * 
	 * @param path
	 *            路径
	 */

	private static void mkDir(String path) {
		String pathtmp;
		int start = 1;

		File file = new File(path);
		while (!file.exists()) {
			// Creates each ancestor in turn. For example, "/a/b/c" creates "/a", then "/a/b", and
			// when no further '/' is found, "/a/b/c" itself. Starting at index 1 skips the leading
			// '/'.
			start = path.indexOf("/", start) + 1;
			Log.v(TAG, "start =" + start);
			// When indexOf finds no further '/', it returns -1, so start is 0 and the full path is
			// created; the break ends the loop even if that mkdir failed.
			if (start != 0) {
				pathtmp = (String) path.subSequence(0, start - 1);
				File filetmp = new File(pathtmp);
				if (!filetmp.exists()) {
					filetmp.mkdir();
					Log.d(TAG, "is not exist!mkdir:" + pathtmp);
				}

				file = new File(path);
			} else {
				file.mkdir();
				break;
			}
		}
	}

	/**
	 * description:从assetDir中拷贝文件夹到newPath
	 * 
	 * @param context
	 *            上下文
	 * @param newPath
	 *            要拷贝到的文件路径
	 */

	private static void copyFolderFromAssets(Context context, String newPath) {
		Log.d(TAG, "newPath is :" + newPath);
		String filepath = "MediaServer";
		String[] filelist = null;
		try {
			filelist = context.getResources().getAssets().list(filepath);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			String[] file = filelist;
			File folder = new File(newPath);
			folder.mkdirs();
			Log.d(TAG, "file number is " + Integer.toString(filelist.length));
			for (int i = 0; i < file.length; i++) {
				// Only the entry's name is used for the output file, e.g. entry "a.txt" with
				// newPath "/x" or "/x/" is written to "/x/a.txt".
				File temp = new File(file[i]);
				InputStream input = context.getResources().getAssets()
						.open(filepath + "/" + file[i]);
				String outputfile = newPath;
				if (outputfile.endsWith(File.separator))
					outputfile += temp.getName().toString();
				else
					outputfile += "/" + temp.getName().toString();
				FileOutputStream output = new FileOutputStream(outputfile);
				byte[] buffer = new byte[5 * 1024];
				int len = 0;
				while ((len = input.read(buffer)) != -1) {
					output.write(buffer, 0, len);
				}

				output.flush();

				output.close();
				input.close();
			}

			Log.d(TAG, "copy files ok! ");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
