/*
 * Wraps an ORMLite Dao for User_Img rows. The Dao is fetched once in the constructor through
 * DatabaseHelpers and kept in a field that every method uses. Each method catches SQLException,
 * prints its stack trace and turns failure into a fixed result: -1 for add and edt, null for the
 * lookups, and nothing at all for the deletes. The phone methods run an equality query on the
 * "phone" column, and FindUser returns the first row of a query with no filter.
 */
package com.rendaren.fst.beandb;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class Dao_User_Img {

    /***
    * T是ORM类，ID是ORM类中的主键
    * */
    private Dao<User_Img, Integer> userDaoOpe;

    private Context context;
    private DatabaseHelpers helper;

    /***
     *
     * 实例化DAO对象
     * */
    public Dao_User_Img(Context context){

        try {
            this.context = context;

            // The Dao comes from the helper returned by getHelper; if getDao throws, userDaoOpe
            // keeps its null default.
            helper = DatabaseHelpers.getHelper(context);
            userDaoOpe = helper.getDao(User_Img.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * 增加一个用户
     * */
    public int add(User_Img user){
        int iret = -1;
        try {
            // create returns the row count ORMLite reports, so 1 for a normal insert, while -1
            // means a SQLException was caught.
            iret = userDaoOpe.create(user);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return iret;
    }

    /**
     * 修改一个用户
     * */
    public int edt(User_Img user){
        int iret = -1;
        try {
            // update likewise returns rows changed, so 0 when no row has this object's id, and -1
            // when the exception path runs.
            iret = userDaoOpe.update(user);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return iret;
    }

    /**
     * 删除一个用户
     * */
    public void del(User_Img user){
        try {
            userDaoOpe.delete(user);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据主键id删除一个用户
     * */
    public void delid(int id){
        try {
            userDaoOpe.deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据主键id查询用户方法
     * */
    public User_Img get(int id){
        User_Img userImg = null;
        try {
            // queryForId gives null when no row has this id, so a null result covers both
            // not-found and a failed query.
            userImg = userDaoOpe.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return userImg;
    }

    /**
     * 根据手机号查询用户数量
     * */
    public int countByPhone(String phone){
        // Returns how many rows have this phone; gives 0 both when none match and when
        // the query fails.
        List<User_Img> list = null;
        try {
            list = userDaoOpe.queryBuilder().where().eq("phone", phone).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if(list!=null){
            return list.size();
        }

        return 0;
    }

    public User_Img getByPhone(String phone){
        List<User_Img> list = null;
        User_Img userImg = null;
        try {
            list = userDaoOpe.queryBuilder().where().eq("phone", phone).query();

            // When several rows share a phone, only the first in query order is returned; an empty
            // result leaves null.
            if(list!=null&&list.size()>0){
                userImg = list.get(0);
            }


        } catch (SQLException e) {
            e.printStackTrace();
        }


        return userImg;
    }

    public User_Img FindUser(){
        List<User_Img> list = null;
        User_Img user = null;
        try {
            // No where clause or ordering is set, so the database decides which row comes first.
            list = userDaoOpe.queryBuilder().query();

            if(list!=null&&list.size()>0){
                user = list.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
         return user;

    }
}
