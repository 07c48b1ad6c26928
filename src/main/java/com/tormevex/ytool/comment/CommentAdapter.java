/*
 * Binds Comment objects to rows of followcomment_item. Each row shows the author's avatar and
 * nickname (both passed to QuanziUtils.bindToQuanziIndex with the author's id), a relative time,
 * the text, optional audio and image, an optional translation line and a like counter. Rows are
 * recycled through a ViewHolder stored as the view tag, so every binding step sets visibility in
 * both branches to clear what a previous comment left behind. Like state is read from
 * CommentDataMan. A fresh ZanClickListener is attached on each bind, so clicks act on the comment
 * now shown.
 */
package com.tormevex.ytool.comment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.publish.view.PublishAudioPlayer;
import com.tormevex.ytata.R;
import com.tormevex.ytool.AppContextHolder;
import com.tormevex.ytool.quanzi.QuanziUtils;
import com.tormevex.ytool.util.DateUtils;
import com.tormevex.ytool.util.ImageLoader;
import com.tormevex.ytool.util.TextViewUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CommentAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Comment> comments;
    /**
     * When non-empty, translation and score lines show only for comments that also carry an http
     * audio url. When empty or null, scores stay hidden and any translation shows.
     */
    private String followReadTitle;

    public void setFollowReadTitle(String followReadTitle) {
        this.followReadTitle = followReadTitle;
    }


    /**
     * The list is held by reference, not copied, so callers change it and then call
     * notifyDataSetChanged.
     */
    public CommentAdapter(Context context, List<Comment> comments, Handler handler) {
        this.comments = comments;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id names the same comment only while the list is not reordered.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Comment comment = comments.get(position);
        ViewHolder holder;
        // A new row inflates the layout and looks up its views once; later binds take them from
        // the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.followcomment_item, parent, false);
            holder.itemImage = (ImageView) convertView.findViewById(R.id.commentItemImg);
            holder.nickname = (TextView) convertView.findViewById(R.id.commentNickname);
            holder.timeText = (TextView) convertView.findViewById(R.id.commentItemTime);
            holder.contentText = (TextView) convertView.findViewById(R.id.commentItemContent);
            holder.mainImage = (ImageView) convertView.findViewById(R.id.mainimage);
            holder.audioPlayer = (PublishAudioPlayer) convertView.findViewById(R.id.fayin);
            holder.zanImage = (ImageView) convertView.findViewById(R.id.zanimage);
            holder.zanText = (TextView) convertView.findViewById(R.id.zanText);
            holder.playContainer = convertView.findViewById(R.id.playContainer);

            holder.fanyiButton = (ImageView) convertView.findViewById(R.id.fanyiBtn);
            holder.translateText = (TextView) convertView.findViewById(R.id.translateText);
            holder.translateSource = (TextView) convertView.findViewById(R.id.translateSource);
            holder.scoresText = (TextView) convertView.findViewById(R.id.scoresText);
            TextViewUtils.applyStyle(holder.nickname);
            TextViewUtils.applyStyle(holder.contentText);
            TextViewUtils.applyStyle(holder.translateText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only urls starting with "http" are loaded, at a size of 100. Anything else, including an
        // empty url, falls back to the default head drawable.
        if (!TextUtils.isEmpty(comment.getFromImgUrl())
                && comment.getFromImgUrl().startsWith("http")) {
            ImageLoader.loadWithSize(holder.itemImage, comment.getFromImgUrl(), 100);
        } else {
            holder.itemImage.setImageResource(R.drawable.dhead);
        }

        holder.nickname.setText(comment.getFromLabel());
        QuanziUtils.bindToQuanziIndex(holder.nickname, context, comment.getFromId());
        QuanziUtils.bindToQuanziIndex(holder.itemImage, context, comment.getFromId());

        long time = comment.getCreateTime();
        Date createDate = new Date(time);
        Date nowDate = new Date();

        String dateStr = "";

        // On the same calendar day the label is whole hours since creation, rounded down. E.g. 3 h
        // 40 min ago gives 13200000 / 3600000 = 3, shown as "3小时前"; under an hour gives 0 and
        // "刚刚".
        if (DateUtils.isSameDay(createDate, nowDate)) {
            long delta = nowDate.getTime() - time;
            long timeLen = delta / (1000 * 60 * 60);
            if (timeLen > 0) {
                dateStr = timeLen + "小时前";
            } else {
                dateStr = "刚刚";
            }
        } else {
            // one day later falls on today: the comment is from yesterday
            if (DateUtils.isSameDayMillis(time + android.text.format.DateUtils.DAY_IN_MILLIS, nowDate)) {
                dateStr = "昨天";
            } else {
                // Older than yesterday, the date is shown as yyyy-MM-dd. Locale.ENGLISH keeps the
                // digits ASCII whatever the device locale.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
                        Locale.ENGLISH);
                dateStr = sdf.format(createDate);
            }
        }
        holder.timeText.setText(dateStr);

        if (TextUtils.isEmpty(comment.getContent())) {
            holder.contentText.setVisibility(View.GONE);
        } else {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setText(comment.getContent());
            LinkHighlighter.highlight(holder.contentText, comment.getContent());
        }

        // The typeface is reset on every bind, even when the content view is hidden.
        holder.contentText.setTypeface(AppContextHolder.getTypeface(), Typeface.NORMAL);

        String audioUrl = comment.getSpeakUrl();
        if (!TextUtils.isEmpty(audioUrl) && audioUrl.startsWith("http")) {
            holder.audioPlayer.setVisibility(View.VISIBLE);
            holder.playContainer.setVisibility(View.VISIBLE);
            // Speak time is divided by 1000 before setAudioLength, so 15000 becomes 15. The player
            // and its container are shown or hidden together.
            holder.audioPlayer.setAudioLength(comment.getSpeakTime() / 1000);
            holder.audioPlayer.setAudioSource(comment.getSpeakUrl(), true);
        } else {
            holder.audioPlayer.setVisibility(View.GONE);
            holder.playContainer.setVisibility(View.GONE);
        }

        // The main image follows the same rule as the avatar: only an http url is shown, otherwise
        // the view is hidden.
        if (!TextUtils.isEmpty(comment.getImgUrl())
                && comment.getImgUrl().startsWith("http")) {
            holder.mainImage.setVisibility(View.VISIBLE);
            ImageLoader.load(holder.mainImage, comment.getImgUrl());
        } else {
            holder.mainImage.setVisibility(View.GONE);
        }

        try {
            // In follow-read mode, a translation line and score appear only when the comment has
            // both translation text and an http audio url. Without either, both are hidden.
            if (!TextUtils.isEmpty(followReadTitle)) {
                if (TextUtils.isEmpty(comment.getTranslateText())) {
                    holder.translateText.setVisibility(View.GONE);
                    holder.scoresText.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(audioUrl) && audioUrl.startsWith("http")) {
                        if (!TextUtils.isEmpty(comment.getTranslateText())) {
                            holder.translateText.setText(comment.getTranslateText());
                            holder.translateText.setVisibility(View.VISIBLE);
                            holder.scoresText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.translateText.setVisibility(View.GONE);
                        holder.scoresText.setVisibility(View.GONE);
                    }
                }
            } else {
                // Outside follow-read mode both are hidden first, then the translation alone is
                // shown again when present. The score line never shows here.
                holder.translateText.setVisibility(View.GONE);
                holder.scoresText.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(comment.getTranslateText())) {
                    holder.translateText.setText(comment.getTranslateText());
                    holder.translateText.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
        }


        // The counter shows the comment's stored ups. ZanClickListener changes the same Comment
        // object, so its change survives rebinding.
        holder.zanText.setText(String.valueOf(comment.getUps()));
        holder.zanImage.setOnClickListener(new ZanClickListener(this,comment,holder.zanImage,holder.zanText));

        // The liked flag is kept per comment id by CommentDataMan rather than on the Comment.
        // Liked rows get the zan drawable and the liked colour; others get the blurred drawable
        // and a muted colour.
        if (CommentDataMan.getInstance().isLiked(String.valueOf(comment.getId()))) {
            holder.zanText.setTextColor(0xffbe1029);
            holder.zanImage.setImageResource(R.drawable.zan);
        } else {
            holder.zanImage.setImageResource(R.drawable.zan_blur);
            holder.zanText.setTextColor(0xffaaaaaa);
        }


        return convertView;
    }

    /**
     * Caches a row's views so recycled rows skip findViewById.
     */
    private final class ViewHolder {
        public ImageView itemImage;
        public TextView nickname;
        public TextView timeText;
        public TextView contentText;
        public PublishAudioPlayer audioPlayer;
        public ImageView mainImage;
        public TextView translateText;
        public TextView translateSource;
        public TextView scoresText;
        public ImageView fanyiButton;
        public View playContainer;
        public ImageView zanImage;
        public TextView zanText;
    }

}
