// Stand-in for the response of Californium's old API: wraps californium-core's response.
package ch.ethz.inf.vs.californium.coap;

import org.eclipse.californium.core.coap.OptionSet;

public class Response {
    private final org.eclipse.californium.core.coap.Response response;

    Response(org.eclipse.californium.core.coap.Response response) {
        this.response = response;
    }

    public OptionSet getOptions() {
        return response.getOptions();
    }

    public String getPayloadString() {
        return response.getPayloadString();
    }
}
