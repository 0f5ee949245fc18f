/*
 * Runs CoAP GET and PUT requests for a Unity app and sends each outcome back into Unity as a
 * string message. Each call to doGet or doPut starts its own thread, so the caller never blocks.
 * That thread builds the request, executes it, waits for the reply, and then calls the GetResponse
 * method on the Unity object named CoapManager. The payload is either "resource/payload" or
 * "Error". getUri builds the address that both request methods take.
 */
package icarus.edu.californiumunitylibrary;

import android.util.Log;

import ch.ethz.inf.vs.californium.coap.GETRequest;
import ch.ethz.inf.vs.californium.coap.PUTRequest;
import ch.ethz.inf.vs.californium.coap.Request;
import ch.ethz.inf.vs.californium.coap.Response;

import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

public class CoapClientManager {
    private static CoapClientManager instance;

    /**
     * Lazily creates one shared instance on first call and returns that same object afterwards.
     * The class keeps no other state.
     */
    public static CoapClientManager getInstance() {
        if (instance == null) instance = new CoapClientManager();
        return instance;
    }

    public String getUri(String ip,String resource) {
        return "coap://" + ip + ":5683/" + resource;
    }
    /**
     * Returns at once. The result reaches Unity only through UnitySendMessage from the worker
     * thread, so callers must listen for GetResponse rather than use a return value.
     */
    public void doGet(final String uriText){
                Thread thread = new Thread(new Runnable() {
            public void run() {
                URI uri = null; // URI parameter of the request

                try {
                    uri = new URI(uriText);
                } catch (URISyntaxException e) {
                    Log.d("coap","Invalid URI: " + e.getMessage());
                }
                Request request = new GETRequest();
                Log.d("coap","Get ");
                // set request URI
                request.setURI(uri);
                Log.d("coap","request ");
                // enable response queue in order to use blocking I/O
                request.enableResponseQueue(true);

                // execute request
                Log.d("coap","execute ");
                try {
                    request.execute();
                } catch (Exception e) {
                    Log.d("coap","Failed to execute request: " + e.getMessage());
                    // A failed execute is reported as the bare string "Error", and the return
                    // skips waiting for a response that will never be queued.
                    UnityPlayer.UnitySendMessage("CoapManager", "GetResponse", "Error");
                    return;
                }
                // receive response
                Response response = null;
                try {
                    // Because the response queue was enabled, this blocks the worker thread until
                    // a response arrives or the call yields null.
                    response = request.receiveResponse();
                    if (response != null) {
                        Log.d("coap",response.getOptions()+"");
                        Log.d("coap",response.getPayloadString());
                        String res = response.getPayloadString();
                        int pos = uriText.lastIndexOf("/");
                        String resource = uriText.substring(pos+1);
                        UnityPlayer.UnitySendMessage("CoapManager", "GetResponse", resource + "/" +res);
                        Log.i("coap","Message sent");
                    } else {
                        // A null response is reported with the same "Error" string as an execute
                        // failure, so Unity cannot tell the two apart.
                        UnityPlayer.UnitySendMessage("CoapManager", "GetResponse", "Error");
                        Log.d("coap","No response received.");
                    }

                } catch (InterruptedException e) {
                    // An interrupted wait is also reported as "Error", so Unity gets a reply on
                    // this path too.
                    UnityPlayer.UnitySendMessage("CoapManager", "GetResponse", "Error");
                    Log.d("coap","Receiving of response interrupted: " + e.getMessage());
                }
            }
        });

        // start it
        thread.start();

    }

    /**
     * Follows the same thread, execute and receive steps as doGet, but sends a PUT with a body. It
     * reports to the same GetResponse method, so Unity can tell replies apart only by their
     * resource prefix.
     */
    public void doPut(final String uriText,final String payload) {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                URI uri = null; // URI parameter of the request
                try {
                    uri = new URI(uriText);
                } catch (URISyntaxException e) {
                    Log.d("coap","Invalid URI: " + e.getMessage());
                }
                Request request = new PUTRequest();
                // set request URI
                request.setURI(uri);
                // The body must be set before execute, because execute sends the request.
                request.setPayload(payload);
                request.enableResponseQueue(true);


                // execute request
                try {
                    request.execute();
                } catch (IOException e) {
                    Log.d("coap","Failed to execute request: " + e.getMessage());
                    UnityPlayer.UnitySendMessage("CoapManager", "GetResponse", "Error");
                    return;
                }
                // receive response
                Response response = null;
                try {
                    response = request.receiveResponse();
                    if (response != null) {

                        Log.d("coap",response.getOptions()+"");
                        Log.d("coap",response.getPayloadString());
                        String res = response.getPayloadString();
                        int pos = uriText.lastIndexOf("/");
                        String resource = uriText.substring(pos+1);
                        // Uses the same "resource/payload" format as the GET reply, so one Unity
                        // handler can parse both.
                        UnityPlayer.UnitySendMessage("CoapManager", "GetResponse", resource + "/" +res);
                        Log.i("coap","Message sent");
                    } else {
                        UnityPlayer.UnitySendMessage("CoapManager", "GetResponse", "Error");
                        Log.d("coap","No response received.");
                    }

                } catch (InterruptedException e) {
                    UnityPlayer.UnitySendMessage("CoapManager", "GetResponse", "Error");
                    Log.d("coap","Receiving of response interrupted: " + e.getMessage());
                }
            }
        });

        // start it
        thread.start();
    }
}
