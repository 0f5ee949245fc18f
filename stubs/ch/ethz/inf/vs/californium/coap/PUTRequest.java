// Stand-in for the PUT request of Californium's old API: see Request.
package ch.ethz.inf.vs.californium.coap;

import org.eclipse.californium.core.coap.CoAP;

public class PUTRequest extends Request {
    public PUTRequest() {
        super(CoAP.Code.PUT);
    }
}
