/*
 * Caches, per business type, whether DtsPower reports that type enabled, through one shared
 * instance. The first query for a type asks DtsPower and logs a warning if it is disabled; later
 * queries return the cached answer without asking DtsPower again.
 */
package kd.bos.orm.datasync.agent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.datasync.DtsPower;

public class BusinessTypeEnable {
    private static Log logger = LogFactory.getLog(BusinessTypeEnable.class);
    public static BusinessTypeEnable instance = new BusinessTypeEnable();
    Map<String, Boolean> businessTypeEnableMap = new ConcurrentHashMap<>(4);
    private BusinessTypeEnable(){};

    public boolean isBusinessTypeEnable(String businessType){
        // ConcurrentHashMap rejects null keys, so a null businessType throws NullPointerException.
        return businessTypeEnableMap.computeIfAbsent(businessType, (k) -> {
            boolean bussinessEnable = DtsPower.isBusinessTypeEnable(businessType);
            if (!bussinessEnable) {
                logger.warn("dts businesstype disabled: " + businessType);
            }
            return bussinessEnable;
        });
    }
}
