// Stand-in for the GET request of Californium's old API: see Request.
package ch.ethz.inf.vs.californium.coap;

import org.eclipse.californium.core.coap.CoAP;

public class GETRequest extends Request {
    public GETRequest() {
        super(CoAP.Code.GET);
    }
}
