/*
 * Process-wide singleton that keeps the loaded data-sync configuration per account id. initConfig
 * takes the account from the thread's RequestContext, so a context must be set before it is
 * called. It loads the classpath resource /datasync-config.properties into a fresh Properties
 * object and stores it under that id.
 */
package kd.bos.orm.datasync.agent;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.context.RequestContext;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public class DataSyncConfigCache {
    private static Log logger = LogFactory.getLog(DataSyncConfigCache.class);
    private static DataSyncConfigCache instance = new DataSyncConfigCache();
    /**
     * Keyed by account id. A second initConfig for the same account replaces the earlier
     * Properties. The field is package-private, which lets the agent-package tests read it.
     */
    Map<String, Properties> accountConfigMap = new ConcurrentHashMap<>(4);
    private DataSyncConfigCache(){};

    public static DataSyncConfigCache get() {
        return instance;
    }

    public void initConfig() {
        // With no RequestContext on the thread this throws NullPointerException before anything is
        // loaded.
        String accountId = RequestContext.get().getAccountId();
        Properties config = new Properties();
        // If the resource is absent, getResourceAsStream gives null and Properties.load throws
        // NullPointerException, not the UncheckedIOException below.
        try (InputStream in = DataSyncConfigCache.class.getResourceAsStream("/datasync-config.properties")) {
            config.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        accountConfigMap.put(accountId, config);
        logger.info("dts config loaded for account " + accountId + ": " + config.size() + " entries");
    }
}
