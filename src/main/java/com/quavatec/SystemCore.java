/*
 * Initializes a native context from a library path wrapped as {"LIBPATH":"<path>"}.
 */
package com.quavatec;

public class SystemCore {
	private static final String TAG = "Core";
	
	/**
	 * Returns 0 on success, or -1 when ContextInit is nonzero or anything throws; the path is not
	 * escaped.
	 */
	public int ContextCreate(String i_libPath){
		
		try {
			String strInitBase = "";
			String strInitParams = "{";
			
			strInitBase = "\"LIBPATH\":\"" + i_libPath + "\"";
			strInitParams = strInitParams + strInitBase + "}";
			if (ContextInit(strInitParams) != 0) {
				return -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		
		return 0;
	}
	
	public native int ContextInit(String strInitParams);
	public native int ContextDone();
}
