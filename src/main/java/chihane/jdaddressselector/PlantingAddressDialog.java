/*
 * Shows an address picker in a dialog pinned to the bottom of the screen, as wide as the display,
 * holding a Selector built with the argument 6. The caller sets the two listeners and calls init,
 * which builds the content and shows the dialog itself. Each data request and the final selection
 * from the Selector go straight to the matching listener. That field is read at the moment of the
 * call, so a listener set after init still takes effect.
 */
package chihane.jdaddressselector;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class PlantingAddressDialog extends Dialog {
    private Context mContext;
    private DialogDataProviderListener dialogDataProviderListener;
    /**
     * Both listeners stay null until set; while null, requests and selections from the Selector
     * are dropped with no reply.
     */
    private DialogSelectedListener dialogSelectedListener;

    public PlantingAddressDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public PlantingAddressDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    /**
     * The cast requires the inflated layout's root to be a LinearLayout, otherwise a
     * ClassCastException is thrown before anything is shown.
     */
    public void init(String title) {
        init((LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_address_dialog, null), title);
    }

    /**
     * The given view group must contain views with ids tvTitle and ivClose; the Selector's view is
     * appended after its existing children.
     */
    public void init(ViewGroup viewGroup, String title) {
        setContentView(viewGroup);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
        WindowManager.LayoutParams lay = getWindow().getAttributes();
        // Width is the display width in pixels; height comes from the size_320 dimension resource.
        lay.width = mContext.getResources().getDisplayMetrics().widthPixels;
        lay.height = (int) mContext.getResources().getDimension(R.dimen.size_320);
        getWindow().setAttributes(lay);
        TextView tvTitle = viewGroup.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        viewGroup.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The adapters below look up the dialog's listener fields on every call rather than
        // capturing them now.
        Selector selector = new Selector(mContext, 6);
        selector.setDataProvider(new DataProvider() {
            @Override
            public void provideData(int currentDeep, long preId, DataReceiver dataReceiver) {
                if (dialogDataProviderListener != null) {
                    dialogDataProviderListener.provideData(currentDeep, preId, dataReceiver);
                }
            }
        });
        selector.setSelectedListener(new SelectedListener() {
            @Override
            public void onAddressSelected(ArrayList<ISelectAble> arrayList) {
                if (dialogSelectedListener != null) {
                    dialogSelectedListener.onAddressSelected(arrayList);
                }
            }
        });
        viewGroup.addView(selector.getView());
        show();
    }

    public void setDialogDataProviderListener(DialogDataProviderListener dialogDataProviderListener) {
        this.dialogDataProviderListener = dialogDataProviderListener;
    }

    public void setDialogSelectedListener(DialogSelectedListener dialogSelectedListener) {
        this.dialogSelectedListener = dialogSelectedListener;
    }

    public interface DialogDataProviderListener {
        /**
         * Mirrors DataProvider.provideData; the receiver from the Selector is passed through
         * unchanged.
         */
        void provideData(int currentDeep, long preId, DataProvider.DataReceiver dataReceiver);
    }

    public interface DialogSelectedListener {
        void onAddressSelected(ArrayList<ISelectAble> selectAbles);
    }
}
