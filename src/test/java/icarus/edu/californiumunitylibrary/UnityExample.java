/*
 * Sends one request to a robot through CoapClientManager and prints the first message handed to
 * Unity, or null if none comes within 100 s.
 */
package icarus.edu.californiumunitylibrary;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

// Plays Unity's part against a robot: -Dip and -Dresource name it, -Dpayload makes it a PUT.
// The README shows how to run it; the plain test run leaves it out.
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    @Test
    public void sendAndPrintWhatUnityReceives() throws InterruptedException {
        CoapClientManager manager = CoapClientManager.getInstance();
        // An unset property gives null, which goes to getUri unchanged.
        String uri = manager.getUri(System.getProperty("ip"), System.getProperty("resource"));
        String payload = System.getProperty("payload");
        if (payload != null) manager.doPut(uri, payload);
        else manager.doGet(uri);
        // CoAP gives up on a silent robot within about 93 s of retransmissions.
        System.out.println(UnityPlayer.messages.poll(100, TimeUnit.SECONDS));
    }
}
