/*
 * Wraps SharedPreferences for loading all entries and for saving, removing and reading single
 * values. The preferences object and its editor are created on first use and cached, so the
 * preName passed to the first call picks the file for every later call on this instance. Mode 0
 * opens the file as private to the app.
 */
package net.cyberix.pk.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 *  SharedPreferences辅助类
 *
 */
public final class PreferenceHelper {
	private Context context =null; 
	private SharedPreferences prefs =null;
	/**
	 * Created once and reused by every write; each write commits right away.
	 */
	private SharedPreferences.Editor editor=null;
	
	public PreferenceHelper(Context context){
		this.context = context; 
	}
	
	/**
	 * 获取原生数据
	 * @param preName
	 * @return
	 */
	public Map loadAll( String preName){		
		// preName matters only on the first call; later calls reuse the cached preferences
		// whatever name they pass.
		if(this.prefs ==null)
			this.prefs = this.context.getSharedPreferences(preName, 0);	
		 return this.prefs.getAll();
	}
	
	
	
	/**
	 * 保存一个boolean对象
	 * @param key
	 * @param value
	 * @param preName
	 */
	public void saveBoolean(String key,Boolean value,String preName){
		if(this.prefs ==null)
			this.prefs = this.context.getSharedPreferences(preName, 0);
		if(this.editor ==null)
			this.editor = this.prefs.edit();
		
		this.editor.putBoolean(key, value.booleanValue());
		// commit writes synchronously, and its success result is ignored.
		this.editor.commit();
	}
	
	/**
	 * 删除一个键值
	 * @param key
	 * @param preName
	 */
	public void  removeKey(String key,String preName){
		if(this.prefs ==null)
			this.prefs = this.context.getSharedPreferences(preName, 0);
		
		if(this.editor ==null)
			this.editor = this.prefs.edit();
		this.editor.remove(key);
		this.editor.commit();
	}
	
	/**
	 * 保存字符串对象
	 * @param key
	 * @param value
	 * @param preName
	 */
	public void saveString(String key,String value,String preName){
		if(this.prefs ==null)
			this.prefs = this.context.getSharedPreferences(preName, 0);
		
		if(this.editor ==null)
			this.editor = this.prefs.edit();
		this.editor.putString(key, value);
		this.editor.commit();
	}
	
	/**
	 * 获取一个字符串对象
	 * @param key
	 * @param preName
	 * @return
	 */
	public String loadString(String key,String preName){
		String value=null;
		if(this.prefs ==null)
			this.prefs = this.context.getSharedPreferences(preName, 0);	
		// Returns null when the key is absent.
		value = this.prefs.getString(key, null);
		return value;
	}
	
	
}
