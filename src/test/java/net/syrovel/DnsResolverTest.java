/*
 * Checks that DnsResolver resolves a URL's host asynchronously and answers a second request for
 * the same host from its cache.
 */
package net.syrovel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DnsResolverTest {

    /**
     * Blocks until the callback fires, waiting up to 10 seconds for a lookup given a 5000 timeout.
     * The AtomicReference carries the address list back from whatever thread runs the callback.
     */
    private List<InetAddress> resolve(String url) throws InterruptedException {
        final AtomicReference<List<InetAddress>> result = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        DnsResolver.getInstance().resolveAsync(url, new DnsResolver.ResolveCallback() {
            @Override
            public void onResolved(String u, List<InetAddress> addresses) {
                result.set(addresses);
                done.countDown();
            }
        }, 5000);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result.get();
    }

    @Test
    public void answersFromItsCacheWithinTheExpiry() throws Exception {
        List<InetAddress> first = resolve("http://localhost:8080/a");
        assertFalse(first.isEmpty());
        assertTrue(first.get(0).isLoopbackAddress());

        // This URL has a different port and path but the same host. assertSame needs the very same
        // list object, so a fresh lookup would fail the test.
        assertSame(first, resolve("http://localhost/b"));
    }
}
