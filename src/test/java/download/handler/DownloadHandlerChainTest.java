/*
 * Runs DownloadHandlerChain against models placed in the shared DownloadRepository and counts
 * onComplete calls. One test checks that the chain copies the model's file path into the
 * DownloadInfo and completes exactly once. The other writes the target file first and expects the
 * chain to stop with no completion.
 */
package download.handler;

import static org.junit.Assert.assertEquals;

import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import chain.DownloadCallback;
import repository.DownloadRepository;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadHandlerChainTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * JUnit makes a new test-class instance for each test, so this count starts at zero in both
     * tests.
     */
    private int completed;
    private final DownloadCallback callback = new DownloadCallback() {
        @Override
        public void onComplete() {
            completed++;
        }
    };

    /**
     * A minimal DownloadModel that overrides only these four getters and never asks for Wi-Fi.
     */
    private static DownloadModel model(final String url, final String path, final String md5) {
        return new DownloadModel() {
            @Override public String getDownloadUrl() { return url; }
            @Override public String getFilePath() { return path; }
            @Override public String getMd5() { return md5; }
            @Override public boolean isNeedWifi() { return false; }
        };
    }

    @Test
    public void runsTheSyncThenTheGuardHandlerAndCompletesOnce() {
        String path = new File(dir.getRoot(), "app.apk").getPath();
        // The two tests use different URLs because the repository is reached through getInstance
        // and may keep models between tests.
        DownloadRepository.getInstance().addModel(model("http://127.0.0.1/app.apk", path, "0123456789abcdef0123456789abcdef"));
        DownloadInfo info = new DownloadInfo("http://127.0.0.1/app.apk");

        DownloadHandlerChain.getInstance().handle(info, callback);

        assertEquals(path, info.getSavePath());
        assertEquals(1, completed);
    }

    @Test
    public void stopsWhenTheFileIsAlreadyThereWithItsMd5() throws Exception {
        File file = dir.newFile("done.apk");
        FileOutputStream out = new FileOutputStream(file);
        out.write("abc".getBytes("UTF-8"));
        out.close();
        // The file already holds its three bytes before the chain is asked to handle this URL.
        DownloadRepository.getInstance().addModel(model("http://127.0.0.1/done.apk", file.getPath(), "900150983cd24fb0d6963f7d28e17f72"));

        DownloadHandlerChain.getInstance().handle(new DownloadInfo("http://127.0.0.1/done.apk"), callback);

        assertEquals(0, completed);
    }
}
