// Stand-in for the ads SDK's request client: records each ad unit id it is asked to send, with
// its tag url; it reaches no network.
package app.core;

import java.util.ArrayList;
import java.util.List;

public class AdRequestClient {
    public final String url;
    public final List<String> sent = new ArrayList<>();

    public AdRequestClient(String url) {
        this.url = url;
    }

    public synchronized void send(String adUnitId) {
        sent.add(adUnitId);
    }
}
