/*
 * Stand-in for Tencent Cloud speech recognition (com.tencent.aai, a cloud service, not served here):
 * records from the microphone and calls the state and result listeners as a session goes, with no
 * recogniser behind it (it invents no text). Only the members this app calls.
 */
package com.tencent.aai.listener;

import com.tencent.aai.model.AudioRecognizeRequest;

/** Hears the recording of a session. */
public interface AudioRecognizeStateListener {
    void onStartRecord(AudioRecognizeRequest request);

    /** Volume 0 to 100. */
    void onVoiceVolume(AudioRecognizeRequest request, int volume);

    /** Each block of PCM samples as it is read. */
    void onNextAudioData(short[] audioData, int length);

    void onStopRecord(AudioRecognizeRequest request);

    void onVoiceDb(float db);

    void onSilentDetectTimeOut();
}
