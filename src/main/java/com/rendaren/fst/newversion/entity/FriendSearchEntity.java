/*
 * Maps the /search reply to a list typed with FriendShenQIng.UserEntity; the list is null when the
 * reply has no user key.
 */
package com.rendaren.fst.newversion.entity;

import java.util.List;

/**
 * /search reply: {"result":1,"user":[...]}, the users in the same shape as /showadduser gives them.
 */
public class FriendSearchEntity {
    private List<FriendShenQIng.UserEntity> user;

    public List<FriendShenQIng.UserEntity> getUser() {
        return user;
    }
}
