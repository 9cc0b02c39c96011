/*
 * Holds the timing values of one web page load as plain floats plus two strings, each set and read
 * on its own through matching setters and getters. No method computes or checks anything, so every
 * interval is left to the caller: for example, with domainLookupStart 12.5 and domainLookupEnd
 * 40.0 the lookup time is 40.0 - 12.5 = 27.5. A new instance has every float at 0.0 and both
 * strings null, so a field that was never set cannot be told apart from one set to zero.
 */
package com.dalvetix.lib_bean.openweb;

import com.dalvetix.lib_bean.IBean;

public class WebOpenTimeBean implements IBean {
  /**
   * Stored separately from the start and end fields, so nothing keeps it equal to loadEventEnd
   * minus startTime or any other difference, and changing one of those fields leaves it as it was.
   */
  private float duration;// 网址加载总时长
  private float startTime;// 网址请求开始时间;

  /**
   * Each start and end pair below is written by separate setters, so an end earlier than its
   * start, or a negative value, is stored as given.
   */
  private float connectEnd;// 网络连接结束时间
  private float connectStart;// 网络连接开始时间
  private float domComplete;// 整个 DOM 树处理和所有相关资源（如图像、CSS、JavaScript）加载完成

  private float domContentLoadedEventEnd;// DOM 内容加载事件的结束时间，解析完成
  private float domContentLoadedEventStart;// DOM 内容加载事件的开始时间:解析为 DOM 完成
  private float domInteractive;// DOM结构解析完成的时间,解析完成
  private float domainLookupEnd;// DNS域名查询完成的时间
  private float domainLookupStart;// DNS域名查询开始的时间
  /**
   * entryType and name are the only non-numeric fields and stay null until set, so their getters
   * return null rather than an empty string in that case.
   */
  private String entryType;// 返回条目的类型

  private float fetchStart;// 开始获取资源的时间
  private float loadEventEnd;// DOM 加载事件完成的结束时间
  private float loadEventStart;// DOM 加载事件的开始时间
  private String name;// 资源的名称

  /**
   * A float keeps 24 significant bits, so precision shrinks as values grow: around 1,000,000 the
   * smallest step is 0.0625, and from 8,388,608 upward no fractional part survives.
   */
  private float redirectEnd;// 第一个HTTP重定向完成的时间
  private float redirectStart;// 第一个HTTP重定向发生的时间
  private float requestStart;// 浏览器发起的HTTP请求开始时间
  private float responseEnd;// 浏览器从服务器收到(或从本地缓存读取)最后一个字节的时间
  private float responseStart;// 浏览器从服务器收到(或从本地缓存读取)第一个字节的时间
  private float secureConnectionStart;// HTTP安全连接开始的时间
  private float unloadEventEnd;// unload事件结束的时间
  private float unloadEventStart;// unload事件开始的时间

  /**
   * Getters return the stored value directly, with no conversion and no default put in place of an
   * unset value.
   */
  public float getConnectEnd() {
    return connectEnd;
  }

  public float getConnectStart() {
    return connectStart;
  }

  public float getDomComplete() {
    return domComplete;
  }

  public float getDomContentLoadedEventEnd() {
    return domContentLoadedEventEnd;
  }

  public float getDomContentLoadedEventStart() {
    return domContentLoadedEventStart;
  }

  public float getDomInteractive() {
    return domInteractive;
  }

  public float getDomainLookupEnd() {
    return domainLookupEnd;
  }

  public float getDomainLookupStart() {
    return domainLookupStart;
  }

  public float getDuration() {
    return duration;
  }

  public String getEntryType() {
    return entryType;
  }

  public float getFetchStart() {
    return fetchStart;
  }

  public float getLoadEventEnd() {
    return loadEventEnd;
  }

  public float getLoadEventStart() {
    return loadEventStart;
  }

  public String getName() {
    return name;
  }

  public float getRedirectEnd() {
    return redirectEnd;
  }

  public float getRedirectStart() {
    return redirectStart;
  }

  public float getRequestStart() {
    return requestStart;
  }

  public float getResponseEnd() {
    return responseEnd;
  }

  public float getResponseStart() {
    return responseStart;
  }

  public float getSecureConnectionStart() {
    return secureConnectionStart;
  }

  public float getStartTime() {
    return startTime;
  }

  public float getUnloadEventEnd() {
    return unloadEventEnd;
  }

  public float getUnloadEventStart() {
    return unloadEventStart;
  }

  /**
   * Setters accept any float, including NaN, infinities and negatives, and overwrite the previous
   * value without checking it against related fields.
   */
  public void setConnectEnd(float connectEnd) {
    this.connectEnd = connectEnd;
  }

  public void setConnectStart(float connectStart) {
    this.connectStart = connectStart;
  }

  public void setDomComplete(float domComplete) {
    this.domComplete = domComplete;
  }

  public void setDomContentLoadedEventEnd(float domContentLoadedEventEnd) {
    this.domContentLoadedEventEnd = domContentLoadedEventEnd;
  }

  public void setDomContentLoadedEventStart(float domContentLoadedEventStart) {
    this.domContentLoadedEventStart = domContentLoadedEventStart;
  }

  public void setDomInteractive(float domInteractive) {
    this.domInteractive = domInteractive;
  }

  public void setDomainLookupEnd(float domainLookupEnd) {
    this.domainLookupEnd = domainLookupEnd;
  }

  public void setDomainLookupStart(float domainLookupStart) {
    this.domainLookupStart = domainLookupStart;
  }

  public void setDuration(float duration) {
    this.duration = duration;
  }

  public void setEntryType(String entryType) {
    this.entryType = entryType;
  }

  public void setFetchStart(float fetchStart) {
    this.fetchStart = fetchStart;
  }

  public void setLoadEventEnd(float loadEventEnd) {
    this.loadEventEnd = loadEventEnd;
  }

  public void setLoadEventStart(float loadEventStart) {
    this.loadEventStart = loadEventStart;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setRedirectEnd(float redirectEnd) {
    this.redirectEnd = redirectEnd;
  }

  public void setRedirectStart(float redirectStart) {
    this.redirectStart = redirectStart;
  }

  public void setRequestStart(float requestStart) {
    this.requestStart = requestStart;
  }

  public void setResponseEnd(float responseEnd) {
    this.responseEnd = responseEnd;
  }

  public void setResponseStart(float responseStart) {
    this.responseStart = responseStart;
  }

  public void setSecureConnectionStart(float secureConnectionStart) {
    this.secureConnectionStart = secureConnectionStart;
  }

  public void setStartTime(float startTime) {
    this.startTime = startTime;
  }

  public void setUnloadEventEnd(float unloadEventEnd) {
    this.unloadEventEnd = unloadEventEnd;
  }

  public void setUnloadEventStart(float unloadEventStart) {
    this.unloadEventStart = unloadEventStart;
  }
}
