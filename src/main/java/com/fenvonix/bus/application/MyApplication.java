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
import app.util.Logger2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.logging.ConsoleHandler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import socket.SocketFactory;
import socket.SocketManager;
import socket.SocketClient;

import parser.PacketCodec;
import parser.PacketParser;

import transport.SocketConnection;
import transport.SocketSession;

import channel.ChannelHandler;

import schedule.TaskScheduler;

import log.AppLog;
import log.LogPrinter;

import logging.LogConfig;

import network.HeaderInterceptor;

import cache.MemoryCacheManager;

import ui.StatusBarHelper;

import rx.RxConsumer;

import hooks.RxHooks;

/**
 * 得到当前程序的Application
 * 
 */
public class MyApplication extends Application
{
	public BMapManager mapManager;
	private List<Activity> activities = new ArrayList<Activity>();
	public AMapLocationClientOption locationOption = null;

	/**
	 * Set in onCreate; the static getters return null before that.
	 */
	public static MyApplication instance;

	private String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

	private String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Shared location state is held in statics; resetLocationState restores it, leaving
     * currentCity null rather than empty.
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
		return instance;
	}
	/**
	 * Assigned in onCreate; saveString called earlier would fail with a NullPointerException.
	 */
	private static SharedPreferences prefs;

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
		prefs = getSharedPreferences("isport_app_config", MODE_PRIVATE);
		AppUtils.init(this);
		// Installed early so that errors from later Rx work are logged instead of reaching the
		// default handler.
		this.initErrorHandler();

		// The interceptor set is built here but not handed to anything in this method.
		HashSet<Object> interceptors = new HashSet<>();
		interceptors.add(new HeaderInterceptor());

		StatusBarHelper.init(this);


		LogConfig.setLevel(Log.VERBOSE);
		Log.isLoggable("Volley", Log.DEBUG);
		VolleyLog.setTag("Volley");
		Logger2.setDebug(Boolean.FALSE);
		initLogging();
		AppLog.init(new LogPrinter());

		mapManager = new BMapManager(this);

	}

	@Override
	public void onTrimMemory(int level)
	{
		super.onTrimMemory(level);
		MemoryCacheManager.getInstance().trimMemory();
	}

	public static MyApplication getInstance()
	{
		return instance;
	}

	private void initErrorHandler()
	{
		RxHooks.setErrorHandler(new RxConsumer<Throwable>()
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
		Logger l = Logger.getLogger(SocketClient.class.getName());
		l.setLevel(Level.FINE);
		ConsoleHandler ch = new ConsoleHandler();
		ch.setLevel(Level.ALL);
		l.addHandler(ch);

        ArrayList<String> loggerNameList = new ArrayList<>();
        int version = SocketFactory.version;
        // Only the reflective newInstance throws the checked exceptions caught below; the other
        // constructors are plain calls.
        try{
            // Instantiate the classes so their loggers are registered with the LogManager.
            SocketManager manager = SocketManager.class.newInstance();
            SocketSession session = new SocketSession(new SocketFactory.Options());
            TaskScheduler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
            SocketConnection connection = new SocketConnection(new PacketCodec.Decoder());
            PacketParser parser = new PacketParser();
        }catch (InstantiationException e){
            e.printStackTrace();
        }
        catch (IllegalAccessException e){
            e.printStackTrace();
        }

        loggerNameList.add(SocketFactory.class.getName());
        loggerNameList.add(SocketClient.class.getName());
        loggerNameList.add(SocketManager.class.getName());
        loggerNameList.add(SocketConnection.class.getName());
        loggerNameList.add(SocketSession.class.getName());
        loggerNameList.add(PacketParser.class.getName());
        loggerNameList.add(ChannelHandler.class.getName());

        // Each found logger shares the one ConsoleHandler set to ALL, so FINE and lower records
        // print.
        for(String className: loggerNameList){
            Logger l1 = LogManager.getLogManager().getLogger(className);
            if(l1 != null){
                l1.setLevel(Level.ALL);
                l1.addHandler(ch);
            }else{
                Logger2.log("logger", l1 +"=null");
            }
        }
	}

	 public static void saveString(String key, String value) {
	        SharedPreferences.Editor e = prefs.edit();
	        // Prepending "" turns a null value into the text "null" rather than removing the key;
	        // commit writes synchronously on the calling thread.
	        e.putString(key, "" + value);
	        e.commit();
	    }

    public void resetLocationState() {
        startLatitude = 0;
        startLongitude = 0;
        address = null;
        startLatLng = null;
        startAddress = null;
        startCity = null;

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
