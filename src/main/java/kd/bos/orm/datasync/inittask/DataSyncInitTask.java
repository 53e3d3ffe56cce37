/*
 * Loads the data-sync configuration cache when an account is initialized, but only if DTS is
 * enabled for the account in the current request context.
 */
package kd.bos.orm.datasync.inittask;

import com.google.common.base.Preconditions;

import kd.bos.context.RequestContext;
import kd.bos.db.dbsystem.InitTask;
import kd.bos.orm.datasync.DtsAccountPower;
import kd.bos.orm.datasync.agent.DataSyncConfigCache;

public class DataSyncInitTask implements InitTask {
    @Override
    public void init(String accountId) {

        String contextAccountId = RequestContext.get().getAccountId();
        // isAccountDtsEnable reads the account from the request context, so a mismatch would test
        // the wrong account; Preconditions throws IllegalArgumentException instead.
        Preconditions.checkArgument(accountId.equals(contextAccountId),"IllegalState accountId:"+accountId+"!="+contextAccountId);

        if (DtsAccountPower.isAccountDtsEnable()) {
            DataSyncConfigCache dataSyncConfigCache = DataSyncConfigCache.get();
            dataSyncConfigCache.initConfig();
        }
    }
}
