/*
 * Values Result.status can hold, naming download and upload stages and a stop.
 */
package com.qualafen.speedtest;

public enum ResultStatus {
	Normal, Downloading , Downloaded, Uploading, Uploaded, Stoped
}
