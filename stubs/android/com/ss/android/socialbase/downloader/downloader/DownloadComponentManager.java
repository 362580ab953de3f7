// Stand-in for Pangle's downloader (com.ss.android.socialbase): the downloader's shared parts. No
// custom DNS is set; the default one asks the system resolver; the context is the running app's.
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

import net.syrovel.HostResolver;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

public class DownloadComponentManager {

    private static final HostResolver DEFAULT_DNS = new HostResolver() {
        @Override
        public List<InetAddress> lookup(String hostname) {
            try {
                return Arrays.asList(InetAddress.getAllByName(hostname));
            } catch (UnknownHostException e) {
                return null;
            }
        }
    };

    public static HostResolver getDownloadDns() {
        return null;
    }

    public static HostResolver getDefaultDownloadDns() {
        return DEFAULT_DNS;
    }

    public static Context getAppContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
