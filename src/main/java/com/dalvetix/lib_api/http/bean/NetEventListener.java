/*
 * Records the timing of one network call by stamping wall-clock milliseconds into a NetEventModel
 * as OkHttp reports each phase. Each callback writes one start or end field, and responseEnd
 * subtracts pairs of those fields into durations. All stamps go to the single model given at
 * construction, so a listener shared by several calls would overwrite one call's figures with
 * another's.
 */
package com.dalvetix.lib_api.http.bean;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp event listener that writes the timestamps (epoch ms) of one call into a NetEventModel
 * and, when the response ends (its headers, then its body when it is read or closed), the
 * durations taken from them.
 */
public class NetEventListener extends EventListener {
    private final NetEventModel model;

    public NetEventListener(NetEventModel model) {
        this.model = model;
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    @Override
    public void callStart(Call call) {
        model.fetch_start = now();
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        model.domain_lookup_start = now();
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        model.domain_lookup_end = now();
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        model.connect_start = now();
    }

    @Override
    public void secureConnectStart(Call call) {
        model.secure_connection_start = now();
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        model.secure_connection_end = now();
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        model.connect_end = now();
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        // A failed connect still sets connect_end, so connect_duration covers the failed attempt
        // instead of going negative from an end of 0.
        model.connect_end = now();
    }

    @Override
    public void requestHeadersStart(Call call) {
        model.request_start = now();
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        model.request_end = now();
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        // When a body is sent, this overwrites the headers-end stamp, so request_end marks the end
        // of the whole request; a request with no body keeps the stamp from requestHeadersEnd.
        model.request_end = now();
    }

    @Override
    public void responseHeadersStart(Call call) {
        model.response_start = now();
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        // If responseHeadersStart never fired, response_start would stay 0, and response_duration
        // would then equal the whole epoch time.
        if (model.response_start == 0) {
            model.response_start = now();
        }
        // A caller that never reads the body (the node's ping request only closes it) ends the
        // response here.
        responseEnd();
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        // When the body is read, this runs again after responseHeadersEnd and overwrites every
        // duration, so the final figures include the body.
        responseEnd();
    }

    private void responseEnd() {
        model.response_end = now();
        // Example: fetch_start 1000, dns 1005–1025, connect 1025–1120 with TLS from 1040, request
        // 1120–1130, response 1180–1200. This gives fetch 200, dns 20, connect 95, secure 80,
        // request 10, response 20 and serve 50.
        model.fetch_duration = model.response_end - model.fetch_start;
        // If the call fires no DNS or connect callbacks, both stamps stay 0, and these durations
        // come out 0.
        model.dns_duration = model.domain_lookup_end - model.domain_lookup_start;
        model.connect_duration = model.connect_end - model.connect_start;
        // With no TLS, secure_connection_start stays 0, so the duration is 0. Otherwise it runs
        // from the TLS start to connect_end.
        model.secure_duration = model.secure_connection_start == 0 ? 0 : model.connect_end - model.secure_connection_start;
        model.request_duration = model.request_end - model.request_start;
        model.response_duration = model.response_end - model.response_start;
        model.serve_duration = model.response_start - model.request_end;
    }
}
