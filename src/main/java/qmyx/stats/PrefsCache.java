/*
 * Keeps an in-memory copy of string values written to named SharedPreferences files, so later
 * reads can skip the file. One shared instance maps each file name to its own key-value map.
 * putString updates that map at once and posts the matching disk write to the main thread, while
 * getString3 checks the map first and falls back to the file. The map fills only through
 * putString, so values written by other code are read from disk each time.
 */
package qmyx.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/*
 * 优化持久化存储模块的性能<br>
 * 本类提供信息存取的接口
 */
public class PrefsCache {
	/**
	 * 引用  
	 */
	private Context context;
	/**
	 * 内容缓存的hash表
	 * key为 SharedPreferences的名称- String -， value为SharedPreferences的内容的hash表
	 */
	private Map<String, Map<String, String>> cache;
	/**
	 * 用于跨线程写入
	 */
	private Handler handler;
	
	private PrefsCache(Context context) {
		this.context = context;
		handler = new Handler(Looper.getMainLooper());
		cache = new HashMap<String, Map<String, String>>();
	}
	
	/**
	 * Returns "" for a null map, an empty name or key, an unknown file name or any thrown error,
	 * but null when the file is cached and the key is not.
	 */
	private synchronized String getFromCache(String keyName, String key) {
		try {
			if (cache == null) {
				return "";
			} else {
				if (TextUtils.isEmpty(keyName) || TextUtils.isEmpty(key)) {
					return "";
				}
			}
			Map<String, String>  mValue = cache.get(keyName);
		
			if (mValue == null) {
				return "";
			} else {
				String ret = mValue.get(key);
				return ret;
			}
		} catch (Throwable e) {
			return "";
		}
		

		
	}
	
	/**
	 * 单例
	 */
	private static volatile PrefsCache instance = null;
	/**
	 * 获取配置实体的实例
	 */
	public static PrefsCache getInstance(Context context) {
		if (instance == null) {
			synchronized (PrefsCache.class) {
				if (instance == null) {
					// Later calls ignore their context argument, since the context from the first
					// call is kept.
					instance = new PrefsCache(context);
				}
			}
		}
		return instance;
	}
	
	/**
	 * 写入缓存
	 * @param keyName  SharedPreferences的名称
	 * @param key    SharedPreferences的键
	 * @param value  SharedPreferences的值
	 */
	private synchronized void putToCache(final String keyName, final String key, final String value) {
		if (cache == null) {
			cache = new HashMap<String, Map<String, String>>();
		}
		Map<String, String> mValue = cache.get(keyName);
		if (mValue == null) {
			mValue = new HashMap<String, String>();
		}
		mValue.put(key, value);
		cache.put(keyName, mValue);
	}
	
	public synchronized String getString3(final String keyName, final String key, final String def) {
		String ret = getFromCache(keyName, key);
		// An empty or null cached value counts as a miss and is re-read from the file, and def
		// applies only to that file read.
		if (!TextUtils.isEmpty(ret)) {
			return ret;
		} else {
			ret = context
					.getSharedPreferences(keyName, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS)
					.getString(key, def);
		}
		return  ret;
	}	
	/**
	 * 提供写入接口 包括写入缓存和异步写入文件
	 */
	public synchronized void putString(final String keyName,
										final String key, final String value) {
		putToCache(keyName, key, value);
		
		handler.post(new Runnable() {
			@Override
			public void run() {
				SharedPreferences prefs = context.
						getSharedPreferences(keyName, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(key, value);
				editor.commit();
			}
		});
	}
}
