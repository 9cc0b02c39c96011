/*
 * Stand-in for Tencent Cloud speech recognition (com.tencent.aai, a cloud service, not served here):
 * records from the microphone and calls the state and result listeners as a session goes, with no
 * recogniser behind it (it invents no text). Only the members this app calls.
 */
package com.tencent.aai;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.aai.audio.data.AudioRecordDataSource;
import com.tencent.aai.auth.LocalCredentialProvider;
import com.tencent.aai.exception.ClientException;
import com.tencent.aai.listener.AudioRecognizeResultListener;
import com.tencent.aai.listener.AudioRecognizeStateListener;
import com.tencent.aai.model.AudioRecognizeConfiguration;
import com.tencent.aai.model.AudioRecognizeRequest;

/**
 * Runs one recognition session at a time. A session records in blocks of 40 ms, at the pace of
 * real time, until it is stopped, cancelled or (when asked) silent for the configured time. A
 * stopped or timed-out session ends with onSuccess and the text recognised, which is empty here;
 * a cancelled one ends without a result.
 */
public class AAIClient {
    private static final int BLOCK_MS = 40;
    /** Below this level (dB of the block's RMS amplitude) a block counts as silence. */
    private static final double SILENCE_DB = 40;
    private final Context context;
    private final int appId;
    private final int projectId;
    private final String secretId;
    private final LocalCredentialProvider credentialProvider;
    private boolean running;
    private volatile boolean stopRequested;
    private volatile boolean cancelRequested;

    public AAIClient(Context context, int appId, int projectId, String secretId,
                     LocalCredentialProvider credentialProvider) {
        this.context = context;
        this.appId = appId;
        this.projectId = projectId;
        this.secretId = secretId;
        this.credentialProvider = credentialProvider;
    }

    /** Runs a session on the calling thread and returns when it has ended. */
    public void startAudioRecognize(AudioRecognizeRequest request, AudioRecognizeResultListener resultListener,
                                    AudioRecognizeStateListener stateListener,
                                    AudioRecognizeConfiguration configuration) {
        synchronized (this) {
            if (running) {
                resultListener.onFailure(request, new ClientException("a recognition is already running"),
                        null, null);
                return;
            }
            running = true;
            stopRequested = false;
            cancelRequested = false;
        }
        AudioRecordDataSource source = request.getPcmAudioDataSource();
        try {
            if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                throw new ClientException("RECORD_AUDIO is not granted");
            }
            source.start();
        } catch (ClientException e) {
            finish();
            resultListener.onFailure(request, e, null, e.getMessage());
            return;
        }
        stateListener.onStartRecord(request);
        short[] block = new short[AudioRecordDataSource.SAMPLE_RATE * BLOCK_MS / 1000];
        long begin = System.nanoTime();
        long recordedMs = 0;
        long sinceVolumeMs = 0;
        long silentMs = 0;
        String failure = null;
        while (!stopRequested && !cancelRequested) {
            int read = source.read(block, block.length);
            if (read < 0) {
                failure = "the microphone failed: " + read;
                break;
            }
            long blockMs = read * 1000L / AudioRecordDataSource.SAMPLE_RATE;
            recordedMs += blockMs;
            stateListener.onNextAudioData(block, read);
            double db = decibels(block, read);
            sinceVolumeMs += blockMs;
            if (sinceVolumeMs >= configuration.getMinVolumeCallbackTime()) {
                sinceVolumeMs = 0;
                stateListener.onVoiceVolume(request, (int) Math.min(100, Math.round(db * 100 / 90)));
                stateListener.onVoiceDb((float) db);
            }
            silentMs = db < SILENCE_DB ? silentMs + blockMs : 0;
            if (configuration.isSilentDetectTimeOut() && silentMs >= configuration.getAudioFlowSilenceTimeOut()) {
                stateListener.onSilentDetectTimeOut();
                break;
            }
            // The microphone gives its samples in real time; wait until the wall clock catches up.
            long ahead = recordedMs - (System.nanoTime() - begin) / 1000000;
            if (ahead > 0 || read == 0) {
                try {
                    Thread.sleep(Math.max(ahead, 1));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        source.stop();
        stateListener.onStopRecord(request);
        boolean cancelled = cancelRequested;
        finish();
        if (failure != null) {
            resultListener.onFailure(request, new ClientException(failure), null, failure);
        } else if (!cancelled) {
            // No recogniser stands behind this stand-in: the session recognised no text.
            resultListener.onSuccess(request, "");
        }
    }

    /** Ends the running session; it still reports its result. */
    public void stopAudioRecognize() {
        stopRequested = true;
    }

    /** Ends the running session without a result. */
    public void cancelAudioRecognize() {
        cancelRequested = true;
    }

    private synchronized void finish() {
        running = false;
    }

    /** Level of a block: 20·log10 of its RMS amplitude, 0 for silence. */
    private static double decibels(short[] block, int length) {
        if (length <= 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < length; i++) {
            sum += (double) block[i] * block[i];
        }
        double rms = Math.sqrt(sum / length);
        return rms < 1 ? 0 : 20 * Math.log10(rms);
    }
}
