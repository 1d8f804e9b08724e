package com.quanoren.app.ui.home.video;

import com.quanoren.app.base.BaseActivity;

/**
 * Base of VideoPlayActivity: the contract of base.BaseActivity.
 */
public abstract class AbsActivity extends BaseActivity {
}
