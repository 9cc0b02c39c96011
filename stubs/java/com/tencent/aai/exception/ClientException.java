/*
 * Stand-in for Tencent Cloud speech recognition (com.tencent.aai, a cloud service, not served here):
 * records from the microphone and calls the state and result listeners as a session goes, with no
 * recogniser behind it (it invents no text). Only the members this app calls.
 */
package com.tencent.aai.exception;

/** A failure on the device (microphone, permission, a session already running). */
public class ClientException extends Exception {
    public ClientException(String message) {
        super(message);
    }
}
