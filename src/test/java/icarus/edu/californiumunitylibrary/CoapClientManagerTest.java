/*
 * Runs CoapClientManager against a real CoAP server on loopback, whose "led" resource answers GET
 * with the shared state and replaces that state on PUT. The server lives for the whole class.
 * Before each test, the state goes back to "off" and the Unity stub's queue is emptied. Each test
 * then reads the one message the manager singleton hands to Unity, expecting
 * "CoapManager.GetResponse: " followed by "led/<state>" or "Error".
 */
package icarus.edu.californiumunitylibrary;

import static org.junit.Assert.assertEquals;

import com.unity3d.player.UnityPlayer;

import org.eclipse.californium.core.CoapResource;
import org.eclipse.californium.core.CoapServer;
import org.eclipse.californium.core.network.CoapEndpoint;
import org.eclipse.californium.core.server.resources.CoapExchange;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CoapClientManagerTest {
    private static CoapServer robot;
    /**
     * Volatile because the server's threads write it in handlePUT while the test thread reads it.
     */
    private static volatile String state;

    // The robot: a CoAP server on loopback whose "led" answers its state and takes a new one by PUT.
    @BeforeClass
    public static void startRobot() {
        robot = new CoapServer();
        // 5683 is CoAP's default UDP port.
        robot.addEndpoint(new CoapEndpoint.Builder()
                .setInetSocketAddress(new InetSocketAddress("127.0.0.1", 5683)).build());
        robot.add(new CoapResource("led") {
            @Override
            public void handleGET(CoapExchange exchange) {
                exchange.respond(state);
            }

            @Override
            public void handlePUT(CoapExchange exchange) {
                state = exchange.getRequestText();
                exchange.respond(state);
            }
        });
        robot.start();
    }

    @AfterClass
    public static void stopRobot() {
        robot.destroy();
    }

    @Before
    public void switchOff() {
        // The PUT test leaves the state "on", so without this reset a later GET test would depend
        // on test order.
        state = "off";
        UnityPlayer.messages.clear();
    }

    private static String messageToUnity() throws InterruptedException {
        // poll returns null after 20 s, so a reply that never arrives fails the assertion instead
        // of blocking the run.
        return UnityPlayer.messages.poll(20, TimeUnit.SECONDS);
    }

    @Test
    public void getHandsResourceAndStateToUnity() throws InterruptedException {
        CoapClientManager manager = CoapClientManager.getInstance();
        manager.doGet(manager.getUri("127.0.0.1", "led"));
        assertEquals("CoapManager.GetResponse: led/off", messageToUnity());
    }

    @Test
    public void putSetsTheStateAndHandsTheReplyToUnity() throws InterruptedException {
        CoapClientManager manager = CoapClientManager.getInstance();
        manager.doPut(manager.getUri("127.0.0.1", "led"), "on");
        assertEquals("CoapManager.GetResponse: led/on", messageToUnity());
        // The handler stores the state before it responds, so once the reply has reached Unity the
        // new state can be read here.
        assertEquals("on", state);
    }

    @Test
    public void aUriThatDoesNotParseGivesError() throws InterruptedException {
        CoapClientManager manager = CoapClientManager.getInstance();
        // "no robot" holds a space, which a URI host may not contain, so GET and PUT are each
        // expected to report Error, one message apiece, read in order.
        String uri = manager.getUri("no robot", "led");
        manager.doGet(uri);
        assertEquals("CoapManager.GetResponse: Error", messageToUnity());
        manager.doPut(uri, "on");
        assertEquals("CoapManager.GetResponse: Error", messageToUnity());
    }
}
