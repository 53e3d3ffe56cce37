// Stand-in for the platform's TenantListenerManager.
package kd.bos.tenant.listener;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TenantListenerManager {
    private static final Map<TenantListener, Integer> orders = new LinkedHashMap<>();

    public static void addTenantListener(TenantListener listener, int order) {
        orders.put(listener, order);
    }

    public static List<TenantListener> getTenantListeners() {
        List<TenantListener> listeners = new ArrayList<>(orders.keySet());
        listeners.sort(Comparator.comparing(orders::get));
        return listeners;
    }
}
