/*
 * Callback registered through Test.onDownloadSpeed or onUploadSpeed, taking a speed, a byte total
 * and ms.
 */
package com.qualafen.speedtest;

public interface Speed {
	public void speed(double speed, long total_bytes, long ms);
}
