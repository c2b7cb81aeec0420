/*
 * Contract for DAOs that need an initialisation step and a close.
 */
package jason.tiny.mir.dao;

public interface InitDAOMethod {
    void init();

    // 关闭DAO
    void close();
}
