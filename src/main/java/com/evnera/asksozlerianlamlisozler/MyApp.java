/*
 * Application subclass holding process-wide state: a static self-reference returned by getContext,
 * two static click counters, and the category list read from the database once at start. The
 * constructor stores the instance before onCreate runs, so getContext already works inside
 * onCreate and in every activity. onCreate loads categories into listeArrKisa and then initialises
 * the ImageLoader singleton that MainActivity's adapter uses.
 */
package com.evnera.asksozlerianlamlisozler;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.evnera.asksozlerianlamlisozler.dbworks.DatabaseAccess;

import java.util.ArrayList;

public class MyApp extends Application {


	/**
	 * Static, so they count across all activities and reset only when the process restarts;
	 * MainActivity takes counter modulo 3.
	 */
	static int counter, counter2;

	public static int getCounter() {
		return counter;
	}

	public static void plusCounter() {
		MyApp.counter++;
	}

	public static int getCounter2() {
		return counter2;
	}

	public static void plusCounter2() {
		MyApp.counter2++;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		listeDoldurKisa();

		confs(getContext());

	}

	public static void confs(Context context) {

		// Image tasks run below normal thread priority, newest request first (LIFO), with
		// MD5-named disc cache files and one cached size per image in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)

				.build();
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}

	private static MyApp instance;

	public MyApp() {
		instance = this;
	}

	public static Context getContext(){
		return instance;
	}



	public static ArrayList<BaseObj> listeArrKisa;
	public static ArrayList<BaseObj> listeArr;

	private void listeDoldurKisa(){
		// Synchronous database read during startup; MainActivity copies this reference and
		// tolerates null.
		listeArrKisa = doDbWork();

	}

	private ArrayList<BaseObj> doDbWork() {

		DatabaseAccess databaseAccess = DatabaseAccess.getInstance(this);

		databaseAccess.open();
		ArrayList<BaseObj> listeArr = databaseAccess.getKategoriler();
		databaseAccess.close();

		return listeArr;
	}


}
