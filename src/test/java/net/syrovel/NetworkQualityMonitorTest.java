package net.syrovel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NetworkQualityMonitorTest {

    @Test
    public void classesTheSmoothedBandwidthOfARunOfSamples() {
        NetworkQualityMonitor monitor = NetworkQualityMonitor.getInstance();
        // 125000 bytes a second = 1000 Kbps
        for (int i = 0; i < 10; i++) {
            monitor.addSample(125000, 1000);
        }
        assertEquals(NetworkQuality.GOOD, monitor.getCurrentQuality());

        // Empty intervals and trickles under 3 Kbps are not samples.
        monitor.addSample(0, 1000);
        // A zero-length interval is dropped rather than divided by.
        monitor.addSample(100, 0);
        // 300 bytes in a second is 2.4 Kbps, under the 3 Kbps floor.
        monitor.addSample(300, 1000);
        assertEquals(NetworkQuality.GOOD, monitor.getCurrentQuality());

        // A long run at 100 Kbps pulls the geometric average down into POOR.
        for (int i = 0; i < 200; i++) {
            // 12500 bytes a second is 100 Kbps.
            monitor.addSample(12500, 1000);
        }
        assertEquals(NetworkQuality.POOR, monitor.getCurrentQuality());
    }
}
