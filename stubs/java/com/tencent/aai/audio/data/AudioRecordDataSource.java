/*
 * Stand-in for Tencent Cloud speech recognition (com.tencent.aai, a cloud service, not served here):
 * records from the microphone and calls the state and result listeners as a session goes, with no
 * recogniser behind it (it invents no text). Only the members this app calls.
 */
package com.tencent.aai.audio.data;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.tencent.aai.exception.ClientException;

/** The microphone as 16 kHz mono 16-bit PCM, through android.media.AudioRecord. */
public class AudioRecordDataSource {
    /** Samples per second. */
    public static final int SAMPLE_RATE = 16000;
    private final boolean saveAudio;
    private AudioRecord audioRecord;

    /**
     * @param saveAudio whether the recording is also kept as a file; this stand-in keeps none
     */
    public AudioRecordDataSource(boolean saveAudio) {
        this.saveAudio = saveAudio;
    }

    public void start() throws ClientException {
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, SAMPLE_RATE));
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            throw new ClientException("the microphone cannot be opened");
        }
        record.startRecording();
        audioRecord = record;
    }

    /** Reads up to length samples; the count read, or a negative AudioRecord error. */
    public int read(short[] audioData, int length) {
        return audioRecord.read(audioData, 0, length);
    }

    public void stop() {
        if (audioRecord != null) {
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
        }
    }
}
