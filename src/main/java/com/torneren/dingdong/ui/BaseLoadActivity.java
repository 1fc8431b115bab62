/*
 * Adds nothing to BaseActivity, so subclasses get its behavior unchanged.
 */
package com.torneren.dingdong.ui;

public class BaseLoadActivity extends BaseActivity {
}
