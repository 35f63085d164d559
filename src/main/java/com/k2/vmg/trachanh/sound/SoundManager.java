package com.k2.vmg.trachanh.sound;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.k2.vmg.trachanh.SharePreferenceManager;

import k2.bem.R;

/**
 * Plays the game's sounds and vibrates, each only while its switch of the settings dialog is on.
 * The switches are kept in the preferences.
 */
public class SoundManager {
	/**
	 * Changed by the settings dialog. saveState stores both switches, and restoreState loads them
	 * back, with on as the default when nothing is stored.
	 */
	public static boolean soundOn = true;
	public static boolean vibrateOn = true;

	private static final String SOUND_ON = "sound_on";
	private static final String VIBRATE_ON = "vibrate_on";
	private static final long VIBRATE_TIME = 300;

	public static void saveState(Context context) {
		SharePreferenceManager.setDefaults(SOUND_ON, soundOn, context);
		SharePreferenceManager.setDefaults(VIBRATE_ON, vibrateOn, context);
	}

	public static void restoreState(Context context) {
		soundOn = SharePreferenceManager.getDefaults(SOUND_ON, context, true);
		vibrateOn = SharePreferenceManager.getDefaults(VIBRATE_ON, context, true);
	}

	/** Plays the raw sound once; a sound that the device cannot play is skipped. */
	public static void playSound(Context context, int rawId) {
		if (!soundOn)
			return;
		// Each call creates its own player, so sounds started close together overlap.
		MediaPlayer player = MediaPlayer.create(context, rawId);
		if (player != null) {
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Releases the player as soon as its sound ends. Without this, every sound
					// played would keep a player open.
					mp.release();
				}
			});
			player.start();
		}
	}

	public static void playSoundAnBai(Context context) {
		playSound(context, R.raw.an_quan);
	}

	public static void playSoundDanhBai(Context context) {
		playSound(context, R.raw.card_deal_1);
	}

	public static void playSoundBlindChange(Context context) {
		playSound(context, R.raw.blind_changed);
	}

	public static void vibrate(Context context) {
		if (!vibrateOn)
			return;
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// VIBRATE_TIME is in milliseconds, so the device vibrates for 300 ms.
		vibrator.vibrate(VIBRATE_TIME);
	}
}
