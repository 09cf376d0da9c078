/*
 * Plays one sound resource through a single-stream SoundPool and imitates pause, resume and
 * completion on top of it. The first startOrResume reads the clip length with a throwaway
 * MediaPlayer and starts an asynchronous load, and playback begins from the load callback. Since
 * the pool gives no end event, a Handler posts endTask after the unplayed remainder, which pause
 * and stop cancel.
 */
package qmyx.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.util.Log;

//使用soundpool播放音效；
public class SoundPlayer extends  SoundPool{
    Context context;
    int resId;
    int soundId;
    /**
     * Zero until the first play call, so pause and stop do nothing before then; SoundPool.play
     * also returns zero when it fails.
     */
    int streamId;
    /**
     * Milliseconds; elapsedTime sums played spans across pauses and stopPlayback or the end of playback resets it.
     */
    long duration;
    boolean playing = false;
    boolean loaded = false;
    MediaPlayer.OnCompletionListener completionListener;
    Handler handler;
    long startTime;
    long pauseTime;
    Runnable endTask = new Runnable() {
        @Override
        public void run() {
            if( playing ){
                playing = false;
                // Reset so the next start plays from the beginning rather than resuming; null is
                // passed because no MediaPlayer exists here.
                elapsedTime = 0;
                Log.d("debug", "ending..");
                if(completionListener != null){
                    completionListener.onCompletion(null);
                }
            }
        }
    };
    long elapsedTime = 0;

    private void startPlayback(){
        if(loaded && !playing){
            Log.d("debug", "start playing..");
            // Example: duration 3000 ms, paused after 1200 ms, so elapsedTime is 1200; the else
            // branch resumes the stream and endTask is posted to run in 1800 ms.
            if(elapsedTime == 0){
                // Volume 1 on both channels, priority 1, loop 0 for a single pass, rate 1 for
                // normal speed.
                streamId = play(soundId, 1, 1, 1, 0, 1);
            }else{
                resume(streamId);
            }
            startTime = System.currentTimeMillis();
            // A new Handler is made on each start, bound to the calling thread's Looper, so this
            // must run on a thread that has one.
            handler = new Handler();
            handler.postDelayed(endTask, duration - elapsedTime);
            playing = true;
        }
    }

    // maxStreams 参数被忽略，始终只使用一个流
    public SoundPlayer(int maxStreams, int streamType, int srcQuality) {
        super(1, streamType, srcQuality);
    }

    public static SoundPlayer create(Context context, int resId){
        SoundPlayer soundPlayer = new SoundPlayer(1, AudioManager.STREAM_MUSIC, 0);
        soundPlayer.context = context;
        soundPlayer.resId = resId;
        return soundPlayer;
    }

    private long readDuration(int resId){
        MediaPlayer mp = MediaPlayer.create(context, resId);
        long d = mp.getDuration();
        mp.release();
        return d;
    }

    private void loadSound(){
        duration = readDuration(resId);
        soundId = load(context, resId, 1);
        setOnLoadCompleteListener(new OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                SoundPlayer.this.onLoadComplete(soundPool, sampleId, status);
            }
        });
    }

    private void onLoadComplete(SoundPool soundPool, int sampleId, int status){
        loaded = true;
        startPlayback();
    }

    public void pausePlayback(){
        if(streamId > 0 && playing){
            pauseTime = System.currentTimeMillis();
            elapsedTime += pauseTime - startTime;
            pause(streamId);
            if(handler != null) {
                handler.removeCallbacks(endTask);
            }
            playing = false;
        }
    }

    public void startOrResume(){
        if(!loaded){
            loadSound();
        }else{
            startPlayback();
        }
    }

    public void stopPlayback(){
        if(streamId > 0){
            elapsedTime = 0;
            stop(streamId);
            if(handler != null) {
                handler.removeCallbacks(endTask);
            }
            playing = false;
        }
    }

    public boolean isPlaying(){
        return playing;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener completionListener){
        this.completionListener = completionListener;
    }
}
