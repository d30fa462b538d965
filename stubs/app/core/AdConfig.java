// Stand-in for the ad SDK's placement configuration: its list of ad items.
package app.core;

import java.util.ArrayList;
import java.util.List;

public class AdConfig {
    public List<AdItem> items = new ArrayList<>();

    public List<AdItem> getItems() {
        return items;
    }
}
