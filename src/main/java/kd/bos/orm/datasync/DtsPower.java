/*
 * Reads system property dts.sync.<businessType>.enable: unset means true, and any value other than
 * "true" in any case means false.
 */
package kd.bos.orm.datasync;

public class DtsPower {
    public static boolean isBusinessTypeEnable(String businessType) {
        return Boolean.parseBoolean(System.getProperty("dts.sync." + businessType + ".enable", "true"));
    }
}
