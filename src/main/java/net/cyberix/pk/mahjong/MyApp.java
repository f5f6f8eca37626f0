/*
 * An Application subclass that, at process start, creates an app directory under the external
 * storage root. It also loads the music and sound flags from the "record" preferences into
 * GameFlags, with each defaulting to true when no value is stored. It holds one Handler that other
 * code can set and read. On terminate it requests a garbage collection and exits the process.
 */
package net.cyberix.pk.mahjong;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.util.Map;

import net.cyberix.pk.draw.GameFlags;

public class MyApp extends Application
{
	
	String storagePath = null;
	 
	 String appDirName = "lagtz";
	 
	 /**
	  * Shared handler slot. It stays null until setHandler is called, so callers of getHandler
	  * must allow for null.
	  */
	 private Handler handler = null;
	 public final Handler getHandler() {
		return handler;
	}
	public final void setHandler(Handler handler) {
		this.handler = handler;
	}
	@Override
		public void onCreate() 
		{
			super.onCreate();
			 try 
			 {
						File SDFile = Environment.getExternalStorageDirectory();
						
						Log.v("loc", "SDFile.getAbsolutePath():"+SDFile.getAbsolutePath());  
						// With a storage root of /sdcard, storagePath ends up as /sdcard/lagtz/,
						// and GameConfig.lastMessage gets the same path.
						storagePath = SDFile.getAbsolutePath() + File.separator; 
						net.cyberix.pk.util.GameConfig.lastMessage= SDFile.getAbsolutePath() + File.separator + appDirName + File.separator; 
						//在SD卡根目录下创建应用目录
						storagePath += appDirName + File.separator;
						
					 	File path = new File(storagePath);
						// mkdirs runs only when the directory is missing. The log line is written
						// only when the directory was created; a failed mkdirs is silent.
						if(!path.exists()&&path.mkdirs())
						{
							Log.v("loc", "In Make_path 创建目录成功" +"    目录:"+storagePath);  
						}
			 } 
			
			 catch (Exception e) 
				{
					// A storage failure is only logged, so storagePath may be null or incomplete
					// while the preferences below are loaded.
					Log.v("loc", "In Service Make_Path err:"+e.toString()); 
				    	
				}
			 
			 //读取音乐和音效设置
			
			 Map<String, ?> map =  new net.cyberix.pk.prefs.PreferenceHelper(this).loadAll("record");
				// A stored value overrides the default of true. The cast expects the value to have
				// been saved as a Boolean.
				if(map.containsKey("music"))
				{
					GameFlags.isActive = (Boolean)map.get("music");
					net.cyberix.pk.util.Logger.log("musicFlag = " + GameFlags.isActive);
			    }
				else
				{
					GameFlags.isActive = true;
				}
				if(map.containsKey("sound"))
				{
					GameFlags.isReady = (Boolean)map.get("sound");
					net.cyberix.pk.util.Logger.log("gameSoundFlag = " + GameFlags.isReady);
				}
				else
				{
					GameFlags.isReady = true;
				}
		}
		

		@Override
		public void onLowMemory() 
		{
			net.cyberix.pk.util.Logger.log("in application onLowMemory!");
			super.onLowMemory();
		}

		@Override
		public void onTerminate() 
		{
		
			super.onTerminate();
			// Requests a garbage collection and then ends the JVM process after the framework's
			// own teardown.
			System.gc();
			System.exit(0);
		}
}
