/*
 * Tests DtsAccountPower by feeding events to every TenantListener, as the platform does, and
 * asking isAccountDtsEnable under a per-account RequestContext. Account flags and listeners live
 * in static state that every test shares, so each test uses its own account ids. System properties
 * are copied when each test instance is built and put back after each test.
 */
package kd.bos.orm.datasync;

import static org.junit.Assert.*;

import java.util.*;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.context.RequestContext;
import kd.bos.dc.api.model.Account;
import kd.bos.tenant.listener.*;

public class DtsAccountPowerTest {
    /**
     * JUnit builds a new instance per test, so this copy is the properties as they stood just
     * before that test.
     */
    private final Properties saved = (Properties) System.getProperties().clone();

    @BeforeClass
    public static void load() throws Exception {
        // Forces static initialisation of DtsAccountPower before any test calls fire, so whatever
        // it registers with TenantListenerManager is in place.
        Class.forName(DtsAccountPower.class.getName());
    }

    @After
    public void restore() {
        System.setProperties(saved);
        // Removal is by class name, so this drops every Recorder a test registered.
        DtsAccountPower.removeListener(Recorder.class.getName());
    }

    @Test
    public void accountDtsEnable() {
        // Expects false with no RequestContext at all, for an account never announced (e3), and
        // when dts.sync.enable=false overrides a stored true. Expects the fordev switch to turn on
        // e2, whose stored flag is false.
        RequestContext.set(null);
        assertFalse(DtsAccountPower.isAccountDtsEnable());
        fire(false, new Account("t", "e1", true), new Account("t", "e2", false));
        assertTrue(enabled("e1"));
        assertFalse(enabled("e2"));
        assertFalse(enabled("e3"));
        System.setProperty("dts.sync.enable", "false");
        assertFalse(enabled("e1"));
        System.setProperty("dts.sync.enable", "true");
        System.setProperty("dts.sync.allAccount.enable.fordev", "true");
        assertTrue(enabled("e2"));
    }

    @Test
    public void tenantEventsStoreFlags() {
        fire(false, new Account("t", "s1", true), new Account("t", "s2", false));
        // The change event must overwrite the flags set by the add event. The null account lists
        // that follow must neither throw nor clear them, leaving s1 false and s2 true.
        fire(true, new Account("t", "s1", false), new Account("t", "s2", true));
        fire(false, (Account[]) null);
        fire(true, (Account[]) null);
        assertFalse(enabled("s1"));
        assertTrue(enabled("s2"));
    }

    @Test
    public void listenersHearChanges() {
        Recorder recorder = new Recorder(), second = new Recorder();
        DtsAccountPower.registerListener(recorder);
        DtsAccountPower.registerListener(second);
        fire(false, new Account("t", "l1", true), new Account("t", "l2", false));
        fire(true, new Account("t", "l1", true), new Account("t", "l2", true));
        fire(true, new Account("t", "l1", false));
        System.setProperty("dts.sync.enable", "false");
        fire(true, new Account("t", "l1", true));
        System.setProperty("dts.sync.enable", "true");
        DtsAccountPower.removeListener(Recorder.class.getName());
        fire(true, new Account("t", "l2", false));
        // Trace: the add fires "enable l1" only, because l2 starts off. The first change fires
        // "enable l2", since l1 is already on. The next fires "disable l1". Nothing is heard while
        // dts.sync.enable is false, or after removal. second hears nothing, so registering a
        // second listener of the same class is expected to be ignored.
        assertEquals(Arrays.asList("enable l1", "enable l2", "disable l1"), recorder.events);
        assertTrue(second.events.isEmpty());
    }

    @Test
    public void setAccountDtsPowerRecordsOnSmokeCluster() {
        System.setProperty("clusterName", "smoke");
        DtsAccountPower.setAccountDtsPower(new Account("t", "p1", true));
        assertTrue(enabled("p1"));
        // Expects setAccountDtsPower on cluster "smoke" to leave a system property named digits +
        // "_setAccountDtsPower[t#p1]=true". If none exists, get() throws NoSuchElementException
        // and the test fails.
        String name = System.getProperties().stringPropertyNames().stream().filter(n -> n.matches("\\d+_setAccountDtsPower\\[t#p1]=true")).findFirst().get();
        assertTrue(System.getProperty(name).contains("DtsAccountPowerTest."));
    }

    /**
     * Leaves the context set on the thread after returning.
     */
    private static boolean enabled(String accountId) {
        RequestContext.set(new RequestContext("t", accountId));
        return DtsAccountPower.isAccountDtsEnable();
    }

    private static void fire(boolean changed, Account... accounts) {
        // A null varargs array becomes a null account list, which is how the null-list case is
        // sent to the listeners.
        TenantListenerInfo info = new TenantListenerInfo("t", accounts == null ? null : Arrays.asList(accounts));
        for (TenantListener listener : TenantListenerManager.getTenantListeners()) {
            if (changed) {
                listener.onTenantChanged(info);
            } else {
                listener.onTenantAccountsAdded(info);
            }
        }
    }

    static class Recorder implements DtsAccountPowerListener {
        final List<String> events = new ArrayList<>();

        public void enable(Account account) {
            events.add("enable " + account.getAccountId());
        }

        public void disable(Account account) {
            events.add("disable " + account.getAccountId());
        }
    }
}
