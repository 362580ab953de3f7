/*
 * Resolves a host name to addresses; DnsResolver uses two of these in turn.
 */
package net.syrovel;

import java.net.InetAddress;
import java.util.List;

// Dns解析
public interface HostResolver {
    List<InetAddress> lookup(String hostname);
}
