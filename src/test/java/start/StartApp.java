package start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The start command (./start): runs the app as a phone would, from its launcher or from a route, performs the
 * given steps and writes, after each, a PNG of the top window and a dump of its views to start-out/.
 * Steps: tap:ID  type:ID=TEXT  back  wait:MS  scroll:ID[=DY]  pick:ID=POS
 *        route:PATH (opens another screen by its path)
 *        captcha:ID (types the image code the stand-in drew for the sign-in screen on top)
 *        sms:ID=PHONE (types the SMS code the stand-in sent to PHONE)
 *        push:LINK (a tapped push notification carrying LINK reaches the app's push receiver)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void run() throws Exception {
        String[] args = System.getProperty("start.args", "").trim().split("\\s+");
        File out = new File(System.getProperty("start.out", "start-out"));
        out.mkdirs();
        for (File f : out.listFiles()) {
            f.delete();
        }
        App app = new App();
        int i = 0;
        if (args.length > 0 && args[0].startsWith("/")) {
            app.route(args[0]);
            i = 1;
        } else {
            app.launch();
        }
        int n = 0;
        record(app, out, n++, "start");
        for (; i < args.length; i++) {
            String step = args[i];
            if (step.isEmpty()) continue;
            String[] kv = step.split(":", 2);
            String arg = kv.length > 1 ? kv[1] : "";
            String[] ab = arg.split("=", 2);
            try {
                switch (kv[0]) {
                    case "tap": app.tap(arg); break;
                    case "type": app.type(ab[0], ab.length > 1 ? ab[1].replace('_', ' ') : ""); break;
                    case "back": app.back(); break;
                    case "route": app.route(arg); break;
                    case "wait": app.waitMs(Long.parseLong(arg)); break;
                    case "scroll": app.scroll(ab[0], ab.length > 1 ? Integer.parseInt(ab[1]) : 0); break;
                    case "pick": app.pick(ab[0], Integer.parseInt(ab[1])); break;
                    case "captcha":
                        String key = ((com.soltalia.loginmodule.login.LoginPhoneActivity) app.top()).getKey();
                        app.type(arg, StandIn.printed("CAPTCHA " + key + " ").split(" ")[2]);
                        break;
                    case "sms": app.type(ab[0], StandIn.printed("SMS " + ab[1]).split(" ")[2]); break;
                    case "push":
                        com.xiaomi.mipush.sdk.PushMessageReceiver.deliver(org.robolectric.RuntimeEnvironment.getApplication(),
                                new com.xiaomi.mipush.sdk.MiPushMessage(arg, null, null, null), com.xiaomi.mipush.sdk.PushMessageReceiver.NOTIFICATION_CLICKED);
                        app.settle();
                        break;
                    default: System.out.println("start: unknown step " + step);
                }
            } catch (RuntimeException e) {
                System.out.println("start: step " + step + " failed: " + e);
            }
            record(app, out, n++, step.replaceAll("[^A-Za-z0-9_.=-]", "_"));
        }
    }

    private static void record(App app, File out, int n, String name) throws Exception {
        app.waitMs(300);
        String base = String.format("%02d-%s", n, name);
        app.png(new File(out, base + ".png"));
        String dump = app.dump();
        String toast = App.lastToast();
        if (toast != null) {
            dump += "toast: " + toast + "\n";
        }
        Files.write(new File(out, base + ".txt").toPath(), dump.getBytes(StandardCharsets.UTF_8));
        System.out.println("[" + base + "] top: " + (app.top() == null ? "none" : app.top().getClass().getName()));
    }
}
