// The start command (README): `mvn -B -q test -Dtest=StartApp`. Starts the stand-in server,
// launches the manifest's launcher activity under Robolectric with the app's own Application,
// and follows the app's navigation as a user: consent, sign-in with the seed account, home.
// The second run sets the server's headset flag: the device chooser, then the earbuds home.
// Each screen is printed (activity + visible texts) and drawn to target/screens/NN_<Activity>.png.
package host;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowBoundServices.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartApp {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.close();
    }

    @Test
    public void a_watchHome() throws Exception {
        run(0);
    }

    @Test
    public void b_earbudsHomeWithHeadsetFlag() throws Exception {
        run(1);
    }

    private void run(int headset) throws Exception {
        host = new AppHost(headset == 0 ? "watch" : "earbuds");
        StandInServer.start();
        StandInServer.data().setHeadset(headset);
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("accounts").get(0).getAsJsonObject();
        System.out.println("\n=== start, server headset flag = " + headset);
        Activity screen = host.launch();
        for (int step = 0; screen != null && step < 12; step++) {
            show(screen);
            String name = screen.getClass().getSimpleName();
            if (name.equals("PrivacyAgreActivity")) {
                AppHost.agree(screen, "Agree");
            } else if (name.equals("LoginActivity")) {
                AppHost.signIn(screen, seed.get("account").getAsString(), seed.get("password").getAsString());
            } else if (name.equals("SelectDeviceTypeActivity")) {
                AppHost.view(screen, "rlHeadset").performClick();
            } else if (name.equals("HomeActivity") || name.equals("HeadsetHomeActivity")) {
                break;
            }
            screen = host.next(5000);
        }
        StandInServer.stop();
    }

    private void show(Activity screen) {
        host.settle(500);
        System.out.println("--- " + AppHost.describe(screen));
        System.out.println("    screenshot: " + host.screenshot(screen));
    }
}
