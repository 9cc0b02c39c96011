package com.dalvetix.lib_api.http.bean;

/**
 * All durations and timestamps are in milliseconds. Nothing here computes the durations from the
 * timestamps. Whoever fills the fields keeps them consistent, for example dns_duration = 1025 −
 * 1000 = 25.
 */
public class NetEventModel {
    /***
     * fetch_duration =responseEnd - fetchStart (ms)( 从 HTTP 请求到资源请求结束所花费的时间)
     * dns_duration = domainLookupEnd - domainLookupStart (ms)(DNS 解析时间)
     * connect_duration = connectEnd - connectStart (ms)(TCP 连接耗时时间)
     * secure_duration = connectEnd - secureConnectionStart (ms)(安全连接耗时时间)
     * request_duration = requestEnd - requestStart (ms)(执行 request 请求耗时)
     * response_duration = responseEnd - responseStart (ms)(接口请求耗时时间)
     * serve_duration = responseStart - requestEnd (ms)(请求耗时时间（request + response))
     */


    public long fetch_duration;//=responseEnd - fetchStart (ms)( 从 HTTP 请求到资源请求结束所花费的时间)
    public long dns_duration;//= domainLookupEnd - domainLookupStart (ms)(DNS 解析时间)
    public long connect_duration;//= connectEnd - connectStart (ms)(TCP 连接耗时时间)
    /**
     * This ends at connect_end, not at secure_connection_end. Example: secure start 1040 and
     * connect end 1100 give 60.
     */
    public long secure_duration;//= connectEnd - secureConnectionStart (ms)(安全连接耗时时间)
    public long request_duration;//= requestEnd - requestStart (ms)(执行 request 请求耗时)
    public long response_duration;//= responseEnd - responseStart (ms)(接口请求耗时时间)
    /**
     * This is the gap between sending and the first response byte. Example: request_end 1200 and
     * response_start 1350 give 150.
     */
    public long serve_duration;//= responseStart - requestEnd (ms)(请求耗时时间（request + response))


    /**
     * Fields are public with no getters and default to 0. A stage that never ran reads 0, so a
     * duration taken from it comes out wrong or negative.
     */
    public long fetch_start;//在postman中是 begin request

    public long domain_lookup_start;//域名开始查询
    public long domain_lookup_end;//域名查询结束


    public long connect_start;//建立连接开始
    public long connect_end;//建立连接结束（connectEnd 始终处于 connectStart 值之后，而并非与 domainLookupEnd 相同）

    public long secure_connection_start;//安全连接开始时间
    public long secure_connection_end;//安全连接结束时间(网络请求开始到接收到响应的时间)

    public long request_start;//网络请求开始时间
    public long request_end;//网络请求结束时间

    public long response_start;//接收到浏览器的响应开始时间
    public long response_end;//接收到浏览器的响应结束时间(postman中是接收到浏览器的响应结束时间)


    /**
     * Unlike the other beans, this prints every field.
     */
    @Override
    public String toString() {
        return "NetEventModel{" +
                "fetch_duration=" + fetch_duration +
                ", dns_duration=" + dns_duration +
                ", connect_duration=" + connect_duration +
                ", secure_duration=" + secure_duration +
                ", request_duration=" + request_duration +
                ", response_duration=" + response_duration +
                ", serve_duration=" + serve_duration +
                ", fetch_start=" + fetch_start +
                ", domain_lookup_start=" + domain_lookup_start +
                ", domain_lookup_end=" + domain_lookup_end +
                ", connect_start=" + connect_start +
                ", connect_end=" + connect_end +
                ", secure_connection_start=" + secure_connection_start +
                ", secure_connection_end=" + secure_connection_end +
                ", request_start=" + request_start +
                ", request_end=" + request_end +
                ", response_start=" + response_start +
                ", response_end=" + response_end +
                '}';
    }
}
