/*
 * Checks that DataSyncInitTask.init loads configuration only when the account id matches the
 * thread's RequestContext and that account has DTS power on.
 */
package kd.bos.orm.datasync.agent;

import static org.junit.Assert.*;

import org.junit.Test;

import kd.bos.context.RequestContext;
import kd.bos.dc.api.model.Account;
import kd.bos.orm.datasync.DtsAccountPower;
import kd.bos.orm.datasync.inittask.DataSyncInitTask;

public class DataSyncConfigCacheTest {
    @Test
    public void initTaskLoadsConfigOfEnabledAccount() {
        DtsAccountPower.setAccountDtsPower(new Account("t", "c1", true));
        DtsAccountPower.setAccountDtsPower(new Account("t", "c2", false));
        RequestContext.set(new RequestContext("t", "c1"));
        // c2 differs from the context's account c1, so the mismatch is expected to be refused with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new DataSyncInitTask().init("c2"));
        new DataSyncInitTask().init("c1");
        // gl_voucher comes from /datasync-config.properties, which initConfig loaded for c1.
        assertEquals("voucher", DataSyncConfigCache.get().accountConfigMap.get("c1").getProperty("gl_voucher"));
        RequestContext.set(new RequestContext("t", "c2"));
        // With the context now matching c2, init must return quietly, yet store no configuration
        // because c2's power is off.
        new DataSyncInitTask().init("c2");
        assertFalse(DataSyncConfigCache.get().accountConfigMap.containsKey("c2"));
    }
}
