/*
 * Names used both as analytics event keys and as parameter keys.
 */
package com.zenvovo.platform.android.plugin.analytics;

/**
 * 统计事件及参数的键
 */
public enum ZenvovoAnalyticsEventKey {
	create_role,
	level_achieved,
	level,
	level_score,
	login,
	purchase_success,
	purchase_revenue,
	purchase_content_type,
	purchase_content_id,
	purchase_currency,
	tutorial_completed
}
