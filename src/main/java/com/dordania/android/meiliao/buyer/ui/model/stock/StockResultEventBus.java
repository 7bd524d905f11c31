/*
 * Carries three strings, jsonCategory, condition and keyWord, as public fields that also have
 * plain getters and setters; it has no logic of its own.
 */
package com.dordania.android.meiliao.buyer.ui.model.stock;

public class StockResultEventBus {

	public String jsonCategory;
	public String condition;
	public String keyWord;

	public String getJsonCategory() {
		return jsonCategory;
	}

	public void setJsonCategory(String jsonCategory) {
		this.jsonCategory = jsonCategory;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

}
