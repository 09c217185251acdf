/*
 * Records microphone audio as AMR-NB in a 3GP file under the gridinfo folder of external storage.
 * start creates and starts a MediaRecorder, and stop stops and releases it.
 */
package cn.welravia.sqxxh.gridinfo;

import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 录音，保存为/sdcard/gridinfo/<名称>.3gp
 */
public class AudioRecorder {

	private final String path;
	private MediaRecorder recorder;

	public AudioRecorder(String name) {
		path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/gridinfo/" + name + ".3gp";
	}

	public void start() throws IOException {
		// Creates the folder first; an existing folder is fine.
		new File(path).getParentFile().mkdirs();
		recorder = new MediaRecorder();
		boolean started = false;
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(path);
			recorder.prepare();
			recorder.start();
			started = true;
		} finally {
			if (!started) {
				recorder.release();
				recorder = null;
			}
		}
	}

	public void stop() throws IOException {
		if (recorder != null) {
			recorder.stop();
			recorder.release();
			recorder = null;
		}
	}
}
