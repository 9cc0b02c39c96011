/*
 * Stand-in for Tencent Cloud speech recognition (com.tencent.aai, a cloud service, not served here):
 * records from the microphone and calls the state and result listeners as a session goes, with no
 * recogniser behind it (it invents no text). Only the members this app calls.
 */
package com.tencent.aai.auth;

/** Signs requests with a secret key kept on the device. */
public class LocalCredentialProvider {
    private final String secretKey;

    public LocalCredentialProvider(String secretKey) {
        this.secretKey = secretKey;
    }
}
