/*
 * Sends each log message to the Android log and also, when external storage is mounted, to a
 * size-capped file in a TestLog folder on external storage. One shared instance is created by
 * initInstance and read back through singleton. init opens the file through createWriter, which
 * rotates a file that is already too large before appending to it. Each level method formats its
 * arguments, passes the text to logcat, then hands it to log. log timestamps the line, writes it,
 * and rotates and reopens the file once it reaches MAXLOGSIZE.
 */
package com.sample;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {
	/**
	 * Null until initInstance runs, and singleton returns it unchanged, so any caller that runs
	 * earlier gets null.
	 */
	private static Logger _instance = null;
	private String _tag = "QSampleApplication";
	private PrintWriter _writer;
	private SimpleDateFormat format = new SimpleDateFormat("MM/dd/yy HH:mm:ss z");
	private File _logFile;
	/**
	 * This is 1 MiB, or 1048576 bytes, and it is checked both when the file is opened and after
	 * each written line.
	 */
	private static final long MAXLOGSIZE = 1024*1024;
	/**
	 * Counts the live file plus its backups, so with a value of 2 rotate keeps one backup, such as
	 * app-1.log beside app.log.
	 */
	private static final int MAX_LOGS = 2;
	private static final String LOGFILENAME = "app.log";
	public Logger(Context ctx) {
        init(ctx, QuicksetSampleApplication.LOGTAG, LOGFILENAME);
	}
	
	/**
	 * Builds the instance on the first call only; later calls ignore their context and return that
	 * first instance.
	 */
	public static Logger initInstance(Context ctx) {
		if( _instance == null ) {
			_instance = new Logger(ctx);
		}
		return _instance;
	}
	
	public static Logger singleton() {
		return _instance;
	}
	
	/**
	 * Any writer from an earlier init is closed first so it is not left open; _logFile ends up
	 * null when no file could be opened.
	 */
	public void init(Context context, String tag, String filename) {
		if( _writer!= null ) {
            _writer.flush();
            _writer.close();
            _writer = null;
	    }

		_tag = tag;
		_logFile = createWriter(context, filename);
	}
	
	public void debug(String message, Object ...parms) {
		// Arguments are substituted only when some are given, so ("x={0}", 5) gives "x=5"; with no
		// arguments, braces and quotes pass through unchanged.
		if( parms.length > 0 ) {
			message = MessageFormat.format(message, parms);
		}
		Log.d(_tag, message);
		log(message);
	}

	/**
	 * Takes the same path as debug: logcat at debug level, then the file.
	 */
	public void devDebug(String message, Object ...parms) {
		if( parms.length > 0 ) {
			message = MessageFormat.format(message, parms);
		}
		Log.d(_tag, message);
		log(message);
	}
	
	public void info(String message, Object ...parms) {
		if( parms.length > 0 ) {
			message = MessageFormat.format(message, parms);
		}
		Log.i(_tag, message);
		log(message);
	}
	
	public void warn(String message, Object ...parms) {
		if( parms.length > 0 ) {
			message = MessageFormat.format(message, parms);
		}
		Log.w(_tag, message);
		log(message);
	}
	
	public void error(String message, Object ...parms) {
		if( parms.length > 0 ) {
			message = MessageFormat.format(message, parms);
		}
		Log.e(_tag, message);
		log(message);
	}
	
	/**
	 * The stack trace text goes to the file, while logcat also receives the Throwable itself.
	 */
	public void error(Throwable e) {
		String message = android.util.Log.getStackTraceString(e);
		Log.e(_tag, message, e);
		log(message);
	}
	
	public void close() {
		if( _writer != null ) {
			_writer.flush();
			_writer.close();
			_writer = null;
		}
	}

	/**
	 * Returns the file to log to and, as a side effect, sets _writer. It returns null and leaves
	 * _writer unset when storage is not mounted or the file cannot be opened, so later messages
	 * reach logcat only.
	 */
	private File createWriter(Context ctx, String filename) {
		try{
	        String cardStatus = Environment.getExternalStorageState();

			if( Environment.MEDIA_MOUNTED.equals(cardStatus) == false ) {
				return null;
			}	    	
			File logFolder = null;
			try {
				logFolder = new File(Environment.getExternalStorageDirectory() + "/TestLog/");
				if(!logFolder.exists())  {
					// Creates only this one folder level, and a false result from mkdir is not
					// checked; the FileWriter below then throws into the outer catch.
					logFolder.mkdir(); 
				}
			} catch( Exception e ) {
				Log.e(_tag, "Failed while opening the log folder.", e);
			}
			if( logFolder != null ) {
				File f = new File(logFolder, filename);
				if( f.exists() && f.length() >= MAXLOGSIZE ) {
					// rotate log files
					rotate(f);
					f = new File(logFolder, filename);
				}
				Log.d(_tag, "Opening log:" + f.getAbsolutePath());
				// Appends to any existing file, and the writer flushes on each println.
				_writer = new PrintWriter(new FileWriter(f, true), true);
				return f;
			}
		    Log.w(_tag, "Could not create log file because Log folder does not exist!");
		} catch( IOException ioe ) {
			Log.e(_tag, "Failed getExternalStorageState.", ioe);
		}
		return null;
	}
	
	private void rotate(File f) {
		// Splits the name at its last dot, so app.log gives prefix app and extension .log; a name
		// without a dot becomes the whole prefix with an empty extension.
		int index = f.getName().lastIndexOf('.');
		try {
			if( index < 0 ) {
				index = f.getName().length();
			}
			String prefix = f.getName().substring(0, index);
			String extension = f.getName().substring(index);
	
			// With MAX_LOGS of 2 this is 1: app-1.log is deleted, the loop then finds nothing to
			// shift, and app.log is renamed to app-1.log.
			int last_log = MAX_LOGS - 1; 
			File last_f = new File(f.getParentFile(), prefix + "-" + last_log + extension);
			if( last_f.exists() ) {
				last_f.delete();
			}
	
			File old_f;
			for( int ii = last_log; ii >= 1; ii = ii - 1 ) {
				old_f = new File(f.getParentFile(), prefix + "-" + ii + extension );
				if( old_f.exists() ) {
					File new_f = new File(f.getParentFile(), prefix + "-" + (ii + 1) + extension);
					old_f.renameTo(new_f);
				}
			}
			f.renameTo(new File(f.getParentFile(), prefix + "-1" + extension));
		} catch( Exception e ) {
			Log.e(_tag, "Failed while rotating the log file.", e);
		}
	}
	
	/**
	 * Synchronized so lines from different threads do not interleave; output is skipped while
	 * _writer is null.
	 */
	private synchronized void log(String s) {
		if( _writer != null ) {
			final Date d = new Date();
			// Each line is the timestamp, the tag, the thread name, a dash and then the message.
			_writer.print(format.format(d));
			_writer.print(" ");
			_writer.print(_tag);
			_writer.print(" ");
			_writer.print(Thread.currentThread().getName());
			_writer.print(" - ");
			_writer.println(s);
			_writer.flush();
			// After rotate, _logFile still names the original path, which is now free, so a new
			// empty file is opened there without append. If that open fails, close has already set
			// _writer to null and file logging stops.
			if( _logFile.length() >= MAXLOGSIZE ) {
				close();
				rotate(_logFile);
				try {
					_writer = new PrintWriter(new FileWriter(_logFile), true);
				} catch (IOException e) {
					Log.e(_tag, "Exception: ", e);
				}
			}
		}
	}
}
