/*
 * Generic helper that runs a single ORMLite operation per call against the table for T. Each
 * method builds a new DatabaseHelpers from the given Context, gets a Dao for the object's runtime
 * class or the passed Class, runs one operation, and closes the helper in finally, so nothing is
 * kept between calls. A SQLException is logged under TAG and mapped to -1, false or an empty list,
 * so callers never see the exception.
 */
package com.rendaren.fst.beandb;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 处理数据库的一些方法
 *
 */
public class DbHelper<T> {

    private static final String TAG = "DbHelper";

    @SuppressWarnings("unchecked")
    public int create(T po, Context context) {
        DatabaseHelpers db = new DatabaseHelpers(context);
        try {
            // The Dao is looked up by po.getClass(), so an instance of a subclass of T uses the
            // subclass's Dao; the unchecked cast restores the generic type.
            Dao<T, ?> dao = (Dao<T, ?>) db.getDao(po.getClass());
            return dao.create(po);
        } catch (SQLException e) {
            Log.i(TAG, "create" + e);
            return -1;
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 查找对象是否存在
     *
     * @param po
     * @param where
     * @param context
     * @return true已存在false不存在
     */
    public boolean exists(T po, Map<String, Object> where, Context context) {
        DatabaseHelpers db = new DatabaseHelpers(context);
        try {
            @SuppressWarnings("unchecked")
            Dao<T, ?> dao = (Dao<T, ?>) db.getDao(po.getClass());
            // queryForFieldValues ANDs every map entry as column equals value, e.g. {"phone":
            // "123"} matches only rows whose phone column is "123".
            List<T> list = dao.queryForFieldValues(where);
            if (list.size() > 0) {
                return true;
            }
        } catch (SQLException e) {
            Log.i(TAG, "exists" + e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
        // Reached both when no row matched and after a logged SQLException, so false does not
        // prove the row is absent.
        return false;
    }

    /**
     * 如果存在返回-1 不存在插入表
     *
     * @param po      插入对象
     * @param where   where条件 查找匹配
     * @param context
     * @return
     */
    public int createIfNotExists(T po, Map<String, Object> where, Context context) {
        DatabaseHelpers db = new DatabaseHelpers(context);
        try {
            @SuppressWarnings("unchecked")
            Dao<T, ?> dao = (Dao<T, ?>) db.getDao(po.getClass());
            List<T> list = dao.queryForFieldValues(where);
            // The same -1 is returned for an existing match and for a failed query or insert, so
            // callers cannot tell these apart from the return value.
            if (list.size() >= 1) {
                return -1;
            }
            return dao.create(po);
        } catch (SQLException e) {
            Log.i(TAG, "createIfNotExists" + e);
            return -1;
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * @param c
     * @param fieldName
     * @param value
     * @param context
     * @return
     */
    public List<T> queryForEq(Class<T> c, String fieldName, Object value, Context context) {
        DatabaseHelpers db = new DatabaseHelpers(context);
        try {
            // Unlike the po-based methods, the Dao type comes from the Class argument, so no cast
            // is needed and po is not required.
            Dao<T, ?> dao = db.getDao(c);
            return dao.queryForEq(fieldName, value);
        } catch (SQLException e) {
            Log.i(TAG, "queryForEq" + e);
            // A new empty list on failure lets callers iterate the result without a null check.
            return new ArrayList<T>();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 删除一个
     *
     * @param po
     * @param context
     * @return
     */
    @SuppressWarnings("unchecked")
    public int remove(T po, Context context) {

        DatabaseHelpers db = new DatabaseHelpers(context);
        try {
            Dao<T, ?> dao = (Dao<T, ?>) db.getDao(po.getClass());
            // delete matches by the object's id and returns rows removed, so 0 when no row has
            // that id and -1 only on an exception.
            return dao.delete(po);
        } catch (SQLException e) {
            Log.i(TAG, "remove" + e);
            return -1;
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 修改一个
     *
     * @param po
     * @param context
     * @return
     */

    @SuppressWarnings("unchecked")
    public int update(T po, Context context) {

        DatabaseHelpers db = new DatabaseHelpers(context);
        try {
            Dao<T, ?> dao = (Dao<T, ?>) db.getDao(po.getClass());
            // Returns rows updated: 0 when no stored row has po's id, -1 on an exception.
            return dao.update(po);
        } catch (SQLException e) {
            Log.i(TAG, "update" + e);
            return -1;
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 查找所有
     *
     * @param c
     * @param context
     * @return
     */

    public List<T> queryForAll(Class<T> c, Context context) {

        DatabaseHelpers db = new DatabaseHelpers(context);
        try {
            Dao<T, ?> dao = db.getDao(c);
            return dao.queryForAll();
        } catch (SQLException e) {
            Log.i(TAG, "queryForAll" + e);
            return new ArrayList<T>();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

}
