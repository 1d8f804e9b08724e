/*
 * Shows one publicity notice passed in by the list screen and reports back whether it was marked
 * read. initData reads the serialized model and its list position from the intent and fills the
 * text views. When read_status is 0 it also asks the server to mark the notice read, and a
 * successful reply sets isRead. On leaving, whether by finish or the back key, a true isRead sets
 * result code 1001 with the position so the opener can update that row.
 */
package com.quanoren.app.ui.home.cooperation;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.CooperationPublicityModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Task;
import com.quanoren.app.utils.AspectHelper;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 合作社公示item
 */
public class CooperationPublicityItemActivity extends BaseActivity {
    private TextView tvTitle, tvName, tvTime, tvContent, tvReads;
    private CooperationPublicityModel dataModel;
    /**
     * List position of the notice, returned unchanged in the result so the list knows which row to
     * update; 0 when the extra is missing.
     */
    private int postion;
    /**
     * Becomes true only when the mark-read request succeeds; if the reply arrives after the screen
     * has closed, the result has already been set without it.
     */
    private boolean isRead = false;

    public static void startActivity(Activity context, CooperationPublicityModel model, int pstion) {
        Intent intent = new Intent(context, CooperationPublicityItemActivity.class);
        intent.putExtra("CooperationPublicityModel", model);
        intent.putExtra("CooperationPublicityItem_positon", pstion);
        // Request code 1000; the list screen tests only the result code 1001, not this value.
        context.startActivityForResult(intent, 1000);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_cooperation_publici_item;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "公示");
        tvTitle = (TextView) findViewById(R.id.tv_publicity_title);
        tvName = (TextView) findViewById(R.id.tv_publicity_name);
        tvTime = (TextView) findViewById(R.id.tv_publicity_time);
        tvContent = (TextView) findViewById(R.id.tv_publicity_content);
        tvReads = (TextView) findViewById(R.id.tv_publicity_reads);
    }

    @Override
    protected void initListener() {
        // The listener body only runs the click aspect, and the view itself is hidden right after.
        tvReads.setOnClickListener(new View.OnClickListener() {
            // Join point metadata for the click aspect
            private final JoinPoint.StaticPart onClickStaticPart;

            {
                // Built once per listener instance in an instance initializer, keyed to the
                // anonymous class's own type.
                Factory factory = new Factory("CooperationPublicityItemActivity.java", getClass());
                onClickStaticPart = factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick",
                        "com.quanoren.app.ui.home.cooperation.CooperationPublicityItemActivity$1",
                        "android.view.View", "view", "", "void"), 59);
            }

            @Override
            public void onClick(View view) {
                try {
                    JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, view);
                    AspectHelper.aspectOf().arounds(point);
                } catch (Throwable throwable) {
                    throw sneakyThrow(throwable);
                }
            }

            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        tvReads.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // If the extra is missing dataModel stays null, so nothing is shown and no read request is
        // sent.
        dataModel = (CooperationPublicityModel) getIntent().getSerializableExtra("CooperationPublicityModel");
        postion = getIntent().getIntExtra("CooperationPublicityItem_positon", 0);
        if (dataModel != null) {
            tvTitle.setText(dataModel.getTitle());
            tvName.setText(dataModel.getCoo_name());
            tvTime.setText(dataModel.getCtime());
            tvContent.setText(dataModel.getContent());
            tvReads.setText("阅读" + "67");
            // Only unread notices send the request; already-read ones leave isRead false, so no
            // result is returned for them.
            if (dataModel.getRead_status() == 0)
                setRead();
        }
    }

    /**
     * 设置已阅读
     */
    private void setRead() {
        Task.create(APIService.class)
                .setCooperationsPublicityRead(access_token, dataModel.getId())
                .enqueue(new com.quanoren.app.task.Callback<Map<String, String>>() {
                    @Override
                    public void onSuccess(@Nullable Map<String, String> stringStringMap) {
                        isRead = true;
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        // A failed request leaves isRead false, so the list gets no result for
                        // this notice.
                        isRead = false;
                    }
                });
    }

    @Override
    public void finish() {
        if (isRead) {
            Intent intent = new Intent();
            intent.putExtra("CooperationPublicityItem_positon", postion);
            // 1001 is the result code that CooperationPublicityListActivity.onActivityResult
            // checks for.
            setResult(1001, intent);
        }
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isRead) {
                Intent intent = new Intent();
                intent.putExtra("CooperationPublicityItem_positon", postion);
                setResult(1001, intent);
            }
            // Calls super.finish() directly, which skips the finish override above; that is why
            // the result logic is repeated here.
            super.finish();
            // super.onKeyDown is not called for back, so default back handling does not run on top
            // of the finish above.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
