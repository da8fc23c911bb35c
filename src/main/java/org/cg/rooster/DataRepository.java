package org.cg.rooster;

import java.io.Serializable;

import org.cg.rooster.core.Query;
import org.springframework.data.domain.Persistable;

/** 基本CRUD操作 */
public interface DataRepository<T extends Persistable<ID>, ID extends Serializable> {

    /**
     * 保存实体
     *
     * @param entity 实体
     * @param <S>    实体类型
     * @return 已保存实体
     */
    <S extends T> S save(final S entity);

    /**
     * 保存实体
     *
     * @param entities 实体集合
     * @param <S>      实体类型
     * @return 已保存实体集合
     */
    <S extends T> Iterable<S> save(final Iterable<S> entities);

    /**
     * 查询实体是否存在
     *
     * @param id 实体主键
     * @return 是否存在
     */
    boolean exists(final ID id);

    /**
     * 查询实体数量
     *
     * @return 实体数量
     */
    long count();

    /**
     * 删除实体
     *
     * @param id 实体主键
     * @return 是否成功
     */
    boolean delete(final ID id);

    /**
     * 删除实体
     *
     * @param ids 实体主键集合
     * @return 是否成功
     */
    boolean delete(final Iterable<ID> ids);

    /**
     * 获取实体
     *
     * @param id 实体主键
     * @return 实体
     */
    T get(final ID id);

    /**
     * 获取所有实体
     *
     * @return 实体集合
     */
    Iterable<T> findAll();

    /**
     * 根据查询条件获取实体
     *
     * @param query 查询条件
     * @return 实体集合
     */
    Iterable<T> find(final Query query);

    /**
     * 根据主键过滤获取实体
     *
     * @param ids 实体主键
     * @return 实体集合
     */
    Iterable<T> find(final Iterable<ID> ids);

    /**
     * 根据主键过滤获取实体
     *
     * @param ids   实体主键
     * @param query 查询条件
     * @return 实体集合
     */
    Iterable<T> find(final Iterable<ID> ids, final Query query);
}
