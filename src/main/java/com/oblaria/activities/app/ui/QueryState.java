package com.oblaria.activities.app.ui;

/**
 * 线路/站点查询状态接口
 */
interface QueryState {
	/**
	 * 根据不同查询类型获取相应的文本
	 * 
	 * @return hint
	 */
	String getDefaultHint();

	/**
	 * 保存用户最后操作的查询结果文本
	 * @param text
	 */
	void saveText(String text);

	/**
	 * 获取当前状态下用户的查询结果文本
	 * 
	 * @return
	 */
	String getSavedText();

	/**
	 * 根据查询状态执行不同的查询任务
	 * 
	 * @param queryText
	 */
	void query(String queryText);

	/**
	 * 初始化查询状态
	 */
	void init();
}
