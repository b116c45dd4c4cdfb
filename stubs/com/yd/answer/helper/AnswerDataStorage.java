// Stand-in for the Yd task SDK's answer module, which is not in this tree: its storage, the shared task storage of this module.
package com.yd.answer.helper;

import com.yd.base.helper.HDBaseDataStorage;

public class AnswerDataStorage extends HDBaseDataStorage {

    private static AnswerDataStorage instance;

    public static AnswerDataStorage getInstance() {
        if (instance == null) {
            instance = new AnswerDataStorage();
        }
        return instance;
    }

    @Override
    public void destroy() {
        instance = null;
        super.destroy();
    }
}
