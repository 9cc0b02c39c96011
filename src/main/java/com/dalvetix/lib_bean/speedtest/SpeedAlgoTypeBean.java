/*
 * Groups the switches and thresholds for a speed test: four boolean flags that default to false
 * and four float ratios with preset defaults, all changeable through setters.
 */
package com.dalvetix.lib_bean.speedtest;

import com.dalvetix.lib_bean.IBean;

public class SpeedAlgoTypeBean implements IBean {
  /**
   * All four flags start false, so isDownload and isUpload return false on a fresh instance until
   * their setters are called.
   */
  private boolean fastDownload;// 是否快速下载
  private boolean fastUpload;// 是否快速上传
  private boolean download;// 是否下载
  private boolean upload;// 是否上传
  /**
   * None of these values is checked against the boolean flags or against each other, so a progress
   * above its intensity, or a value outside 0 to 1, is stored as given.
   */
  private float downloadFastProgress = 0.7f;// 下载达到多少就算快速下载
  private float downloadFastIntensity = 0.85f;// 下载达到多少就是多少就返回
  private float uploadFastProgress = 0.7f;// 上传达到多少就算快速上传
  private float uploadFastIntensity = 0.98f;// 上传达到多少就是多少就返回

  public float getDownloadFastIntensity() {
    return downloadFastIntensity;
  }

  public float getDownloadFastProgress() {
    return downloadFastProgress;
  }

  public float getUploadFastIntensity() {
    return uploadFastIntensity;
  }

  public float getUploadFastProgress() {
    return uploadFastProgress;
  }

  public boolean isDownload() {
    return download;
  }

  public boolean isFastDownload() {
    return fastDownload;
  }

  public boolean isFastUpload() {
    return fastUpload;
  }

  public boolean isUpload() {
    return upload;
  }

  public void setDownload(boolean download) {
    this.download = download;
  }

  public void setDownloadFastIntensity(float downloadFastIntensity) {
    this.downloadFastIntensity = downloadFastIntensity;
  }

  public void setDownloadFastProgress(float downloadFastProgress) {
    this.downloadFastProgress = downloadFastProgress;
  }

  public void setFastDownload(boolean fastDownload) {
    this.fastDownload = fastDownload;
  }

  public void setFastUpload(boolean fastUpload) {
    this.fastUpload = fastUpload;
  }

  public void setUpload(boolean upload) {
    this.upload = upload;
  }

  public void setUploadFastIntensity(float uploadFastIntensity) {
    this.uploadFastIntensity = uploadFastIntensity;
  }

  public void setUploadFastProgress(float uploadFastProgress) {
    this.uploadFastProgress = uploadFastProgress;
  }
}
