// Stand-in for the platform's InitTask.
package kd.bos.db.dbsystem;

public interface InitTask {
    void init(String accountId);
}
