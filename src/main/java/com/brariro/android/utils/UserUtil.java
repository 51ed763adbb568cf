package com.brariro.android.utils;

import com.brariro.android.entity.users.UserEntity;
import com.orhanobut.hawk.Hawk;

/**
 * Facts about the logged member kept in Hawk.
 */
public final class UserUtil {

    public static boolean loggedHasPromoCredit() {
        UserEntity user = Hawk.get("logged_user");
        return user != null && user.promoCredit;
    }
}
