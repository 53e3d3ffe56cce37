// Stand-in for the platform's TenantListener.
package kd.bos.tenant.listener;

public interface TenantListener {
    void onTenantAccountsAdded(TenantListenerInfo tenantListenerInfo);

    void onTenantAccountsRemoved(TenantListenerInfo tenantListenerInfo);

    void onTenantChanged(TenantListenerInfo tenantListenerInfo);
}
