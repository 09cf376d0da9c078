package com.evsazo.lwblibrary.utils.system;

import android.content.Context;

import com.evsazo.lwblibrary.utils.shared.MySharedPrences;

public class PrivateUtils {



    /**
     * Whether the user has accepted the privacy agreement.
     */
    public static boolean isAgreePri(Context context){

        // True only for a stored 1, or once BaseApplication.firstPri is 1 in this process.
        return MySharedPrences.getInt(context,"bcfa_is_new_user_pri",0)==1?true:false;

    }

}
