/*
 * Keeps a DTS on/off flag for each tenant account, keyed as "tenantId#accountId", and answers
 * whether the account of the current request has DTS enabled. A static initializer registers a
 * tenant listener with order value 1000. On account-added and tenant-changed events, that listener
 * first passes each account to notifyAccountDtsPower and then to setAccountDtsPower.
 * notifyAccountDtsPower compares the incoming flag with the stored one and calls enable or disable
 * on every registered DtsAccountPowerListener. setAccountDtsPower then overwrites the stored flag.
 * isAccountDtsEnable reads the same map, gated by the "dts.sync.enable" system property and a
 * development override.
 */
package kd.bos.orm.datasync;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import kd.bos.context.RequestContext;
import kd.bos.dc.api.model.Account;
import kd.bos.dts.exception.ExceptionLogger;
import kd.bos.instance.Instance;
import kd.bos.tenant.listener.TenantListener;
import kd.bos.tenant.listener.TenantListenerInfo;
import kd.bos.tenant.listener.TenantListenerManager;
import kd.sdk.annotation.SdkInternal;
import kd.sdk.annotation.SdkPublic;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * dts用户开启开关
 **/
@SdkPublic
public class DtsAccountPower {
    private static final Logger logger = LoggerFactory.getLogger(DtsAccountPower.class);
    /**
     * Read without a lock in isAccountDtsEnable and notifyAccountDtsPower; written only inside the
     * class-locked setAccountDtsPower.
     */
    private static final Map<String, Boolean> accountDtsPower = new ConcurrentHashMap<>(8);
    /**
     * Keyed by the listener's class name, so at most one listener per class is held.
     */
    private static final Map<String, DtsAccountPowerListener> listeners = new ConcurrentHashMap<>(1);

    static {
        TenantListenerManager.addTenantListener(new TenantListener() {
            @Override
            public void onTenantAccountsRemoved(TenantListenerInfo tenantListenerInfo) {
            }


            @Override
            public void onTenantAccountsAdded(TenantListenerInfo tenantListenerInfo) {
                // A null account list ends the handler before logging, so nothing is notified or
                // stored.
                if (tenantListenerInfo.getAccountList()	== null) {
                    return;
                }
                logger.info("DtsAccountPower.onTenantAccountsAdded："+tenantListenerInfo.getTenantnumber());
                for (Account account : tenantListenerInfo.getAccountList()) {
                    // Notify must run before set, because notifyAccountDtsPower compares against
                    // the stored value; reversed, it would see the new flag and fire nothing on a
                    // change.
                    notifyAccountDtsPower(account);
                    setAccountDtsPower(account);
                }
            }

            @Override
            public void onTenantChanged(TenantListenerInfo tenantListenerInfo) {
                if (tenantListenerInfo.getAccountList() == null) {
                    return;
                }
                logger.info("DtsAccountPower.onTenantChanged");
                for (Account account : tenantListenerInfo.getAccountList()) {
                    notifyAccountDtsPower(account);
                    setAccountDtsPower(account);
                }
            }
        }, 1000);
    }

    @SdkInternal
    public static void registerListener(DtsAccountPowerListener listener) {
        String key = listener.getClass().getName();
        // computeIfAbsent keeps the first instance registered for a class; a later instance of
        // that class is ignored until removeListener is called with the class name.
        listeners.computeIfAbsent(key, k -> listener);
    }

    @SdkInternal
    public static void removeListener(String key) {
        listeners.remove(key);
    }

    public static boolean isAccountDtsEnable() {
        RequestContext rc = RequestContext.get();
        // With no request context the answer is false, even when the all-account override is set.
        if (rc == null) {
            return false;
        }
        if (isDtsEnable()) {
            if (isAllAccountEnable()) {
                return true;
            }
            final String accountId = rc.getAccountId();
            final String tenantId = rc.getTenantId();
            // Accounts never recorded, or recorded as false, are disabled.
            return accountDtsPower.getOrDefault(getAccountKey(tenantId, accountId), false);
        }
        return false;
    }


    @SdkInternal
    public static synchronized void setAccountDtsPower(Account account) {
        String accountKey = getAccountKey(account.getTenantId(), account.getAccountId());
        // Created only to capture the caller's stack for the log and the system property; it is
        // never thrown.
        Exception e=new Exception();
        logger.warn(String.format("setAccountDtsPower:[%s] = %s",accountKey,account.isDtsEnable()),e);
        if (Instance.getClusterName().indexOf("smoke")>=0){
            // The counter prefix gives each call its own property name, e.g.
            // "0_setAccountDtsPower[t1#a1]=true", then "1_...".
            System.setProperty(String.format("%s_setAccountDtsPower[%s]=%s",index.getAndIncrement(),accountKey,account.isDtsEnable()), ExceptionLogger.getStack(e));
        }
        accountDtsPower.put(accountKey, account.isDtsEnable());
    }

    private static void notifyAccountDtsPower(Account account) {
        // With DTS globally off no listener hears of changes, yet setAccountDtsPower still records
        // the flag afterwards.
        if(!isDtsEnable()) {
            return;
        }

        String accountKey = getAccountKey(account.getTenantId(), account.getAccountId());
        Boolean orign = accountDtsPower.get(accountKey);
        if (orign != null) {
            // Only a change fires: false to true calls enable, true to false calls disable, and an
            // unchanged flag calls neither.
            if (!orign && account.isDtsEnable()) {
                logger.debug("DtsAccountPower account enable:" + accountKey);
                listeners.forEach((k, listener) -> listener.enable(account));
            }

            if (orign && !account.isDtsEnable()) {
                logger.debug("DtsAccountPower account disable:" + accountKey);
                listeners.forEach((k, listener) -> listener.disable(account));
            }
        } else {
            // account not recorded yet
            if (account.isDtsEnable()) {
                // A first-seen account can only trigger enable, never disable.
                logger.debug("DtsAccountPower account enable for added:" + accountKey);
                listeners.forEach((k, listener) -> listener.enable(account));
            }
        }
    }

    private static String getAccountKey(String tenantId, String accountId) {
        // Tenant "t1" and account "a1" give "t1#a1"; a null id becomes the text "null".
        return tenantId + "#" + accountId;
    }

    private static AtomicInteger index=new AtomicInteger(0);
    private static boolean isDtsEnable() {
        // An absent property defaults to "true", so DTS is on; any value other than "true",
        // ignoring case, turns it off.
        return Boolean.parseBoolean(System.getProperty("dts.sync.enable", "true"));
    }

    private static boolean isAllAccountEnable() {
        // Boolean.getBoolean is false when the property is absent, so the override must be set
        // explicitly.
        return Boolean.getBoolean("dts.sync.allAccount.enable.fordev");
    }
}
