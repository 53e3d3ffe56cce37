/*
 * Plays the platform's part end to end. It registers a printing DtsAccountPowerListener, then
 * announces accounts a1 and a2 of tenant t1 twice through every TenantListener. The first round
 * goes as added accounts (a1 on, a2 off) and the second as a tenant change (a1 off, a2 on). After
 * each round it asks isAccountDtsEnable under each account's RequestContext, then prints two
 * business-type answers. Last it runs DataSyncInitTask for whatever account the thread's context
 * holds at that point.
 */
package kd.bos.orm.datasync.example;

import java.util.Arrays;

import kd.bos.context.RequestContext;
import kd.bos.dc.api.model.Account;
import kd.bos.orm.datasync.DtsAccountPower;
import kd.bos.orm.datasync.DtsAccountPowerListener;
import kd.bos.orm.datasync.agent.BusinessTypeEnable;
import kd.bos.orm.datasync.inittask.DataSyncInitTask;
import kd.bos.tenant.listener.TenantListener;
import kd.bos.tenant.listener.TenantListenerInfo;
import kd.bos.tenant.listener.TenantListenerManager;

/**
 * Plays the platform's part: fires tenant events, sets request contexts and prints the answers.
 */
public class DataSyncExample {
    public static void main(String[] args) {
        // Registered before any tenant event is fired, so the printed enable and disable lines can
        // show what each round changes.
        DtsAccountPower.registerListener(new DtsAccountPowerListener() {
            @Override
            public void enable(Account account) {
                System.out.println("listener: enable " + account.getAccountId());
            }

            @Override
            public void disable(Account account) {
                System.out.println("listener: disable " + account.getAccountId());
            }
        });
        fire(false, true, false);
        fire(true, false, true);
        for (String businessType : new String[] {"basedata", "voucher"}) {
            System.out.println("business type " + businessType + ": " + BusinessTypeEnable.instance.isBusinessTypeEnable(businessType));
        }
        // The context read here is the one left on this thread by the last pass of fire, so init
        // runs for "a2". Without an earlier fire, get() returns null and getAccountId throws
        // NullPointerException.
        new DataSyncInitTask().init(RequestContext.get().getAccountId());
    }

    /**
     * changed picks onTenantChanged over onTenantAccountsAdded; a1 and a2 become the dtsEnable
     * flags of the two accounts.
     */
    private static void fire(boolean changed, boolean a1, boolean a2) {
        TenantListenerInfo info = new TenantListenerInfo("t1", Arrays.asList(new Account("t1", "a1", a1), new Account("t1", "a2", a2)));
        // getTenantListeners returns every registered listener sorted by ascending order value, so
        // lower orders hear the event first.
        for (TenantListener listener : TenantListenerManager.getTenantListeners()) {
            if (changed) {
                listener.onTenantChanged(info);
            } else {
                listener.onTenantAccountsAdded(info);
            }
        }
        for (String accountId : new String[] {"a1", "a2"}) {
            // isAccountDtsEnable takes no account argument, so the thread's RequestContext is
            // switched to each account before asking.
            RequestContext.set(new RequestContext("t1", accountId));
            System.out.println("account " + accountId + " dts enable: " + DtsAccountPower.isAccountDtsEnable());
        }
    }
}
