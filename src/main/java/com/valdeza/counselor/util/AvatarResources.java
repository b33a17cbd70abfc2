/*
 * Maps a gender code and a user id to drawable resource ids for avatars. getUserAvatar hands off
 * to getGenderAvatar only for user id 1003105, and every other path returns a fixed drawable.
 */
package com.valdeza.counselor.util;

import com.valdeza.counselor.R;

public class AvatarResources {

    /**
     * Gender 0 gives the female drawable, while 1 and any other value keep the male drawable
     * assigned first.
     */
    public static int getGenderAvatar(int gender){
        int id  = R.drawable.ic_rect_male;
        if(gender == 1){
            id = R.drawable.ic_rect_male;

        }else if(gender == 0){
            id = R.drawable.ic_rect_female;

        }
        return id;
    }
    /**
     * 获取用户头像
     * @param gender0 性别
     * @param userId 用户id，为1003105时按性别取头像
     * @return 头像
     */
    public static int getUserAvatar(int gender0,long userId) {
        int id = R.drawable.ic_im_default_user;
        if (userId == 1003104L){
            id = R.drawable.ic_im_default_user;
        }else if (userId == 1003105L){
            id = getGenderAvatar(gender0);
        }else{
            id = R.drawable.ic_im_default_user;
        }
        return id;
    }
    public static int getDefaultAvatar(int gender,boolean isContacts){
        if (isContacts){
            if (gender==1){
                return R.drawable.ic_default_ava;
            }else{
                return R.drawable.ic_default_ava;
            }
        }else{
            return R.drawable.ic_default_ava;
        }
    }
}
