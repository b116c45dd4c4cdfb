// Stand-in for the Yd task SDK's luck module, which is not in this tree: its storage, the shared task storage of this module.
package com.yd.task.simple.luck.helper;

import com.yd.base.helper.HDBaseDataStorage;

public class LuckDataStorage extends HDBaseDataStorage {

    private static LuckDataStorage instance;

    public static LuckDataStorage getInstance() {
        if (instance == null) {
            instance = new LuckDataStorage();
        }
        return instance;
    }

    @Override
    public void destroy() {
        instance = null;
        super.destroy();
    }
}
