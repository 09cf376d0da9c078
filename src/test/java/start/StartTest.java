package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the launcher asks the install check of its native library, which refuses every
 * install here, so it shows the app's own message and closes without opening anything.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherEndsInTheInstallCheckRefusal() {
        App app = new App().launch();
        assertEquals("错误程序，请到应用市场重新下载安装！", App.lastToast());
        assertNull("the launcher finished and opened no screen", app.top());
    }
}
