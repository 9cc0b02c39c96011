/*
 * Stand-in for Tencent Cloud speech recognition (com.tencent.aai, a cloud service, not served here):
 * records from the microphone and calls the state and result listeners as a session goes, with no
 * recogniser behind it (it invents no text). Only the members this app calls.
 */
package com.tencent.aai.exception;

/** A failure reported by the recognition service. */
public class ServerException extends Exception {
    public ServerException(String message) {
        super(message);
    }
}
