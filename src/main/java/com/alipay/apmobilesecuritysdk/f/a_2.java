/*
 * Stores and reads encrypted string values by profile name and key in two places: Android shared
 * preferences when a Context is given, and a JSON configuration text fetched through ConfigReader
 * when none is given. Reads decrypt with CryptoUtils.getKey(), and writes encrypt with the same
 * key. Each method returns null, or does nothing, when the profile name or key is empty or a
 * required Context is null. Each method also swallows any Throwable. The two Context-free methods
 * lock on the class, so their read and update steps cannot interleave with each other.
 */
package com.alipay.apmobilesecuritysdk.f;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import qmyx.crypto.CryptoUtils;
import qmyx.prefs.ConfigReader;
import qmyx.prefs.SharedPrefsAccess;
import qmyx.prefs.StorageChecker;
import qmyx.util.StringUtils;

public class a_2 {
    
    /**
     * Looks up the ciphertext with an empty default, so a missing key and a stored empty string
     * both end in null, as does a decryption that throws.
     */
    public static String a(Context context,String profileName,String key){
        String value = null;
        if (context == null || StringUtils.isEmpty(profileName)
                || StringUtils.isEmpty(key)) {
            return value;
        }
        try {
            String encrypted = SharedPrefsAccess.getSharedPref(context,
                    profileName, key, "");
            if (StringUtils.isEmpty(encrypted)) {
                return value;
            }
            return CryptoUtils.decrypt(CryptoUtils.getKey(), encrypted);
        } catch (Throwable e) {
        }
        return value;
    }
    
    /**
     * Returns null when the config text is empty, when the key is absent (JSONObject.getString
     * throws and the catch absorbs it), when the stored entry is empty, or when decryption fails.
     */
    public static String a(String profileName,String key){
        synchronized(a_2.class){
            
            if (StringUtils.isEmpty(profileName)
                    || StringUtils.isEmpty(key)) {
                return null;
            }
            try {
                String jsonStr = ConfigReader.readConfig(profileName);
                if (StringUtils.isEmpty(jsonStr)) {
                    return null;
                }
                JSONObject jsonObject = new JSONObject(jsonStr);
                String encrypted = jsonObject.getString(key);
                if (StringUtils.isEmpty(encrypted)) {
                    return null;
                }
                String decrypttext = CryptoUtils.decrypt(CryptoUtils.getKey(),
                        encrypted);
                return decrypttext;
            } catch (Throwable e) {
            }
        }
        return null;
    }
    
    /**
     * The value goes to encrypt as given, even when null; the single-entry map is the only thing
     * handed to savePrefs, and any exception is dropped.
     */
    public static void a(Context context,String profileName,String key,String value){
        if (StringUtils.isEmpty(profileName) || StringUtils.isEmpty(key)|| context == null) {
            return;
        }
        try {
            String encrypted = CryptoUtils.encrypt(CryptoUtils.getKey(), value);
            Map<String,String> prefs = new HashMap<String, String>();
            prefs.put(key, encrypted);
            SharedPrefsAccess.savePrefs(context,profileName,prefs);
        } catch (Throwable e) {
        }
    }
    
    /**
     * Builds the profile's JSON with key set to the encrypted value. Text that is empty or does
     * not parse is replaced by an empty object, so earlier entries are dropped in that case.
     */
    public static void a(String profileName,String key,String value){
        synchronized(a_2.class){

            if (StringUtils.isEmpty(profileName)
                    || StringUtils.isEmpty(key)) {
                return;
            }
            try {
                String jsonStr = ConfigReader.readConfig(profileName);
                JSONObject jsonObject = null;
                if (StringUtils.isNotEmpty(jsonStr)) {
                    try {
                        jsonObject = new JSONObject(jsonStr);
                    } catch (Exception jsonException) {
                        jsonObject = new JSONObject();
                    }
                }else{
                    jsonObject = new JSONObject();
                }
                jsonObject.put(key,
                        CryptoUtils.encrypt(CryptoUtils.getKey(), value));
                jsonObject.toString();
                try {
                    // Clearing the system property named after the profile is wrapped separately,
                    // so a failure here does not stop the file step below.
                    System.clearProperty(profileName);
                } catch (Throwable tx) {
                }
                if (StorageChecker.isStorageAvailable()) {
                    String macFileName = ".SystemConfig" + File.separator + profileName;
                    try {
                        if (StorageChecker.isStorageAvailable()) {
                            File configFile = new File(
                                    Environment.getExternalStorageDirectory(),
                                    macFileName);
                            // Deletes only a regular file at that path; a directory with the same
                            // name, or no entry at all, is left as it is.
                            if (configFile.exists() && configFile.isFile()) {
                                configFile.delete();
                            }
                        }
                    } catch (Exception es) {
                    }
                }
            } catch (Throwable e) {
            }
        }
    }

}
