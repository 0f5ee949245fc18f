// Stand-in for the request of Californium's old API, which no registry serves: only the members
// that CoapClientManager calls. The exchange itself is handed on to californium-core.
package ch.ethz.inf.vs.californium.coap;

import org.eclipse.californium.core.coap.CoAP;

import java.io.IOException;
import java.net.URI;

public class Request {
    private final org.eclipse.californium.core.coap.Request request;
    private URI uri;
    private boolean responseQueue;

    protected Request(CoAP.Code code) {
        request = new org.eclipse.californium.core.coap.Request(code);
    }

    // Kept until execute(): it may be null, or name a host that does not resolve.
    public void setURI(URI uri) {
        this.uri = uri;
    }

    public void setPayload(String payload) {
        request.setPayload(payload);
    }

    // receiveResponse only gets the reply when the queue is enabled.
    public void enableResponseQueue(boolean enable) {
        responseQueue = enable;
    }

    public void execute() throws IOException {
        try {
            request.setURI(uri);
        } catch (RuntimeException e) {
            throw new IOException("Cannot send to " + uri + ": " + e.getMessage(), e);
        }
        request.send();
    }

    // Waits for the reply; null when CoAP's retransmissions time out.
    public Response receiveResponse() throws InterruptedException {
        org.eclipse.californium.core.coap.Response response = responseQueue ? request.waitForResponse() : null;
        return response == null ? null : new Response(response);
    }
}
