/*
 * Builds its own layout in code: an attachment row for the image preview and audio label above a
 * bar of record, camera and gallery buttons, the text field and send. Recording is done here with
 * MediaRecorder into the cache directory, while image capture is left to the ImageSelectListener,
 * which returns the result through setImage. Focus changes and open/close calls feed setInputOpen,
 * which tells the ReplyListener 1 or 0 only when the state changes. getComment, getImage, getAudio
 * and getAudioLength give the send handler what to post, and clearInput resets it all.
 */
package com.tormevex.publish.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormevex.publish.util.PublishHelper;

import java.io.File;

/**
 * The comment input: text, an image (camera or gallery) and a recorded audio clip, and a send
 * button that hands over to the ReplyListener.
 */
public class PublishReplyView extends LinearLayout {

    private final EditText input;
    private final ImageView imagePreview;
    private final TextView audioLabel;
    private final Button recordBtn;
    private final Button sendBtn;

    private ReplyListener replyListener;
    private ImageSelectListener imageListener;
    private AudioRecorderListener audioListener;

    /**
     * Attachments ready to send, null when none; image comes only from setImage, audio only from
     * stopRecord.
     */
    private File image;
    private File audio;
    /**
     * Length of the recorded clip in milliseconds, not seconds.
     */
    private long audioLength;
    /**
     * Only setInputOpen changes this, so every listener notice matches a real change.
     */
    private boolean inputOpen;

    /**
     * Non-null exactly while a recording runs; the record button uses this to choose start or
     * stop.
     */
    private MediaRecorder recorder;
    /**
     * The file of the current or last recording; it becomes audio only once stopped.
     */
    private File recording;
    private long recordStart;

    public PublishReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xfff2f2f2);

        LinearLayout attachments = new LinearLayout(context);
        imagePreview = new ImageView(context);
        imagePreview.setVisibility(GONE);
        // Tapping the preview only asks the listener to drop the image; clearing it is up to the
        // listener via setImage.
        imagePreview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageListener != null) {
                    imageListener.onImageCancel();
                }
            }
        });
        attachments.addView(imagePreview, new LayoutParams(dp(60), dp(60)));
        audioLabel = new TextView(context);
        audioLabel.setVisibility(GONE);
        // Tapping the audio label deletes the recorded clip.
        audioLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAudio();
            }
        });
        attachments.addView(audioLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(60)));
        addView(attachments);

        LinearLayout bar = new LinearLayout(context);
        recordBtn = button(bar, "录音");
        recordBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recorder == null) {
                    startRecord();
                } else {
                    stopRecord();
                }
            }
        });
        button(bar, "拍照").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageListener != null) {
                    imageListener.onPhotoTake();
                }
            }
        });
        button(bar, "相册").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageListener != null) {
                    imageListener.onImageSelect();
                }
            }
        });
        input = new EditText(context);
        input.setHint("写评论");
        // Focus gained by touch also counts as opening the input, so the listener hears of it
        // either way.
        input.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setInputOpen(hasFocus);
            }
        });
        // Width 0 with weight 1 lets the text field take whatever width the buttons leave.
        bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        sendBtn = button(bar, "发送");
        sendBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replyListener != null) {
                    replyListener.doReply();
                }
            }
        });
        addView(bar);
    }

    private Button button(LinearLayout bar, String text) {
        Button b = new Button(getContext());
        b.setText(text);
        bar.addView(b, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return b;
    }

    private int dp(int v) {
        // Converts dp to pixels, truncating: 60 dp at density 1.5 gives 90 px, at 2.75 gives 165.
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    public void setReplyListener(ReplyListener listener) {
        replyListener = listener;
    }

    public void setImageSelectorActionListener(ImageSelectListener listener) {
        imageListener = listener;
    }

    public void setAudioRecorderActionListener(AudioRecorderListener listener) {
        audioListener = listener;
    }

    public void setText(String text) {
        input.setText(text);
        // Puts the cursor after the inserted text.
        input.setSelection(input.getText().length());
    }

    public String getComment() {
        return input.getText().toString();
    }

    /** Speech recognition is not available (RecognitionDataMan is a stand-in): no translated text. */
    public String getTranslateText() {
        return "";
    }

    public File getImage() {
        return image;
    }

    public File getAudio() {
        return audio;
    }

    public long getAudioLength() {
        return audioLength;
    }

    public void setImage(File file) {
        image = file;
        // A null or missing file clears the preview instead of leaving an old image shown.
        if (file != null && file.exists()) {
            imagePreview.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
            imagePreview.setVisibility(VISIBLE);
        } else {
            imagePreview.setImageBitmap(null);
            imagePreview.setVisibility(GONE);
        }
    }

    public void openInput() {
        // Gaining focus may already set the state through the focus listener; the next call then
        // sends no second notice.
        input.requestFocus();
        setInputOpen(true);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }

    public void closeInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden using the field's window token before focus is cleared.
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        input.clearFocus();
        setInputOpen(false);
    }

    public boolean isInputOpen() {
        return inputOpen;
    }

    public boolean isReplyShowing() {
        return isInputOpen();
    }

    public void hideReply() {
        closeInput();
    }

    private void setInputOpen(boolean open) {
        // Repeated open or close calls notify only once; 1 means open, 0 closed.
        if (inputOpen != open) {
            inputOpen = open;
            if (replyListener != null) {
                replyListener.onDisplayStatusChanged(open ? 1 : 0);
            }
        }
    }

    public void startSending() {
        // Only the label changes; clearInput puts the normal label back.
        sendBtn.setText("发送中");
    }

    public void clearInput() {
        // Returns the whole view to its empty state after a send: text, image, audio, send label
        // and keyboard.
        input.setText("");
        setImage(null);
        audio = null;
        audioLength = 0;
        audioLabel.setVisibility(GONE);
        sendBtn.setText("发送");
        closeInput();
    }

    public void reset() {
        clearInput();
    }

    private void startRecord() {
        // Audio goes in the image cache directory, named by start time, e.g. audio_1000.amr.
        recording = new File(PublishHelper.getImageDir(getContext()), "audio_" + System.currentTimeMillis() + ".amr");
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // Format and encoder come after the source and before prepare, the order MediaRecorder
            // requires; AMR narrow-band matches the .amr name.
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recording.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // On any setup failure the recorder is released and cleared, so the button stays in
            // record mode and no listener is told.
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            return;
        }
        // Timing starts only once recording has really begun.
        recordStart = System.currentTimeMillis();
        recordBtn.setText("停止");
        if (audioListener != null) {
            audioListener.onRecordStart();
        }
    }

    private void stopRecord() {
        try {
            // stop can throw when almost nothing was recorded; the exception is ignored and the
            // file is still taken as the clip.
            recorder.stop();
        } catch (Exception e) {
        }
        recorder.release();
        recorder = null;
        recordBtn.setText("录音");
        audio = recording;
        // Milliseconds; the label shows whole seconds, so 2500 ms reads as 2″.
        audioLength = System.currentTimeMillis() - recordStart;
        audioLabel.setText("  录音 " + audioLength / 1000 + "″ ✕");
        audioLabel.setVisibility(VISIBLE);
        if (audioListener != null) {
            audioListener.onRecordStop();
        }
    }

    private void deleteAudio() {
        // The file is deleted only when a clip exists; the listener is told in any case.
        if (audio != null) {
            audio.delete();
        }
        audio = null;
        audioLength = 0;
        audioLabel.setVisibility(GONE);
        if (audioListener != null) {
            audioListener.onAudioDelete();
        }
    }
}
