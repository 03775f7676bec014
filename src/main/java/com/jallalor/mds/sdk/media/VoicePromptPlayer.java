/*
 * Singleton that plays one asset sound at a time. Every change to the player happens under the
 * instance lock, and a player that finishes releases itself.
 */
package com.jallalor.mds.sdk.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

/**
 * 播放 assets 中的语音提示；同一时间只播放一个，新的提示打断旧的
 */
public class VoicePromptPlayer {
    private static VoicePromptPlayer instance;
    private final Context context;
    private MediaPlayer player;

    private VoicePromptPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized VoicePromptPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new VoicePromptPlayer(context);
        }
        return instance;
    }

    /** @param assetPath assets 下的路径，如 "music/xx.mp3"；文件不存在时不播放 */
    public synchronized void playSound(String assetPath) {
        // Stops and releases the current prompt first, so a new prompt always cuts off the old
        // one.
        stopSound();
        try (AssetFileDescriptor fd = context.getAssets().openFd(assetPath)) {
            MediaPlayer mp = new MediaPlayer();
            mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer p) {
                    // Clears the field only if it still points at this player, so an old prompt
                    // finishing late cannot clear a newer one.
                    synchronized (VoicePromptPlayer.this) {
                        if (player == p) {
                            player = null;
                        }
                    }
                    p.release();
                }
            });
            mp.prepare();
            mp.start();
            // Stored only after start succeeds; on any exception the field stays null.
            player = mp;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void stopSound() {
        if (player != null) {
            try {
                // stop can throw IllegalStateException in some player states; release still runs
                // afterwards.
                player.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            player.release();
            player = null;
        }
    }
}
