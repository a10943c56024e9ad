/*
 * Wraps the Android log with an on/off switch and can also append each message to a file. Each of
 * v, d, i, w and e returns 0 at once while printing is off. Otherwise it calls writeFileLog and
 * then returns the result of the matching android.util.Log call. File output needs both the print
 * flag and the save flag. The static initializer opens the writer once, and clears the save flag
 * if the storage directory is missing or opening fails.
 */
package com.evlarex;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogProc{
	private static boolean m_bIsPrintLog = false;
	/**
	 * True when anything exists at the path, file or directory; nothing is read from it.
	 */
	public static boolean BoolReadFlagFromFd(String argFlagName) {
		File file = new File(argFlagName);
		
		if(file.exists()) {
			return true;
		}
				
		return false;
	}
	
	public static int IntReadFlagFromFd(String argFlagName){
		File file = new File(argFlagName);
		int nFlag = 0;
		
		if(file.exists()){
			nFlag = 1;
		}else{
			nFlag = 0;
		}
		
		return nFlag;
	}
	
	private static boolean m_bIsSaveFile = false;
	public static final String SD_CARD = Environment.getExternalStorageDirectory().getAbsolutePath();
	private static FileWriter m_out;
	private static File m_file;

	private static String TAG = "LogProc";

	/**
	 * Indexed by android.util.Log priorities VERBOSE (2) through ASSERT (7), so eight slots are
	 * needed, and slots 0 and 1 hold empty strings.
	 */
	static private  String[]strPriority= new String[8];
	
	/**
	 * Java runs static initializers in textual order, so this block sees SD_CARD and both flags
	 * already set.
	 */
	static
	{
		try {
			if (IsSaveFile()){
			   if (IsSaveFile() && !(new File(SD_CARD)).exists()){
			    SetSaveFile(false);
			   }
			   if (IsSaveFile())
			   {
				   // The path is fixed, not built from SD_CARD, and the writer appends, so lines
				   // from earlier runs are kept.
				   m_file = new File("/mnt/sdcard/LogFile.os");
			    m_out = new FileWriter(m_file, true);
			   }
			}
	     }
		    catch (RuntimeException e) {
			 SetSaveFile(false);
			 Log.e(TAG, e.toString());
		    }
		    catch (java.io.IOException e) {
			 SetSaveFile(false);
			 e.printStackTrace();
		     }
		
		strPriority[0] = "";
		strPriority[1] = "";
		strPriority[Log.VERBOSE] = "verbose=";
		strPriority[Log.DEBUG] = "debug===";
		strPriority[Log.INFO] = "info====";
		strPriority[Log.WARN] = "warn====";
		strPriority[Log.ERROR] = "error===";
		strPriority[Log.ASSERT] = "ASSERT==";
	}
	
	private static boolean IsSaveFile(){
		// Saving counts only while printing is on, whatever m_bIsSaveFile holds.
		return m_bIsPrintLog?m_bIsSaveFile:false;
	}
	
	private static void SetSaveFile(boolean i_bIsSaveFile){
		m_bIsSaveFile = i_bIsSaveFile;
	}
	private static boolean IsPringLog(){
		return m_bIsPrintLog;
	}

	public static int v(String i_strTag, String i_strMsg){//i_strTag is the tag printed, i_strMsg is the print message
		if (!IsPringLog())
		  return 0;
		writeFileLog(Log.VERBOSE, i_strTag, i_strMsg);
		
		return Log.v(i_strTag, i_strMsg);
	}
	public static int d(String i_strTag, String i_strMsg){
		if (!IsPringLog())
			  return 0;
			writeFileLog(Log.DEBUG, i_strTag, i_strMsg);
				
		return Log.d(i_strTag, i_strMsg);
	}

	public static int i(String i_strTag, String i_strMsg){
		if (!IsPringLog())
			  return 0;
			writeFileLog(Log.INFO, i_strTag, i_strMsg);
		return Log.i(i_strTag, i_strMsg);
	}

	public static int w(String i_strTag, String i_strMsg){	
		if (!IsPringLog())
			  return 0;
			writeFileLog(Log.WARN, i_strTag, i_strMsg);
		return Log.w(i_strTag, i_strMsg);
	}

	public static int e(String i_strTag, String i_strMsg){
		if (!IsPringLog())
			  return 0;
			writeFileLog(Log.ERROR, i_strTag, i_strMsg);
		return Log.e(i_strTag, i_strMsg);
	}
	
	/**
	 * Builds one line from the timestamp, the priority label, the tag, the message, the m_file and
	 * TAG hash codes, and a newline. For example, Log.DEBUG (3) gives "debug===". A priority
	 * outside 0..7 throws ArrayIndexOutOfBoundsException.
	 */
	public static void writeFileLog(int i_nPriority, String i_strTag, String i_strMessage)
	  {
	 if (!IsSaveFile()){
	    return;
	 }
	 Date d = new Date(); 
	 // kk gives hours 1 to 24, so midnight prints as 24.
	 SimpleDateFormat sdf=new SimpleDateFormat("yyyy:MM:dd kk:mm:ss.SSS");
	 String strLog = sdf.format( d );
	 
	 StringBuffer sb = new StringBuffer(strLog);
	 sb.append(' ');
	 sb.append(strPriority[i_nPriority]);
	 sb.append(' ');
	 sb.append(i_strTag);
	 sb.append(' ');
	 sb.append(i_strMessage);
	 
	 String str = "m_file hashcode : " + m_file.hashCode() + "TAG hashcode: " + TAG.hashCode();
	 
	 sb.append(str);
	 sb.append('\n');
	 
	 strLog = sb.toString();
	 try {
	    // Flushing each line keeps the file current. A failed write is only logged, and that line
	    // is lost.
	    m_out.write(strLog);
	    m_out.flush();
	    
	 } catch (java.io.IOException e) {
	    Log.e("FileLog", "", e);
	 }      
	  }
}
