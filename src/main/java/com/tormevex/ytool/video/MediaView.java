package com.tormevex.ytool.video;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.ytool.util.ImageLoader;

/**
 * Stand-in for the device's video player: shows the video's cover and title with a play label;
 * a tap marks it as playing. No video is decoded.
 */
public class MediaView extends FrameLayout {

    private final ImageView cover;
    private final TextView label;
    private VideoInfo video;
    private boolean playing;

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (video != null) {
                    playing = !playing;
                    showLabel();
                }
            }
        });
    }

    void setVideo(VideoInfo video) {
        this.video = video;
        playing = false;
        if (!TextUtils.isEmpty(video.coverUrl)) {
            ImageLoader.loadImage(cover, video.coverUrl);
        }
        showLabel();
    }

    private void showLabel() {
        label.setText((playing ? "❚❚ " : "▶ ") + (video.title == null ? "" : video.title));
    }
}
