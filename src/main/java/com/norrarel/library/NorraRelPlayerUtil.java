/*
 * Lazily creates one process-wide media player and keeps the settings each player view reads:
 * volume, last playback position, URL, the mobile-data prompt flag and audio focus. getInstance
 * must run before getMediaPlayer returns non-null and before the audio-focus calls do anything.
 * onDestroy releases the player so the next getInstance builds a fresh one.
 */
package com.norrarel.library;

import android.content.Context;
import android.media.AudioManager;

import com.arcvideo.MediaPlayer.NorraRelPlayer;

/**
 * Process-wide holder for one shared NorraRelPlayer. Every field is static, so all player views
 * see the same player, volume, resume position, URL and Wi-Fi tip flag.
 */
public class NorraRelPlayerUtil {

    private static int volume;
    private static NorraRelPlayer mediaPlayer;
    private static Context context;
    private static boolean needWifiTip;
    private static int oldTime=0;//上一次的播放进度
    private static String url;
    private static AudioManager audioManager;

    public static NorraRelPlayer getInstance(Context mContext) {
        // Only the first call, or the first after onDestroy, builds the player. That call also
        // resets the prompt flag to true and the saved position to 0; later calls ignore their
        // context.
        if (mediaPlayer == null) {
            // The audio manager is kept across onDestroy, so it is fetched only once.
            if(audioManager==null)
                audioManager= (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
            setNeedWifiTip(mContext, true);
            oldTime=0;
            context = mContext;
            PlayerUtil.output("init media player");
            mediaPlayer = new NorraRelPlayer();
            initPlugin(mContext);
            mediaPlayer.reset();
            mediaPlayer.setScreenOnWhilePlaying(true);

        }
        return mediaPlayer;
    }

    private static void initPlugin(Context mContext){
        // The plugin config file is read from the app's private files directory.
        mediaPlayer.setConfigFile(mContext,mContext.getFilesDir().getAbsolutePath()+"/MV3Plugin.ini");
        mediaPlayer.validate(mContext, "YOUR_APP_ID", "YOUR_APP_KEY", "YOUR_APP_SECRET");
    }

    public static void onDestroy() {
        if (mediaPlayer != null) {
            // The player is reset before release, then cleared so getInstance recreates it.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public static NorraRelPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public static void setVolume(int volume) {
        NorraRelPlayerUtil.volume = volume;
    }

    public static float getVolume() {
        // Turns the percent into a 0–1 gain: 100 gives 1.0f and 50 gives 0.5f; the float divisor
        // keeps 50/100 from truncating to 0.
        return volume / 100f;
    }

    public static void setNeedWifiTip(Context mContext, boolean needWifiTip) {
        NorraRelPlayerUtil.needWifiTip = needWifiTip;
    }

    public static boolean getNeedWifiTip() {
        return needWifiTip;
    }

    public static int getOldTime() {
        return oldTime;
    }

    public static void setOldTime(int oldTime) {
        NorraRelPlayerUtil.oldTime = oldTime;
    }

    public static String getUrl() {
        return url;
    }

    public static void setUrl(String url) {
        NorraRelPlayerUtil.url = url;
    }

    public static void getAudioFocus(){
        if(audioManager!=null){
            // Requests transient focus with no change listener; this does nothing until
            // getInstance has set the audio manager.
            audioManager.requestAudioFocus(null,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }
    public static void abandonAudioFocus(){
        if(audioManager!=null){
            audioManager.abandonAudioFocus(null);
        }
    }
}
