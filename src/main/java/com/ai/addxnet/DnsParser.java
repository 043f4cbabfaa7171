package com.ai.addxnet;

import com.ai.addx.model.response.ServerIPResponse;
import com.belvovia.common.utils.LogUtils;
import com.blankj.rxbus.RxBus;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Dns;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import rx.schedulers.Schedulers;

/**
 * The API client's name lookup: the system's DNS first; when it fails, the server IPs that the
 * cloud gave last time (refreshServerIpCache). Each failed lookup is posted on RxBus as
 * DNS_RESOLVE_RESULT (state 1: answered from the cached IPs, 2: no cached IP either), and
 * checkNetworkState then tries the API once more (DnsResolveCallback posts 5 or 6).
 */
public final class DnsParser implements Dns {

    public static final DnsParser instance = new DnsParser();

    // The first server IP of the last answer; a camera being added gets it (BindCore)
    public static volatile String defaultIPAddress = "";

    private static final List<String> serverIps = new CopyOnWriteArrayList<>();
    // The last host that the system could not resolve, until a check request ran for it
    private static volatile String failedHost;

    public static String getDefaultIPAddress() {
        return defaultIPAddress;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        try {
            return Dns.SYSTEM.lookup(hostname);
        } catch (UnknownHostException e) {
            failedHost = hostname;
            List<InetAddress> cached = new ArrayList<>();
            for (String ip : serverIps) {
                // Only address literals: they resolve without DNS
                if (ip.matches("[0-9a-fA-F:.]+")) {
                    cached.add(InetAddress.getByName(ip));
                }
            }
            RxBus.getDefault().post(new DnsTrackData(cached.isEmpty() ? 2 : 1, hostname), "DNS_RESOLVE_RESULT");
            if (cached.isEmpty()) {
                throw e;
            }
            LogUtils.w("DnsParser", "DNS failed for " + hostname + ", using the cached server IPs");
            return cached;
        }
    }

    // Asks the cloud for its server IPs and keeps them for lookups that fail
    public void refreshServerIpCache() {
        ServerIpService.Companion.getInstance().getServerIPInfo()
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    List<String> ips = ipsOf(response);
                    if (!ips.isEmpty()) {
                        serverIps.addAll(0, ips);
                        serverIps.subList(ips.size(), serverIps.size()).clear();
                        defaultIPAddress = ips.get(0);
                    }
                }, error -> LogUtils.e("DnsParser", "server ip refresh failed: " + error));
    }

    // After a failed lookup, requests the API once to see whether it is reachable now
    public void checkNetworkState() {
        String host = failedHost;
        HttpUrl base = HttpUrl.parse(String.valueOf(ApiClient.getInstance().getmBaseUrl()));
        OkHttpClient client = ApiClient.getInstance().getOkHttpClient();
        if (host == null || base == null || client == null) {
            return;
        }
        failedHost = null;
        Request request = new Request.Builder().url(base.resolve("/account/getserverip")).build();
        client.newCall(request).enqueue(new DnsResolveCallback(host));
    }

    private static List<String> ipsOf(ServerIPResponse response) {
        List<String> ips = new ArrayList<>();
        if (response != null && response.getResult() == 0 && response.getData() != null) {
            ips.addAll(response.getData());
        }
        return ips;
    }
}
