/*
 * First step of changing a phone number. It shows the change notice in a WebView and requires the
 * user to tick an agree toggle before continuing. It then forwards the new number from its
 * "new_phone" extra to the second notice screen. Consent is held only in tv_agree's selected flag,
 * which also sets the Next button's background, and a separate link opens the service agreement in
 * a web view screen.
 */
package com.quanoren.app.ui.my.my.accountmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.ui.WebViewActivity;
import com.quanoren.app.utils.SingleClick;
import com.quanoren.app.utils.WebContentController;

public class ChangeNoticeOneActivity extends BaseActivity {
	private WebView webView;
	private TextView tv_agree;
	private TextView tv_clause;
	private TextView tv_next;
	private TextView tv_insurance_clause;

	public static void startActivity(Activity activity,String newPhone) {
		Intent intent = new Intent(activity, ChangeNoticeOneActivity.class);
		intent.putExtra("new_phone",newPhone);
		activity.startActivity(intent);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_change_notice_one;
	}

	@Override
	protected void initView() {
		initTitle(R.drawable.ic_back1, "更换须知");

		webView = (WebView) findViewById(R.id.webView);
		tv_agree = (TextView) findViewById(R.id.tv_agree);
		// tv_clause is found with the same id as tv_insurance_clause, so both fields refer to one
		// view. Only tv_insurance_clause gets a click listener.
		tv_clause = (TextView) findViewById(R.id.tv_insurance_clause);
		tv_next = (TextView) findViewById(R.id.tv_next);

		tv_insurance_clause = (TextView) findViewById(R.id.tv_insurance_clause);

		WebContentController controller = new WebContentController(webView);
		// Only this notice page is loaded into the embedded view; the agreement link opens in
		// another activity.
		controller.loadUrl("http://agreement.app.example/agreement/update_phone.html");
	}


	@Override
	protected void initListener() {
		tv_agree.setOnClickListener(new View.OnClickListener() {
			@SingleClick
			@Override
			public void onClick(View view) {
				// Each tap flips the selected flag. Unselected shows the gray background and
				// selected shows the normal button background, so the look always matches the
				// consent state.
				if (tv_agree.isSelected()) {
					tv_agree.setSelected(false);
					tv_next.setBackgroundResource(R.drawable.bg_btn_gray_corners);
				} else {
					tv_agree.setSelected(true);
					tv_next.setBackgroundResource(R.drawable.bg_btn_radius);
				}
			}
		});
		tv_next.setOnClickListener(new View.OnClickListener() {
			@SingleClick
			@Override
			public void onClick(View view) {
				// Without consent, a dialog the user cannot cancel asks them to accept the
				// agreement and nothing else happens. With consent, the "new_phone" extra is
				// forwarded unchanged, or null if it was never set.
				if (!tv_agree.isSelected()) {
					final AlertDialog.Builder builder = new AlertDialog.Builder(ChangeNoticeOneActivity.this);
					builder.setTitle("提示").setMessage("请您阅读并同意《链花软件许可及服务协议》").setCancelable(false)
							.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							builder.create().dismiss();
						}
					}).show();
				} else {
					ChangeNoticeTwoActivity.startActivity(ChangeNoticeOneActivity.this,getIntent().getStringExtra("new_phone"));
				}
			}
		});

		tv_insurance_clause.setOnClickListener(new View.OnClickListener() {
			@SingleClick
			@Override
			public void onClick(View view) {
				WebViewActivity.startActivity(ChangeNoticeOneActivity.this, "http://agreement.app.example/agreement/server_agreement.html", "链花软件许可及服务协议");
			}
		});
	}

	@Override
	protected void initData() {

	}

	/**
	 * Returning true from shouldOverrideUrlLoading consumes every link the page tries to follow,
	 * so the view never leaves the loaded document. Load errors are ignored without any message.
	 */
	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// If automatic image loading was off, it is turned on once the page has finished. The
			// check skips the call when it is already on.
			if (!webView.getSettings().getLoadsImagesAutomatically()) {
				webView.getSettings().setLoadsImagesAutomatically(true);
			}

		}
	}

}
