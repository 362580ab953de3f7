/*
 * Sets up process-wide services at start-up and holds shared state for the rest of the app.
 * onCreate stores the instance used by the static accessors and opens the preferences file used by
 * saveString. It then installs an RxJava error handler, starts Fresco, configures logging, creates
 * the map manager, pre-initializes Umeng and registers with the WeChat SDK. Static fields carry
 * the current and start locations between screens, and resetLocationState clears them.
 */
package com.fenvonix.bus.application;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.model.LatLng;
import com.android.volley.VolleyLog;
import com.baidu.lbsapi.BMapManager;

import app.util.AppUtils;
import app.util.AppLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.logging.ConsoleHandler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import io.socket.client.IO;
import io.socket.client.Manager;
import io.socket.client.Socket;

import io.socket.parser.IOParser;

import io.socket.engineio.client.Transport;
import io.socket.engineio.client.transports.PollingXHR;

import io.socket.engineio.client.transports.WebSocket;

import io.socket.thread.EventThread;

import app.util.AppLog.LogPrinter;


import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.umeng.commonsdk.UMConfigure;

import com.facebook.drawee.backends.pipeline.Fresco;

import io.reactivex.functions.Consumer;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * 得到当前程序的Application
 * 
 */
public class MyApplication extends Application
{
	public BMapManager mapManager;
	private List<Activity> activities = new ArrayList<Activity>();
	public AMapLocationClientOption locationOption = null;

	public static MyApplication instance;

	/**
	 * The WeChat app id the app registers with the WeChat SDK (PayFactory.WXAPPID).
	 */
	private static final String WX_APP_ID = "YOUR_WX_APP_ID";

	private String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

	private String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Shared through static access, so other classes read and write them. They hold state only
     * while the process lives.
     */
    public static String currentCity = "";
    public static double currentLatitude;
    public static double currentLongitude;
    public static String address;
    public static String cityCode = "";
    public static String cityName;
    public static LatLng currentLatLng;

    public static double startLatitude;
    public static double startLongitude;
    public static String startAddress;
    public static String startCity;
    public static LatLng startLatLng;


	public static Context getAppContext()
	{
		// Null until onCreate has run.
		return instance;
	}
	private static SharedPreferences prefs;

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Set first so code run by the steps below can already reach the application through the
		// static accessors.
		instance = this;
		// saveString depends on this, so it must not be called before onCreate.
		prefs = getSharedPreferences("isport_app_config", MODE_PRIVATE);
		AppUtils.init(this);
		this.initErrorHandler();

		// SoLoader (Fresco) needs a native-library dir, which a JVM host's ApplicationInfo lacks.
		if (getApplicationInfo().nativeLibraryDir == null) {
			getApplicationInfo().nativeLibraryDir = getDir("lib", MODE_PRIVATE).getPath();
		}
		Fresco.initialize(this);


		AppLog.setLevel(Log.VERBOSE);
		Log.isLoggable("Volley", Log.DEBUG);
		VolleyLog.setTag("Volley");
		AppLog.setDebug(Boolean.FALSE);
		initLogging();
		AppLog.init(new LogPrinter());

		mapManager = new BMapManager(this);

		// Umeng's pre-consent start: nothing is collected or sent. App key and channel come from
		// the manifest's UMENG_APPKEY and UMENG_CHANNEL meta-data.
		UMConfigure.preInit(this, null, null);
		// Registers the app id with the WeChat SDK once, at start-up.
		WXAPIFactory.createWXAPI(this, WX_APP_ID, true).registerApp(WX_APP_ID);

	}

	@Override
	public void onTrimMemory(int level)
	{
		super.onTrimMemory(level);
		// Drops Fresco's in-memory image caches at every trim level.
		Fresco.getImagePipeline().clearMemoryCaches();
	}

	public static MyApplication getInstance()
	{
		return instance;
	}

	private void initErrorHandler()
	{
		// With a handler installed, RxJava errors that have no subscriber to receive them are
		// logged here instead of reaching the thread's uncaught-exception handler.
		RxJavaPlugins.setErrorHandler(new Consumer<Throwable>()
		{
			@Override
			public void accept(Throwable e)
			{
				Log.e("MyApplication", e.toString());
			}
		});
	}

	// Turns on verbose java.util.logging output for the socket classes.
	private void initLogging()
	{
		Logger l = Logger.getLogger(Socket.class.getName());
		// FINE on the logger and ALL on the handler let fine-level socket messages through to the
		// console.
		l.setLevel(Level.FINE);
		ConsoleHandler ch = new ConsoleHandler();
		ch.setLevel(Level.ALL);
		l.addHandler(ch);

        ArrayList<String> loggerNameList = new ArrayList<>();
        int version = IO.protocol;
        try{
            // Instantiate the classes so their loggers are registered with the LogManager.
            Manager manager = Manager.class.newInstance();
            io.socket.engineio.client.Socket session = new io.socket.engineio.client.Socket(new IO.Options());
            EventThread.exec(new Runnable() {
                @Override
                public void run() {
                }
            });
            PollingXHR connection = new PollingXHR(new Transport.Options());
            IOParser.Decoder parser = new IOParser.Decoder();
        }catch (InstantiationException e){
            e.printStackTrace();
        }
        catch (IllegalAccessException e){
            e.printStackTrace();
        }

        loggerNameList.add(IO.class.getName());
        loggerNameList.add(Socket.class.getName());
        loggerNameList.add(Manager.class.getName());
        loggerNameList.add(PollingXHR.class.getName());
        loggerNameList.add(io.socket.engineio.client.Socket.class.getName());
        loggerNameList.add(IOParser.class.getName());
        loggerNameList.add(WebSocket.class.getName());

        // A logger that was never created is not found, so it is logged instead of configured.
        for(String className: loggerNameList){
            Logger l1 = LogManager.getLogManager().getLogger(className);
            if(l1 != null){
                l1.setLevel(Level.ALL);
                // Shares the console handler added above, so all these socket classes print
                // through it.
                l1.addHandler(ch);
            }else{
                AppLog.log("logger", l1 +"=null");
            }
        }
	}

	 public static void saveString(String key, String value) {
	        SharedPreferences.Editor e = prefs.edit();
	        // Concatenating with "" turns a null value into the string "null" rather than removing
	        // the key.
	        e.putString(key, "" + value);
	        // commit writes synchronously on the calling thread.
	        e.commit();
	    }

    public void resetLocationState() {
        startLatitude = 0;
        startLongitude = 0;
        address = null;
        startLatLng = null;
        startAddress = null;
        startCity = null;

        // currentCity becomes null here rather than the "" it starts with, while cityCode goes
        // back to "".
        currentCity = null;
        currentLatitude = 0;
        currentLongitude = 0;
        currentLatLng = null;
        cityCode = "";
        cityName = null;
    }


	@Override
	public void onTerminate()
	{
		super.onTerminate();
	}
}
