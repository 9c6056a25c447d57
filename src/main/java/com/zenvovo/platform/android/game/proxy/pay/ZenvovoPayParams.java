/*
 * Mutable holder for one purchase: item details, currency, extra text and the buyer's role. Count,
 * description, type and role have setters but no getters in this class.
 */
package com.zenvovo.platform.android.game.proxy.pay;

/**
 * 支付参数
 */
public class ZenvovoPayParams {
	/**
	 * Free-form text; nothing here checks its structure.
	 */
	private String mExtrasParams;
	/**
	 * The amount is kept as text, and no number format is checked.
	 */
	private String mItemAmount;
	/**
	 * A primitive, so it is 0 until set, while the string and role fields start as null.
	 */
	private int mItemCount;
	private String mItemDescription;
	private String mItemId;
	private String mItemName;
	private String mItemType;
	private String mCurrency;
	private ZenvovoRoleInfo mRoleInfo;

	public String getmExtrasParams() {
		return mExtrasParams;
	}

	public void setmExtrasParams(String mExtrasParams) {
		this.mExtrasParams = mExtrasParams;
	}

	public String getmItemAmount() {
		return mItemAmount;
	}

	public void setmItemAmount(String mItemAmount) {
		this.mItemAmount = mItemAmount;
	}

	public void setmItemCount(int mItemCount) {
		this.mItemCount = mItemCount;
	}

	public void setmItemDescription(String mItemDescription) {
		this.mItemDescription = mItemDescription;
	}

	public String getmItemId() {
		return mItemId;
	}

	public void setmItemId(String mItemId) {
		this.mItemId = mItemId;
	}

	public String getmItemName() {
		return mItemName;
	}

	public void setmItemName(String mItemName) {
		this.mItemName = mItemName;
	}

	public void setmItemType(String mItemType) {
		this.mItemType = mItemType;
	}

	public String getmCurrency() {
		return mCurrency;
	}

	public void setmCurrency(String mCurrency) {
		this.mCurrency = mCurrency;
	}

	public void setmRoleInfo(ZenvovoRoleInfo mRoleInfo) {
		this.mRoleInfo = mRoleInfo;
	}
}
