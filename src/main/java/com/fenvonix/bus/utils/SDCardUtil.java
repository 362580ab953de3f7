/*
 * Keeps the context passed to the most recent constructor call in a static field, along with
 * relative paths for an error log directory and file.
 */
package com.fenvonix.bus.utils;

import android.content.Context;

//异常记录工具类
@SuppressWarnings("unused")
public class SDCardUtil {
	
	@SuppressWarnings("unused")
	private static Context appContext;
	public static String logDirectory = "/ErrorLog";
	/**
	 * Computed once when the class loads, so later changes to logDirectory do not change this
	 * path.
	 */
	public static final String logFilePath = logDirectory+"/errorlog.txt";
	public SDCardUtil(Context context) {
		super();
		appContext = context;
	}
}
