/*
 * Callback pair that DtsAccountPower calls with an account when its DTS power changes.
 */
package kd.bos.orm.datasync;

import kd.bos.dc.api.model.Account;

public interface DtsAccountPowerListener {
    void enable(Account account);

    void disable(Account account);
}
