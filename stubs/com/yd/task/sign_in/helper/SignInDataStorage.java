// Stand-in for the Yd task SDK's sign-in module, which is not in this tree: its storage, the shared task storage of this module.
package com.yd.task.sign_in.helper;

import com.yd.base.helper.HDBaseDataStorage;

public class SignInDataStorage extends HDBaseDataStorage {

    private static SignInDataStorage instance;

    public static SignInDataStorage getInstance() {
        if (instance == null) {
            instance = new SignInDataStorage();
        }
        return instance;
    }

    @Override
    public void destroy() {
        instance = null;
        super.destroy();
    }
}
