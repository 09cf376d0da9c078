/*
 * Process-wide holder for a ReportMessage config that is cached in memory, saved in the private
 * file "XMCloudCfg" and refreshed over HTTP on a worker. Reads load the file lazily and fall back
 * to an empty message. When option settings arrive with a max delay above the cached sequence
 * number, a single fetch starts. A successful fetch replaces the cache, saves it and notifies the
 * listeners, which also receive every option-settings update. The class also caches a device UUID
 * in shared preferences.
 */
package com.xiaomi.push.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import app.log.LogUtil2;
import qmyx.stats.TaskScheduler;
import qmyx.stats.ClassLoaderHelper;
import qmyx.stats.DeviceIdUtils;
import qmyx.stats.FileUtil2;
import qmyx.stats.WorkerQueue;
import qmyx.stats.ProtoReader;
import qmyx.stats.ProtoWriter;
import qmyx.stats.LogUploadUtils;
import qmyx.stats.ReportProtos;
import qmyx.stats.MessageTypes;

public class o000oOoO {
    private static o000oOoO OooO0o0 = new o000oOoO();
    
    private static String OooO0Oo;
    
    /**
     * The UUID is read from preferences once, and is generated and stored only when it is absent.
     * A null id from DeviceIdUtils is not cached, so the next call tries again.
     */
    public static synchronized String OooO0OO() {
        if (OooO0Oo == null) {
            SharedPreferences sp = ClassLoaderHelper.getContext().getSharedPreferences("XMPushServiceConfig",
                    Context.MODE_PRIVATE);
            OooO0Oo = sp.getString("DeviceUUID", null);
            if (OooO0Oo == null) {
                OooO0Oo = DeviceIdUtils.getDeviceId(ClassLoaderHelper.getContext(),
                        false);
                if (OooO0Oo != null) {
                    sp.edit().putString("DeviceUUID", OooO0Oo).commit();
                }
            }
        }
        return OooO0Oo;
    }
    
    /**
     * The callbacks do nothing by default, so subclasses override only the ones they need.
     */
    public static abstract class OooO0O0 {
    	public void OooO0O0(ReportProtos.ReportMessage config) {}
    	
    	public void OooO0OO(MessageTypes.OptionSettings config) {}
    	
    }
    
    private WorkerQueue.Task2 OooO0OO_3;
    private ReportProtos.ReportMessage OooO0O0;
    private List<OooO0O0> OooO00o_3 = new ArrayList<>();
    
    private o000oOoO() {
    }
    
    synchronized void OooO() {
        OooO00o_3.clear();
    }
    
    /**
     * Triggers the lazy load first, so the sequence reflects the saved file even before any fetch.
     */
    int OooO00o() {
    	OooOOO0();
    	if (OooO0O0 != null) {
    		return OooO0O0.getSeq();
    	} else {
    		return 0;
    	}
    }
    
    private void OooOOO() {
        // At most one fetch is pending at a time: the field is set here and cleared in onFinished.
        if (OooO0OO_3 != null) {
            // already started
            return;
        }
        OooO0OO_3 = new WorkerQueue.Task2() {
            
            boolean OooO00o_3 = false;

            @Override
            public void run() {
                try {
		    String siUrl = "https://resolver.msg.xiaomi.net/psc/?t=a";

		    String result = LogUploadUtils.doGet(ClassLoaderHelper.getContext(), siUrl, null);
	    
                    // The response is URL-safe, unwrapped Base64 of a serialized ReportMessage.
                    // Decode or parse errors are caught and only logged, and the cache is left as
                    // it was.
                    ReportProtos.ReportMessage loaded = ReportProtos.ReportMessage.parseFrom(Base64.decode(result, Base64.URL_SAFE|Base64.NO_WRAP));
                    if (loaded != null) {
                        o000oOoO.this.OooO0O0 = loaded;
                        OooO00o_3 = true;
                        OooOOOo();
                    }
                } catch (Exception e) {
                    LogUtil2.info("fetch config failure: " + e.getMessage());
                }
            }

            @Override
            public void onFinished() {
                o000oOoO.this.OooO0OO_3 = null;
                // Listeners are notified only after a successful load. The list is copied under
                // the lock so the callbacks run without holding it.
                if (OooO00o_3) {
                    OooO0O0[] cbs;
                    synchronized (o000oOoO.this) {
                        cbs = o000oOoO.this.OooO00o_3.toArray(new OooO0O0[o000oOoO.this.OooO00o_3.size()]);
                    }
                    for (OooO0O0 listener : cbs) {
                        listener.OooO0O0(o000oOoO.this.OooO0O0);
                    }
                }
            }};
            
	TaskScheduler.execute(OooO0OO_3);
    }
    
    private void OooOOO0() {
    	if (OooO0O0 == null) {
    		OooOOOO();
    	}
    }
    
    private void OooOOOO() {
        BufferedInputStream input = null;
        try {
            FileInputStream fis = ClassLoaderHelper.getContext().openFileInput("XMCloudCfg");
            input = new BufferedInputStream(fis);
            // Any read error, including a missing file, is logged. The empty-message fallback
            // below means OooO0o never returns null.
            this.OooO0O0 = ReportProtos.ReportMessage.readFrom(ProtoReader.newInstance(input));
            input.close();
        } catch (Exception e) {
            LogUtil2.info("load config failure: " + e.getMessage());
	} finally {
	    FileUtil2.closeQuietly(input);
        }
        if (OooO0O0 == null) {
            OooO0O0 = new ReportProtos.ReportMessage();
        }
    }
    
    private void OooOOOo() {
        FileOutputStream fout = null;
        try {
            // Nothing is written while no config is cached.
            if (OooO0O0 != null) {
        	fout = ClassLoaderHelper.getContext().openFileOutput("XMCloudCfg", Context.MODE_PRIVATE);
        	OutputStream output = new BufferedOutputStream(fout);
        	ProtoWriter sink = ProtoWriter.newInstance(output);
        	OooO0O0.writeTo(sink);
        	sink.flush();
        	output.close();
            }
        } catch (Exception e) {
            LogUtil2.info("save config failure: " + e.getMessage());
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (Exception e) {
                }
            }
        }
    }
    
    public ReportProtos.ReportMessage OooO0o() {
    	OooOOO0();
    	return OooO0O0;
    }

    public synchronized void OooOO0(OooO0O0 listener) {
    	OooO00o_3.add(listener);
    }

    void OooOO0o(MessageTypes.OptionSettings syncConfig) {
        if (syncConfig.hasMaxDelay()) {
    	    int oldConfigVersion = OooO00o();
    	    // For example, a cached sequence of 3 with max delay 5 starts a fetch, while 3 with 3
    	    // does not.
    	    if (syncConfig.getMaxDelay() > oldConfigVersion) {
                OooOOO();
    	    }
        }

        // Every listener gets the settings whether or not a fetch was started.
        OooO0O0[] cbs;
        synchronized (this) {
            cbs = OooO00o_3.toArray(new OooO0O0[OooO00o_3.size()]);
        }
        for (OooO0O0 cb : cbs) {
            cb.OooO0OO(syncConfig);
        }
    }

    public static o000oOoO OooO0O0() {
    	return OooO0o0;
    }
}
