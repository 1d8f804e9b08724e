/*
 * Binds message rows in a RecyclerView, one holder type per row, showing the title (with a
 * fallback), the content or an insurance summary, an unread marker and the date. Row, detail and
 * button clicks mark the message read through APIService, then open WebViewActivity or
 * HomeBannerSkip. Each click body runs inside a try/finally that passes a join point to
 * AspectHelper, and a throwable leaves onClick through rethrow. The list is changed only through
 * replaceAll, addAll and deleteAll, each of which sends the matching notify call.
 */
package com.quanoren.app.ui.message.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.MessageModel;
import com.quanoren.app.model.MsgModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.WebViewActivity;
import com.quanoren.app.ui.home.home.HomeBannerSkip;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.library.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.BaseViewHolder> {
    /**
     * Backing list for the rows; every method that changes it also notifies the RecyclerView, so
     * positions stay in step with onBindViewHolder.
     */
    private List<MessageModel> dataList = new ArrayList<>();

    private Activity activity;

    /**
     * Has the same value as View.VISIBLE and is used to show the unread marker.
     */
    private static final int VISIBLE=0x0;

    // Join points handed to AspectHelper once each click listener has run
    private static final JoinPoint.StaticPart SELECT_DETAIL_CLICK = makeClickJoinPoint(
            "com.quanoren.app.ui.message.adapter.MessageAdapter$MessageViewHolder$1", 170);
    private static final JoinPoint.StaticPart DETAIL_CLICK = makeClickJoinPoint(
            "com.quanoren.app.ui.message.adapter.MessageAdapter$MessageViewHolder$2", 181);
    private static final JoinPoint.StaticPart ITEM_CLICK = makeClickJoinPoint(
            "com.quanoren.app.ui.message.adapter.MessageAdapter$MessageViewHolder$3", 192);

    /**
     * The activity is kept for launching WebViewActivity and HomeBannerSkip from clicks.
     */
    public MessageAdapter(Activity activity) {
        this.activity = activity;
    }

    @MessageModel.Type
    private int messageType;

    public void setMessageType(@MessageModel.Type int messageType) {
        this.messageType = messageType;
    }

    /**
     * Copies the given items into a new list, so later changes to the caller's list do not reach
     * the adapter; null or empty input leaves zero rows, and every row is redrawn.
     */
    public void replaceAll(@Nullable List<MessageModel> list) {
        dataList=null;
        dataList=new ArrayList<>();
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Reports only the inserted range: with 10 rows and 5 new items, start is 10 and rows 10 to 14
     * are announced. Null or empty input changes nothing and sends no notification.
     */
    public void addAll(@Nullable List<MessageModel> list) {
        if (list != null && list.size() > 0) {
            int start = dataList.size();

            dataList.addAll(list);

            notifyItemRangeInserted(start, list.size());
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout and holder; viewType is ignored.
        return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message1, parent, false));

    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // All binding, including attaching the click listeners, happens in the holder's setData.
        holder.setData(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Empties the list in place and redraws every row.
     */
    public void deleteAll() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Builds a static join point describing an execution of onClick(View) in the named listener
     * class; the three constants above are each built once, at class load.
     */
    private static JoinPoint.StaticPart makeClickJoinPoint(String listenerClass, int line) {
        Factory factory = new Factory("MessageAdapter.java", MessageAdapter.class);
        return factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", listenerClass, "android.view.View", "v", "", "void"), line);
    }

    // Rethrows any throwable, checked or not, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets Java's type inference treat T as unchecked at the call site, so
        // checked throwables leave onClick unwrapped. The RuntimeException return type only lets
        // callers write throw rethrow(...); the method never returns.
        throw (T) thrown;
    }

    /**
     * Base holder whose setData does nothing; binding depends on the subclass overriding it.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View itemView) {
            super(itemView);
        }

        public void setData(Object data) {
        }
    }

    class MessageViewHolder extends BaseViewHolder {
        private ImageView ivImage;
        private Button tvSelectDetail;
        private TextView tvTitle, tvDetail, tvDate;
        /**
         * Shadows the inherited itemView: this is the inner card, and the whole-row click listener
         * is set on it.
         */
        private CardView itemView;
        /**
         * The message bound last; the listeners read it when clicked, so they act on the item the
         * holder shows at that moment.
         */
        private MessageModel model;

        MessageViewHolder(View itemView) {
            super(itemView);
            this.ivImage = (ImageView) itemView.findViewById(R.id.iv_is_read);
            this.tvSelectDetail = (Button) itemView.findViewById(R.id.tvSelectDetail);
            this.tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            this.tvDetail = (TextView) itemView.findViewById(R.id.tvDetail);
            this.tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            this.itemView = (CardView) itemView.findViewById(R.id.cv_content);
            // Lets links in the HTML content respond to taps.
            tvDetail.setMovementMethod(LinkMovementMethod.getInstance());
        }

        @Override
        public void setData(Object data) {
            // Chooses one of three detail modes: HTML content with the button hidden, insurance
            // content with the button shown and the summary displayed, or empty text with the
            // button hidden.
            model = (MessageModel) data;
            if (StringUtils.isEmpty(model.getTitle())) {
                tvTitle.setText("系统通知");
            } else {
                tvTitle.setText(model.getTitle());
            }
            if (!StringUtils.isEmpty(model.getContent())) {
                tvDetail.setText(Html.fromHtml(model.getContent()));
                tvSelectDetail.setVisibility(View.GONE);
                // An unread message with plain content is reported as read as soon as it is bound.
                if(model.getIs_read()==0){
                    setIsReadMessage(model.getId(),ivImage);
                }
            } else if (!StringUtils.isEmpty(model.getContent_insurance())) {
                tvDetail.setText(Html.fromHtml(model.getContent_insurance()));
                tvSelectDetail.setVisibility(View.VISIBLE);
                tvDetail.setText(model.getSummary());
            } else {
                tvDetail.setText("");
                tvSelectDetail.setVisibility(View.GONE);
            }
            if (model.getIs_read()==0){
                ivImage.setVisibility(VISIBLE);
            }else{
                ivImage.setVisibility(View.GONE);
            }
            tvDate.setText(model.getCreated_at());
            //去除link的下划线

            tvDetail.setAutoLinkMask(0);
            // Runs after the text is set, because it rewrites the spans of the text currently
            // shown.
            stripUnderlines(tvDetail);
            // New listeners are attached on every bind, replacing those left from the item this
            // recycled holder showed before.
            tvSelectDetail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // The join point is made before the body runs, so the finally block can
                        // pass it to AspectHelper even when the body throws.
                        JoinPoint point = Factory.makeJP(SELECT_DETAIL_CLICK, this, this, v);
                        try {
                            // The button is visible only in insurance mode, where the click opens
                            // the insurance content in WebViewActivity under the message title.
                            if(tvSelectDetail.getVisibility()== View.VISIBLE){
                                if(model.getIs_read()==0){
                                    setIsReadMessage(model.getId(),ivImage);
                                }
                                WebViewActivity.startActivity(activity, model.getContent_insurance(), model.getTitle());
                            }
                        } finally {
                            AspectHelper.aspectOf().arounds(point);
                        }
                    } catch (Throwable thrown) {
                        // Any throwable from the body or from AspectHelper leaves onClick
                        // unchanged.
                        throw rethrow(thrown);
                    }

                }
            });
            tvDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JoinPoint point = Factory.makeJP(DETAIL_CLICK, this, this, v);
                        try {
                            if (model.getIs_read()==0){
                                setIsReadMessage(model.getId(),ivImage);
                            }
                            // Marking as read happens on every click, while navigation needs a
                            // non-empty return URL.
                            if (!StringUtils.isEmpty(model.getReturn_url())) {
                                HomeBannerSkip.bannerSkip(activity, model.getReturn_url());
                            }
                        } finally {
                            AspectHelper.aspectOf().arounds(point);
                        }
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }

                }
            });
            // The whole card behaves like a detail click, with an extra debug log of the return
            // URL.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JoinPoint point = Factory.makeJP(ITEM_CLICK, this, this, v);
                        try {
                            if (model.getIs_read()==0){
                                setIsReadMessage(model.getId(),ivImage);
                            }
                            Log.D("点击mod__"+model.getReturn_url());
                            if (!StringUtils.isEmpty(model.getReturn_url())) {
                                HomeBannerSkip.bannerSkip(activity, model.getReturn_url());
                            }
                        } finally {
                            AspectHelper.aspectOf().arounds(point);
                        }
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }
            });
        }

        /**
         * Sends the read request with the current user's access token and the id as a string;
         * failures are ignored, so the unread marker stays visible.
         */
        private void setIsReadMessage(final int id, final ImageView ivImage) {
            Task.create(APIService.class).isReadMessage(UserManager.getInstance().getUserModel().getAccess_token(), String.valueOf(id))
                    .enqueue(new com.quanoren.app.task.Callback<MsgModel>() {
                        @Override
                        public void onSuccess(@Nullable MsgModel msgModel) {
                            // By the time the response arrives the holder may show another
                            // message, so the marker is hidden only if it still shows this id.
                            if (model != null && model.getId() == id) {
                                ivImage.setVisibility(View.GONE);
                            }
                            // Posts a ClickEvent after every successful request, even when the
                            // marker was not hidden.
                            EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.NEW_MESSAGE_CUSTOMER_COMENT,null,false));
                        }

                        @Override
                        public void onFailure(@NonNull String error) {

                        }
                    });
        }


        /**
         * 去掉链接中的下划线
         */
        private void stripUnderlines(TextView textView) {
            if (textView == null) return;
            // Text that is not Spannable is left as it is.
            if (!(textView.getText() instanceof Spannable)) return;
            Spannable s = (Spannable) textView.getText();
            // Each URLSpan is swapped for a URLSpanNoUnderline with the same URL over the same
            // start and end, so links keep working but lose their underline.
            URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
            for (URLSpan span : spans) {
                int start = s.getSpanStart(span);
                int end = s.getSpanEnd(span);
                s.removeSpan(span);
                span = new URLSpanNoUnderline(span.getURL());
                s.setSpan(span, start, end, 0);
            }
            // Setting the text again makes the view redraw with the replaced spans.
            textView.setText(s);

        }

        private class URLSpanNoUnderline extends URLSpan {
            URLSpanNoUnderline(String url) {
                super(url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }
    }


}
