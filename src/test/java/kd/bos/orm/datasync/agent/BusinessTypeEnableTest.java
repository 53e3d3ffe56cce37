/*
 * Checks that BusinessTypeEnable.instance keeps its first answer per business type. bt1 answers
 * true by default and stays true after its property is later set to false. bt2, set false before
 * its first query, answers false.
 */
package kd.bos.orm.datasync.agent;

import static org.junit.Assert.*;

import java.util.Properties;

import org.junit.After;
import org.junit.Test;

public class BusinessTypeEnableTest {
    private final Properties saved = (Properties) System.getProperties().clone();

    @After
    public void restore() {
        System.setProperties(saved);
    }

    @Test
    public void businessTypeAnswerIsKept() {
        System.setProperty("dts.sync.bt2.enable", "false");
        assertTrue(BusinessTypeEnable.instance.isBusinessTypeEnable("bt1"));
        assertFalse(BusinessTypeEnable.instance.isBusinessTypeEnable("bt2"));
        System.setProperty("dts.sync.bt1.enable", "false");
        assertTrue(BusinessTypeEnable.instance.isBusinessTypeEnable("bt1"));
    }
}
