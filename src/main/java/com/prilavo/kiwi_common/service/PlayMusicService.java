/*
 * Started service that builds one AudioTrack on its first start command and loops it until the
 * service is destroyed. Binding is not supported.
 */
package com.prilavo.kiwi_common.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.IBinder;

/**
 * Keeps the app alive in the background on phones that stop background apps, by playing silence
 * in a loop while it runs.
 */
public class PlayMusicService extends Service {

	private AudioTrack track;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Later start commands reuse the track that is already playing instead of stacking new
		// ones.
		if (track == null) {
			int rate = 8000;
			// 8000 one-byte samples at 8000 Hz make one second of mono audio.
			byte[] silence = new byte[rate];
			track = new AudioTrack(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build(),
					new AudioFormat.Builder().setSampleRate(rate).setEncoding(AudioFormat.ENCODING_PCM_8BIT)
							.setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build(),
					silence.length, AudioTrack.MODE_STATIC, 0);
			track.write(silence, 0, silence.length);
			// A loop count of -1 replays the buffer without end.
			track.setLoopPoints(0, silence.length, -1);
			track.play();
		}
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (track != null) {
			track.release();
			track = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
