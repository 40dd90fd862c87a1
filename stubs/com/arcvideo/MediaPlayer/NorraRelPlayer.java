// Stand-in for the ArcVideo SDK's media player: keeps its states, clock and callbacks; decodes and draws nothing.
// Its licence check always refuses (there is no licence service here), so no source gets past preparing.
package com.arcvideo.MediaPlayer;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The source's length and picture size come from the platform's {@link MediaMetadataRetriever}
 * (read off the main thread while preparing); a source it can't open gives onError. A source of
 * unknown length (a live stream) plays until stopped. Playback time runs on {@link SystemClock}
 * while started, and onCompletion comes when it reaches the end. Callbacks come on the looper of
 * the thread that created the player.
 */
public class NorraRelPlayer {

    public static final int MEDIA_ERROR_UNKNOWN = 1;
    public static final int MEDIA_ERROR_LICENSE = 8000;
    /** License error "validation failed": this stand-in has no license service that could pass it. */
    public static final int LICENSE_REFUSED = 2;
    public static final int MEDIA_ERROR_SOURCE_UNSUPPORTED_SCHEME = 100001;
    public static final int MEDIA_ERROR_SOURCE_STREAM_OPEN = 100003;
    public static final int MEDIA_ERROR_PLAYER_OPERATION_CANNOTEXECUTE = 200005;
    public static final int MEDIA_METADATA_AUDIO_CODEC = 2000;
    public static final int MEDIA_METADATA_VIDEO_CODEC = 3000;

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(NorraRelPlayer mp, int percent);
    }

    public interface OnCompletionListener {
        void onCompletion(NorraRelPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(NorraRelPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(NorraRelPlayer mp, int what, int extra);
    }

    public interface OnPreparedListener {
        void onPrepared(NorraRelPlayer mp);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(NorraRelPlayer mp);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(NorraRelPlayer mp, int width, int height);
    }

    public interface onMessageListener {
        boolean onMessage(NorraRelPlayer mp, int what, int extra);
    }

    public enum State {
        IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, STOPPED, COMPLETED, ERROR, END
    }

    private final Handler handler;
    private final Map<Integer, Integer> config = new HashMap<>();
    private State state = State.IDLE;
    private String source;
    private Map<String, String> headers;
    private int duration;
    private int videoWidth;
    private int videoHeight;
    private String mimeType;
    /** Position when the clock last stopped, and the uptime at which it last started. */
    private int position;
    private long startedAt;
    private int prepareGeneration;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private Surface surface;
    private String configFile;
    private boolean licensed;

    private OnBufferingUpdateListener bufferingUpdateListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnPreparedListener preparedListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnVideoSizeChangedListener videoSizeChangedListener;
    private onMessageListener messageListener;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            if (state != State.STARTED) return;
            position = duration;
            state = State.COMPLETED;
            if (completionListener != null) completionListener.onCompletion(NorraRelPlayer.this);
        }
    };

    public NorraRelPlayer() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public State getState() {
        return state;
    }

    public void setConfigFile(Context context, String path) {
        // The path is kept but the file is never read, unlike the ArcVideo player, which loads its
        // plugin settings from this file.
        configFile = path;
    }

    /** Keeps the application's credentials; there is no license service to confirm them, so they never pass. */
    public void validate(Context context, String appId, String appKey, String appSecret) {
        licensed = false;
    }

    public void setDataSource(String path, Map<String, String> headers) throws IOException {
        if (state != State.IDLE) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("no source");
        }
        this.source = path;
        this.headers = headers;
        state = State.INITIALIZED;
    }

    public void prepareAsync() {
        if (state != State.INITIALIZED && state != State.STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = State.PREPARING;
        final int generation = ++prepareGeneration;
        if (!licensed) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (generation == prepareGeneration && state == State.PREPARING) {
                        fail(MEDIA_ERROR_LICENSE, LICENSE_REFUSED);
                    }
                }
            });
            return;
        }
        final String path = source;
        final Map<String, String> requestHeaders = headers;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                final int[] result = new int[3];
                final String[] mime = new String[1];
                final int error = readSource(path, requestHeaders, result, mime);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A reset or release during preparation drops this result.
                        if (generation != prepareGeneration || state != State.PREPARING) return;
                        if (error != 0) {
                            fail(error, 0);
                            return;
                        }
                        duration = result[0];
                        videoWidth = result[1];
                        videoHeight = result[2];
                        mimeType = mime[0];
                        position = 0;
                        state = State.PREPARED;
                        if (preparedListener != null) preparedListener.onPrepared(NorraRelPlayer.this);
                        if (videoSizeChangedListener != null && videoWidth > 0 && videoHeight > 0) {
                            videoSizeChangedListener.onVideoSizeChanged(NorraRelPlayer.this, videoWidth, videoHeight);
                        }
                    }
                });
            }
        }, "NorraRelPlayer-prepare");
        reader.setDaemon(true);
        reader.start();
    }

    /** Returns 0 when the source was read, else the error code to report. */
    private static int readSource(String path, Map<String, String> headers, int[] out, String[] mime) {
        Uri uri = Uri.parse(path);
        String scheme = uri.getScheme();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (scheme == null || "file".equals(scheme)) {
                retriever.setDataSource(scheme == null ? path : uri.getPath());
            } else if (scheme.equals("http") || scheme.equals("https") || scheme.equals("rtmp") || scheme.equals("rtsp")) {
                retriever.setDataSource(path, headers == null ? new HashMap<String, String>() : headers);
            } else {
                return MEDIA_ERROR_SOURCE_UNSUPPORTED_SCHEME;
            }
            out[0] = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            out[1] = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            out[2] = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            mime[0] = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            return 0;
        } catch (RuntimeException e) {
            return MEDIA_ERROR_SOURCE_STREAM_OPEN;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static int parse(String value) {
        if (value == null) return 0;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void start() {
        switch (state) {
            case COMPLETED:
                position = 0;
                // fall through
            case PREPARED:
            case PAUSED:
                state = State.STARTED;
                startedAt = SystemClock.uptimeMillis();
                scheduleCompletion();
                break;
            case STARTED:
                break;
            default:
                fail(MEDIA_ERROR_PLAYER_OPERATION_CANNOTEXECUTE, 0);
        }
    }

    public void pause() {
        if (state == State.STARTED) {
            position = getCurrentPosition();
            state = State.PAUSED;
            handler.removeCallbacks(completion);
        } else if (state != State.PAUSED) {
            fail(MEDIA_ERROR_PLAYER_OPERATION_CANNOTEXECUTE, 0);
        }
    }

    public void stop() {
        if (state == State.STARTED || state == State.PAUSED || state == State.PREPARED
                || state == State.COMPLETED || state == State.PREPARING) {
            position = 0;
            state = State.STOPPED;
            prepareGeneration++;
            handler.removeCallbacks(completion);
        }
    }

    public void seekTo(int msec) {
        if (state != State.PREPARED && state != State.STARTED && state != State.PAUSED && state != State.COMPLETED) {
            fail(MEDIA_ERROR_PLAYER_OPERATION_CANNOTEXECUTE, 0);
            return;
        }
        int target = Math.max(0, msec);
        if (duration > 0) target = Math.min(target, duration);
        position = target;
        if (state == State.COMPLETED) state = State.PAUSED;
        if (state == State.STARTED) {
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (seekCompleteListener != null) seekCompleteListener.onSeekComplete(NorraRelPlayer.this);
            }
        });
    }

    public void reset() {
        handler.removeCallbacks(completion);
        prepareGeneration++;
        state = State.IDLE;
        source = null;
        headers = null;
        duration = videoWidth = videoHeight = position = 0;
        mimeType = null;
    }

    public void release() {
        reset();
        state = State.END;
        surface = null;
    }

    public boolean isPlaying() {
        return state == State.STARTED;
    }

    public int getCurrentPosition() {
        if (state != State.STARTED) return position;
        long now = position + (SystemClock.uptimeMillis() - startedAt);
        return (int) (duration > 0 ? Math.min(now, duration) : now);
    }

    public int getDuration() {
        return duration;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    /** 0: the picture keeps the source's own aspect ratio. */
    public float getAspectRatio() {
        return 0f;
    }

    public String getMediaMetadata(int key, boolean update) {
        return key == MEDIA_METADATA_AUDIO_CODEC || key == MEDIA_METADATA_VIDEO_CODEC ? mimeType : null;
    }

    public void setConfig(int id, int value) {
        config.put(id, value);
    }

    public void getConfig(int id, int[] out) {
        Integer value = config.get(id);
        if (out != null && out.length > 0) out[0] = value == null ? 0 : value;
    }

    public void setBenchmark(int level) {
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
    }

    /**
     * The buffering, info and message listeners are only stored, and this stub never calls them,
     * unlike the ArcVideo player, which reports buffering progress while it loads a stream.
     */
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        bufferingUpdateListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        videoSizeChangedListener = listener;
    }

    public void setOnMessageListener(onMessageListener listener) {
        messageListener = listener;
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (duration > 0) {
            handler.postDelayed(completion, Math.max(0, duration - position));
        }
    }

    private void fail(int what, int extra) {
        handler.removeCallbacks(completion);
        state = State.ERROR;
        boolean handled = errorListener != null && errorListener.onError(this, what, extra);
        if (!handled && completionListener != null) completionListener.onCompletion(this);
    }
}
