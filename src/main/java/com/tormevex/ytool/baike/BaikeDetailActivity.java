/*
 * Shows one encyclopedia article as a list whose header rows hold the article page, its media and
 * reaction counters, followed by the article's comments, with a bottom bar for writing new
 * comments or replies. The static open method fetches the article by id, then starts the activity
 * with the article serialized in the intent; onCreate builds every view from it, loads its HTML
 * into a WebView and, once the page finishes, injects the word-catch scripts. Those scripts call
 * ReadBrowserApi, which posts EventData on EventBus; onEventMainThread then runs a word lookup and
 * places a floating meaning bar near the tapped word. Sending goes from doReply to publishComment
 * or replyComment, then postComments, which uploads any image or audio on a worker thread before
 * postBean stores the comment and appends it to the shared list. The draft snapshot, the reply
 * target, the toast texts and the upload counter live in fields shared by these steps.
 */
package com.tormevex.ytool.baike;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tormevex.etool.speech.RecognitionDataMan;
import com.tormevex.publish.util.PublishHelper;
import com.tormevex.publish.view.AudioRecorderListener;
import com.tormevex.publish.view.ImageSelectListener;
import com.tormevex.publish.view.PublishAudioPlayer;
import com.tormevex.publish.view.PublishReplyView;
import com.tormevex.publish.view.ReplyListener;
import com.tormevex.ytata.R;
import com.tormevex.ytata.dta.WordQuery;
import com.tormevex.ytool.AppContextHolder;
import com.tormevex.ytool.ProfileLauncher;
import com.tormevex.ytool.ShareListener;
import com.tormevex.ytool.YToolActivity;
import com.tormevex.ytool.book.DensityUtil;
import com.tormevex.ytool.book.data.AudioMgr;
import com.tormevex.ytool.book.data.SpeakDataMan;
import com.tormevex.ytool.common.dta.HttpModuleHandleListener;
import com.tormevex.ytool.comment.Comment;
import com.tormevex.ytool.comment.CommentAdapter;
import com.tormevex.ytool.comment.CommentDataMan;
import com.tormevex.ytool.comment.NoScrollListView;
import com.tormevex.ytool.user.User;
import com.tormevex.ytool.user.UserManager;
import com.tormevex.ytool.util.HttpUtils;
import com.tormevex.ytool.util.ImageLoader;
import com.tormevex.ytool.util.ToastUtil;
import com.tormevex.ytool.video.MediaConfig;
import com.tormevex.ytool.video.MediaPresenter;
import com.tormevex.ytool.video.MediaView;
import com.tormevex.ytool.video.VideoInfo;
import com.tormevex.ytool.video.VideoInfoHolder;
import com.tormevex.ytool.ytata.TataDataMan;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the pull-to-refresh listener for the swipe layout and as the image-selection and reply
 * callback for the publish bar.
 */
@SuppressLint("NewApi")
public class BaikeDetailActivity extends YToolActivity implements SwipeRefreshLayout.OnRefreshListener, ImageSelectListener, ReplyListener {
	/**
	 * Static, so one listener serves every instance; it is set through setFinishListener and
	 * called after each finish.
	 */
	private static BaikeFinishListener finishListener;
	private TextView commentCounttextView;
	private RelativeLayout headview;
	AnimationDrawable rocketAnimation;
	ImageView refreshDrawable;
	TextView commentText;
	NoScrollListView commentList;

	CommentAdapter adapter;

	/**
	 * Starting values for the header counter line; smileCount changes through the smile and sad
	 * taps, while commentCount and shareCount are never changed here.
	 */
	int smileCount = 230;
	private int commentCount = 20;
	private int shareCount = 50;

	ImageView smile;
	ImageView sad;
	private ImageView share;
	TextView waitLabel;
	private ImageView mainimage;
	ImageView favorBtn;

	/**
	 * Backs the comment adapter; refreshComments replaces its contents and postBean appends to it,
	 * and the handler's positions index into it.
	 */
	List<Comment> list = new ArrayList<Comment>();
	private PublishAudioPlayer player;
	private TextView pkBtn;

	/**
	 * Registered with the WebView under the JavaScript name readBrowserApi so injected scripts can
	 * call back into the activity.
	 */
	ReadBrowserApi readBrowserApi;

	View bgCatchPanel;
	private ImageView favorWordBtn;
	private WordQuery queryingWord;
	private WordQuery mWordQuery;
	View wordCatchBar;
	TextView wordText;
	private TextView wordMeanText;
	private TextView wordSpellText;
	private ImageView readBtn;

	private WebView mWebView;
	/**
	 * Word position reported by the page as fractions of the WebView size, kept as strings and
	 * parsed in refreshDialogPosition; for example x "0.5" on a 1080 px wide view gives a word at
	 * 540 px.
	 */
	private String x = "0";
	private String y = "0";
	private View loadPanel;
	SwipeRefreshLayout mSwipeLayout;
	PublishReplyView publishView = null;

	/**
	 * Request codes used with the camera, gallery and crop intents and matched again in
	 * onActivityResult.
	 */
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_GALLERY = 2;
	private static final int REQUEST_CROP = 3;

	/**
	 * Single file shared by capture, gallery crop and crop output, so each new picture overwrites
	 * the previous one.
	 */
	private File image;

	private ImageView userIcon;
	private TextView userNameText;
	/**
	 * Draft snapshot filled by doReply and read by publishComment and replyComment when they build
	 * the Comment.
	 */
	private String comment = "";
	private File commentImage = null;
	private File audio = null;
	private long time;
	/**
	 * Number of files in the current upload; a value above zero makes postComments refuse another
	 * send until the upload ends and resets it to 0.
	 */
	protected int uploadCount = 0;
	private View fayinContainer;
	/**
	 * Pronunciation URL of the last looked-up word that had a spelling; played by the read button
	 * and by tapping the spelling.
	 */
	String speakRUrl;
	/**
	 * Reply target set by the handler when a comment row is tapped; doReply reads it to decide
	 * between a reply and a new comment.
	 */
	boolean isReply;
	int position;
	BaikeActicle news;
	/**
	 * Success and failure toast texts chosen by doReply before a send, then shown by postBean or
	 * the upload thread.
	 */
	String tips ;
	String failTips ;
	/**
	 * Lets the first onResume load comments and report the view statistic, while later resumes
	 * skip both.
	 */
	private boolean isFirst = true;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 10) {
				position = (Integer) msg.obj;
				// Indices outside the list, such as -2 for the article header row, leave isReply
				// false and do nothing else.
				isReply = position < list.size() && position >= 0;
				if (isReply) {
                    String userName = list.get(position).getFromLabel();
					// Prefills the input with a reply prefix naming the comment's author and opens
					// the keyboard.
					publishView.setText("回复" + userName + " : ");
					publishView.openInput();
				}
			}
		}
	};

	/**
	 * Does nothing when id or context is null; otherwise the activity starts only after the
	 * article has been fetched, and a null result starts nothing.
	 */
	public static void open(Long id, Context context) {
		if (id != null && context != null) {
			BaikeDataMan.getBaikeDataMan().listArticle(id, new HttpModuleHandleListener() {

				@Override
				public void onFail(Object tag, String error) {
                    ToastUtil.showToast("加载数据错误");
				}

				@Override
				public void onComplete(Object tag, Object value) {
					if (value != null) {
						BaikeActicle article = (BaikeActicle) value;

						Intent intent = new Intent(context, BaikeDetailActivity.class);
						intent.putExtra("id", String.valueOf(id));
						intent.putExtra("title", article.getTitle());
						intent.putExtra("news", article);
						// Needed when the context is not an Activity, since starting an activity
						// from such a context requires a new task.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						// From an Activity the screen starts for a result with request code 0 and
						// a custom open transition.
						if (context instanceof Activity) {
							((Activity) context).startActivityForResult(intent, 0);
							((Activity) context).overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
						} else {
							context.startActivity(intent);
						}
					}
				}
			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the result to OK up front, so a caller using startActivityForResult receives OK
		// however the screen is closed.
		setResult(RESULT_OK);
		// Window features must be requested before setContentView below; any exception, for
		// example when the feature is unsupported, is ignored.
		try {
			getWindow().requestFeature(Window.FEATURE_PROGRESS);
			getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
		} catch (Exception e) {
		}
		// The article must be in the intent; nearly every later step dereferences news.
		news = (BaikeActicle) getIntent().getSerializableExtra("news");
		setContentView(R.layout.baike_detail);
		// commentList is not assigned yet, so this inflates with a null root and returns the
		// layout's own root, which is added as a list header further down.
		headview = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.baike_head, commentList);

		player = (PublishAudioPlayer) headview.findViewById(R.id.fayin);

		pkBtn =  (TextView) headview.findViewById(R.id.pkBtn);
		fayinContainer = headview.findViewById(R.id.fayinContainer);

		mainimage = (ImageView) headview.findViewById(R.id.mainimage);

		TextView titleTV = (TextView) findViewById(R.id.titleText);
		titleTV.setText(news.getTitle());

		waitLabel = (TextView) findViewById(R.id.waitLabel);

		shareBtn = findViewById(R.id.shareBtn);
		favorBtn = (ImageView) findViewById(R.id.favorBtn);
		favorBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				User user = UserManager.getInstance().getCurrentUser();
				if (user == null) {
                    ToastUtil.showToast("请先登录");
                } else {
					// Toggles the favorite by article id, saving it with the current user's open
					// id and swapping the icon to match.
					if (!BaikeHSQLDataMan.getDbDataManager().isExistFavoriteActicle(news.getId())) {
						BaikeHSQLDataMan.getDbDataManager().saveFavoriteActicle(news,user.getOpenId());
						favorBtn.setImageResource(R.drawable.listenfavored);
					} else {
						BaikeHSQLDataMan.getDbDataManager().deleteFavoriteActicle(news.getId());
						favorBtn.setImageResource(R.drawable.listenfavor);
					}
				}
			}
		});
		shareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (shareListener != null) {
					shareListener.show(news, BaikeDetailActivity.this, shareBtn);
				}
			}
		});
		// The share button is hidden when no static share listener has been registered.
		if (shareListener == null) {
			shareBtn.setVisibility(View.GONE);
		}

		pkBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		commentList = (NoScrollListView) findViewById(R.id.commentList);

		adapter = new CommentAdapter(this, list, handler);
		if (news.followRead()) {
			adapter.setFollowReadTitle(news.getTitle());
		}
		RelativeLayout commentHead = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.comment_head, null);
		commentText = (TextView) commentHead.findViewById(R.id.title);

		// Header order matters: the article header comes first and the comment header second,
		// which makes the comment header map to -1 in the click handler.
		commentList.addHeaderView(headview);
		commentList.addHeaderView(commentHead);
		commentList.setAdapter(adapter);
		commentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With two headers, row 2 becomes 0 (the first comment), row 1 becomes -1 (the
				// comment header) and row 0 becomes -2, which the handler ignores.
				int headViewsCount = commentList.getHeaderViewsCount();
				position = position - headViewsCount;
				// -1 is the comment header row
				if (position == -1) {
					if (news.followRead()) {
						ProfileLauncher.openFollowReadCommentList(BaikeDetailActivity.this, news.getId(), news.getTitle(), "baike");
					} else {
						ProfileLauncher.openCommentList(BaikeDetailActivity.this, news.getId().longValue(), news.getTitle(), "baike");
					}
				} else {
					handler.sendMessage(handler.obtainMessage(10, position));
				}
			}
		});

		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
				android.R.color.holo_red_dark);

		userIcon = (ImageView) headview.findViewById(R.id.userIcon);
		userNameText = (TextView) headview.findViewById(R.id.userName);
		if (!TextUtils.isEmpty(news.getPhotoUrl())) {
            ImageLoader.loadIconImage(userIcon, news.getPhotoUrl(), 100);
		}

		if (!TextUtils.isEmpty(news.getUserName())) {
			userNameText.setText(news.getUserName());
		}

		mWebView = (WebView) headview.findViewById(R.id.webview);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(true);
		WebSettings settings = mWebView.getSettings();

		readBrowserApi = new ReadBrowserApi();

		// The interface is added before the page is loaded so that scripts on that page can reach
		// it.
		mWebView.addJavascriptInterface(readBrowserApi, "readBrowserApi");
		loadData(news.getContent());

		mWebView.getSettings().setAppCacheEnabled(true);
		enableCookies();

		settings.setJavaScriptEnabled(true);
		// Registration lets onEventMainThread receive the EventData posted by the JavaScript
		// bridge; onDestroy unregisters.
		EventBus.getDefault().register(this);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		settings.setUseWideViewPort(false);

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url != null) {
					// Returning true cancels the navigation, so links stay blocked unless the URL
					// contains the view_escape_identify=1 marker; a null URL returns false.
					if (!url.contains("view_escape_identify=1")) {
						return true;
					}
				}
				return false;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			// Injects jQuery and initial.js, then the word-catch script; this runs after onCreate
			// has returned, by which time the spinner fields are assigned.
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				loadInitial(view);
				loadCatchWordJs(view);
				rocketAnimation.stop();
				refreshDrawable.setVisibility(View.GONE);
			}

			// Logs each request and returns null, so the WebView loads every resource itself.
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				System.out.println("shouldInterceptRequest:" + url);
				url.endsWith("cj_all_picture.png");
				return null;
			}
		});

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				return false;
			}

			// Window progress runs from 0 to 10000, so WebView progress is scaled by 100; 50
			// becomes 5000, and at 100 the title shows the page URL.
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				BaikeDetailActivity.this.setTitle("Loading...");
				BaikeDetailActivity.this.setProgress(newProgress * 100);

				if (newProgress == 100) {
					BaikeDetailActivity.this.setTitle(view.getUrl());
				}
			}
		});

		bgCatchPanel = findViewById(R.id.catchtips_Panel);

		favorWordBtn = (ImageView) findViewById(R.id.favorWordBtn);
		waitLabel = (TextView) findViewById(R.id.waitLabel);
		wordCatchBar = findViewById(R.id.wordCatchBar);
		wordText = (TextView) findViewById(R.id.word);
		wordMeanText = (TextView) findViewById(R.id.wordMeans);
		wordSpellText = (TextView) findViewById(R.id.wordSpell);

		readBtn = (ImageView) findViewById(R.id.readBtn);
		readBtn.setBackgroundResource(R.drawable.readbtn);

		// Tapping the dimmed background hides both the backdrop and the word bar.
		bgCatchPanel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bgCatchPanel.setVisibility(View.GONE);
				wordCatchBar.setVisibility(View.GONE);
			}
		});

		// Both the read button and the spelling text play speakRUrl.
		readBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playVoice(speakRUrl);
			}
		});

		wordSpellText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				playVoice(speakRUrl);
			}
		});

		commentCounttextView = (TextView) headview.findViewById(R.id.commentCounttextView);
		// Fills the counter line right after the view is found, since setCommentCountText writes
		// to that view.
		setCommentCountText();
		commentCounttextView.setTypeface(AppContextHolder.getDefaultTypeface(), Typeface.NORMAL);

		refreshDrawable = (ImageView) headview.findViewById(R.id.refreshDrawable);
		refreshDrawable.setBackgroundResource(R.drawable.refreshdrawable);
		// The refreshdrawable background must be an AnimationDrawable or this cast fails.
		rocketAnimation = (AnimationDrawable) refreshDrawable.getBackground();

		smile = (ImageView) headview.findViewById(R.id.smile);
		// Smile and sad are exclusive; from 230, tapping sad gives 229, then smile gives 231
		// because switching undoes the earlier vote; tapping the active one again changes nothing.
		smile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isSmileClick) {
					if (isSadClick) {
						isSadClick = false;
						sad.setImageResource(R.drawable.sad);
                        smileCount += 2;
                    } else {
                        smileCount += 1;
					}
					isSmileClick = true;
					smile.setImageResource(R.drawable.smile_click);
					setCommentCountText();
				}
			}
		});

		sad = (ImageView) headview.findViewById(R.id.sad);
		sad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isSadClick) {
					if (isSmileClick) {
						isSmileClick = false;
						smile.setImageResource(R.drawable.smile);
                        smileCount -= 2;
                    } else {
                        smileCount -= 1;
					}
					isSadClick = true;
					sad.setImageResource(R.drawable.sad_click);
					setCommentCountText();
				}
			}
		});

		share = (ImageView) headview.findViewById(R.id.share);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                ToastUtil.showToast("分享成功");
            }
		});

		// The spinner starts here and is stopped in onPageFinished.
		rocketAnimation.start();

		publishView = (PublishReplyView) findViewById(R.id.comment_view);
		publishView.setReplyListener(this);
		publishView.setImageSelectorActionListener(this);
		// The capture file path is fixed once per activity instance.
		image = new File(PublishHelper.getImageDir(this), PublishHelper.getImageFileName());

		initContent();
		publishView.setAudioRecorderActionListener(new AudioRecorderListener() {
			@Override
			public void onRecordStop() {
				RecognitionDataMan.getDataMan().stopAudioRecord();
			}

			@Override
			public void onRecordStart() {

			}

			@Override
			public void onAudioDelete() {

			}
		});

	}

	/**
	 * shareListener is static, so registering it once affects every later instance.
	 */
	View shareBtn;
	boolean isSmileClick;
	boolean isSadClick;
	static ShareListener shareListener;

	/**
	 * Brings the favorite icon in line with the local database entry for this article.
	 */
	private void refreshFavor() {
		if (!BaikeHSQLDataMan.getDbDataManager().isExistFavoriteActicle(news.getId())) {
			favorBtn.setImageResource(R.drawable.listenfavor);
		} else {
			favorBtn.setImageResource(R.drawable.listenfavored);
		}
	}

	/**
	 * Video articles bind a media presenter and hide the cover image; image articles load their
	 * image; a non-video article whose landpage starts with http is played as audio.
	 */
	private void initContent() {

		if (news.isVideoType()) {
			MediaConfig config = new MediaConfig.Builder(R.layout.baike_head).setMediaViewId(R.id.mediaView)//自动布局view的id
					.setCoverImageId(R.id.mainimage)// 封面imageView的id
					.build();

			MediaPresenter mMediaPresenter = new MediaPresenter(config);
			VideoInfo videoInfo = new VideoInfo(news.getLandpage(), news.getImgUrl(), news.getTitle(), news.getId(), news.getUserName());
			mMediaPresenter.bind((MediaView) headview.findViewById(R.id.mediaView), new VideoInfoHolder(videoInfo));
			mainimage.setVisibility(View.GONE);
		}

		if (news.isImageType()) {
			if (!TextUtils.isEmpty(news.getImgUrl())) {
				ImageLoader.loadImage(mainimage, news.getImgUrl());
				mainimage.setVisibility(View.VISIBLE);
			}
		}

		if (!news.isVideoType()) {
			if (!TextUtils.isEmpty(news.getLandpage()) && news.getLandpage().startsWith("http")) {
				int length = 0;
				if (news.getSpeakTime() != null) {
					length = news.getSpeakTime().intValue();
				}
				// speakTime is in milliseconds and integer division gives seconds, so 15500
				// becomes 15; a null time gives 0.
				player.setAudioLength(length / 1000);
				player.setAudioSource(news.getLandpage(), true);
				fayinContainer.setVisibility(View.VISIBLE);
			}
		}

		// Records the article in the local database with the detail tag, then refreshes the
		// favorite icon from that database.
		BaikeHSQLDataMan.getDbDataManager().saveUniqueActicle(news, "detail");
		refreshFavor();
	}

	/**
	 * On success replaces the list with the latest comments; a null result keeps the current list;
	 * both outcomes stop the refresh indicators.
	 */
	public void refreshComments() {
		long targetId = news.getId();
		CommentDataMan.getInstance().queryLatestComments(Long.valueOf(targetId), "baike", new HttpModuleHandleListener() {
			@Override
			public void onFail(Object tag, String error) {
				try {
					mSwipeLayout.setRefreshing(false);
					refreshDrawable.setVisibility(View.GONE);
				} catch (Exception e) {
				}
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onComplete(Object tag, Object value) {
				List<Comment> comments = (List<Comment>) value;
				if (comments != null) {
					list.clear();
					list.addAll(comments);
					adapter.notifyDataSetChanged();
				}

				mSwipeLayout.setRefreshing(false);
				refreshDrawable.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * Up to two local files are gathered, image first and audio second; with files the upload runs
	 * on a worker thread, without files the comment is posted at once.
	 */
	public void postComments(final Comment comment) {
		if (uploadCount > 0) {
            ToastUtil.showToast("请稍后再评论");
        } else {
			uploadCount = 0;

			final File[] files = new File[2];
			if (!TextUtils.isEmpty(comment.getImgUrl())) {
				files[uploadCount++] = new File(comment.getImgUrl());
			}

			if (!TextUtils.isEmpty(comment.getSpeakUrl())) {
				files[uploadCount++] = new File(comment.getSpeakUrl());
			}

			if (uploadCount > 0) {
				try {
					final Map<String, String> map = new HashMap<String, String>();
					map.put("userId", comment.getFromId());

					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								String str = HttpUtils.uploadFiles("http://upload.example/filesystem/file.s", map, files);
								JSONObject jobj = new JSONObject(str);

								String resultCode = jobj.optString("code");
								// Any code other than "200" counts as failure and the comment is
								// not posted.
								if (!"200".equals(resultCode)) {
									uploadCount = 0;
                                    ToastUtil.showToast(failTips);
                                } else {
									uploadCount = 0;
									// Replaces the local file paths with the URLs the server
									// returns under file0 and file1.
									if (!TextUtils.isEmpty(comment.getImgUrl())) {
										String imgUrl = jobj.optString("file0");
										comment.setImgUrl(imgUrl);
									}
									if (!TextUtils.isEmpty(comment.getSpeakUrl())) {
										// Audio lands in file1 when an image was uploaded too, and
										// in file0 when it was the only file, hence the fallback.
										String speakUrl = jobj.optString("file1");
										if (TextUtils.isEmpty(speakUrl)) {
											speakUrl = jobj.optString("file0");
										}
										comment.setSpeakUrl(speakUrl);
									}

									// postBean is posted to the main-thread handler because it
									// updates the adapter and views.
									handler.post(new Runnable() {
										@Override
										public void run() {
											postBean(comment);
										}
									});
								}
							} catch (Exception e) {
                                e.printStackTrace();
                                uploadCount = 0;
                                ToastUtil.showToast(failTips);
                            }
						}
					}).start();
				} catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
				postBean(comment);
			}
		}
	}

	/**
	 * After a successful insert the comment is appended locally instead of reloading the list, and
	 * the input is cleared.
	 */
	final void postBean(final Comment comment) {

		CommentDataMan.getInstance().insertComment(comment, new HttpModuleHandleListener() {

			@Override
			public void onFail(Object tag, String error) {
                ToastUtil.showToast(failTips);
            }

			@Override
			public void onComplete(Object tag, Object value) {
				list.add(comment);
				adapter.notifyDataSetChanged();
				commentList.setSelection(130);
				publishView.clearInput();
                ToastUtil.showToast(tips);
			}
		});

	}

	/**
	 * Builds a top-level comment, marked by toTargetId "0", from the draft snapshot; without a
	 * logged-in user it only shows a toast.
	 */
	private void publishComment() {
		User user = UserManager.getInstance().getCurrentUser();
		String avatar = "";
		if (user == null) {
            ToastUtil.showToast("请先登录，在发表评论");
        } else {
			avatar = user.getHeadImgUrl();
			Comment cm = new Comment();
			cm.setSource("baike");
			cm.setContent(comment);
			cm.setTranslateText(publishView.getTranslateText());

			Long id = news.getId();
			cm.setTargetId(String.valueOf(id));
			cm.setFromId(user.getOpenId());
			cm.setFromLabel(user.getNickname());
			cm.setCreateTime(new Date().getTime());

			cm.setContentType(1);
			cm.setToTargetId("0");
			cm.setFromImgUrl(avatar);

			if (audio != null) {
				cm.setSpeakTime(time);
				cm.setSpeakUrl(audio.getAbsolutePath());
			}
			if (commentImage != null) {
				cm.setImgUrl(commentImage.getAbsolutePath());
			}
			postComments(cm);
		}
	}

	/**
	 * Builds a reply to the comment at position; if that index is no longer inside the list,
	 * nothing is sent.
	 */
	private void replyComment() {
		User user = UserManager.getInstance().getCurrentUser();
		String avatar = "";
		if (user == null) {
            ToastUtil.showToast("请先登录，在发表评论");
        } else {
			avatar = user.getHeadImgUrl();

			Comment cm = new Comment();
			cm.setContent(comment);
			cm.setSource("baike");
			cm.setTranslateText(publishView.getTranslateText());

			Long id = news.getId();
			cm.setTargetId(String.valueOf(id));
			cm.setFromId(user.getOpenId());
			cm.setFromLabel(user.getNickname());
			if (position >= 0 && list != null && position < list.size()) {
				String targetId = String.valueOf(list.get(position).getId());

				cm.setContentType(1);
				cm.addReplyCount();
				cm.setCreateTime(new Date().getTime());
				// The id of the tapped comment becomes the reply target.
				cm.setToTargetId(targetId);// 当前的条目
				cm.setFromImgUrl(avatar);

				if (audio != null) {
					cm.setSpeakTime(time);
					cm.setSpeakUrl(audio.getAbsolutePath());
				}
				if (commentImage != null) {
					cm.setImgUrl(commentImage.getAbsolutePath());
				}
				postComments(cm);
			}

		}
	}

	/**
	 * Plays speakRUrl when it begins with http; the text argument is not read, and the playback
	 * callbacks do nothing.
	 */
	public synchronized void playVoice(String text) {
		if (!TextUtils.isEmpty(speakRUrl) && speakRUrl.startsWith("http")) {
            ToastUtil.showToast("正在发音");
			AudioMgr.startPlayVoice(speakRUrl, new AudioMgr.SuccessListener() {
				@Override
				public void playover() {
				}

				@Override
				public void success() {
				}

				@Override
				public void getDuration(long duration, MediaPlayer mediaPlayer) {
				}
			});
		}
	}

	/**
	 * Wraps the article body in a head with a UTF-8 charset, a fixed-scale viewport and the font
	 * CSS.
	 */
	public void loadData(String content) {
		String h = "<head>\n" + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n"
				+ "<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; minimum-scale=1.0; maximum-scale=1.0\"/>\n"
				+ "<style type='text/css'> \n<!--\n\n" + loadFont() + "\n-->\n </style>\n" + "</head>\n" + content;

		// The article's raw URL is the base URL, so relative links and images resolve against it.
		mWebView.loadDataWithBaseURL(news.getRawUrl(), h, "text/html", "utf-8", null);
	}

	public String loadFont() {
		StringBuilder sb = new StringBuilder();

		sb.append("body {");
		sb.append("font-family:'palatino';");
		sb.append("line-height:36px;");
		sb.append("font-size:18px;");
		sb.append("padding:12px;");
		sb.append("}\n");

        sb.append("@font-face {");
        sb.append("font-family: 'palatino';");
        sb.append("font-style: normal;");
        sb.append("font-weight: normal;");
        sb.append("src: url('file:///android_asset/palatino.ttf') ;}\n");

		return sb.toString();
	}

	/**
	 * The base class's back action just finishes this screen.
	 */
	@Override
	public void loginBack(View view) {
        finish();
    }

	/**
	 * Reads the asset script whole and runs it through a javascript: URL; a failure shows a toast
	 * with the error.
	 */
	public void loadCatchWordJs(WebView view) {
		try {
			InputStream open = view.getContext().getAssets().open("scripts/read_catchword.js");
			byte[] buffer = new byte[open.available()];
			open.read(buffer);
			open.close();
			String source = new String(buffer, "utf-8");
			view.loadUrl("javascript:" + source);
		} catch (Exception e) {
			Toast.makeText(view.getContext(), "add tranJs error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Injects jQuery the same way, for the scripts loaded after it.
	 */
	public void loadBasic(WebView view) {
		try {
			InputStream open = view.getContext().getAssets().open("scripts/jquery-1.4.4.min.js");
			byte[] buffer = new byte[open.available()];
			open.read(buffer);
			open.close();
			String source = new String(buffer, "utf-8");
			view.loadUrl("javascript:" + source);
		} catch (Exception e) {
			Toast.makeText(view.getContext(), "add tranJs error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Loads jQuery first so initial.js can rely on it.
	 */
	public void loadInitial(WebView view) {
		loadBasic(view);
		
		try {
			InputStream open = view.getContext().getAssets().open("scripts/initial.js");
			byte[] buffer = new byte[open.available()];
			open.read(buffer);
			open.close();
			String source = new String(buffer, "utf-8");
			view.loadUrl("javascript:" + source);
		} catch (Exception e) {
			Toast.makeText(view.getContext(), "add tranJs error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Formats the counter line from smileCount, commentCount and shareCount.
	 */
	final void setCommentCountText() {
		commentCounttextView.setText("好笑 " + smileCount + "·" + "评论 " + commentCount + "·" + "分享 " + shareCount);
	}

	/**
	 * Type 3 hides the panels; an event whose data2 splits into at least two parts starts a
	 * lookup, so showTranslate's "0.3,0.6" sets x to "0.3" and y to "0.6", while play events, with
	 * no data2, are skipped.
	 */
	public void onEventMainThread(EventData ed) {
		if (ed.type == 3) {
			bgCatchPanel.setVisibility(View.GONE);
			wordCatchBar.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(ed.data2)) {
			String[] position = ed.data2.split(",");
			if (position.length >= 2) {
				this.x = position[0];
				this.y = position[1];

				WordQuery wordQuery = new WordQuery();
				wordQuery.setWord(ed.data);
				query(wordQuery);
			}
		}

	}

	/**
	 * Shows the waiting panel and positions the bar, then asks for the word; the result arrives in
	 * a map under the key wordResult.
	 */
	public void query(WordQuery word) {
		queryingWord = word;

		bgCatchPanel.setVisibility(View.VISIBLE);

		waitLabel.setVisibility(View.VISIBLE);
		waitLabel.setText("正在查询，请等待...");

		wordMeanText.setText("");
		refreshDialogByDelay();

		SpeakDataMan.getSpeakDataMan().query(word.getWord(), new HttpModuleHandleListener() {
			@Override
			public void onFail(Object tag, String error) {
				waitLabel.setText("查询失败,请重试!");
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onComplete(Object tag, Object value) {
				Map<String, WordQuery> mapValue = (Map<String, WordQuery>) value;
				WordQuery word = mapValue.get("wordResult");
				if (word != null) {
					showWordQuery(word);
				}

				waitLabel.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Fills the word bar; the meaning line is the spelling, a space and the meaning with its
	 * newlines removed.
	 */
	public void showWordQuery(WordQuery word) {
		if (word != null) {
			mWordQuery = word;
			if (!TextUtils.isEmpty(mWordQuery.getMean())) {
				String str = mWordQuery.getSpell();
				StringBuilder sb = new StringBuilder();
				sb.append(str).append(" ").append(mWordQuery.getMean().replace("\n", ""));
				wordMeanText.setText(sb.toString());
			}

			wordText.setText(mWordQuery.getWord());
			boolean isWordLocal = TextUtils.isEmpty(mWordQuery.getWord());

			// When there is no spelling, speakRUrl keeps its previous value while the play
			// controls are hidden.
			if (!TextUtils.isEmpty(mWordQuery.getSpell())) {
				wordSpellText.setText(mWordQuery.getSpell());
				wordSpellText.setVisibility(View.VISIBLE);
				readBtn.setVisibility(View.VISIBLE);
				speakRUrl = mWordQuery.getSpeakResourceUrl();
			} else {
				wordSpellText.setVisibility(View.GONE);
				readBtn.setVisibility(View.GONE);
			}

			bgCatchPanel.setVisibility(View.VISIBLE);
			refreshDialogByDelay();

			favorWordBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			favorWordBtn.setVisibility(View.VISIBLE);
			readBtn.setBackgroundResource(R.drawable.readbtn);
		}

	}

	/**
	 * Repositions the word bar 50 ms later through a new Handler on the calling thread.
	 */
	public void refreshDialogByDelay() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshDialogPosition();
			}
		}, 50);
	}

	/**
	 * Converts the word's fractional position into pixels and sets the bar's top margin from it.
	 */
	public void refreshDialogPosition() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float screenWidth = dm.widthPixels;
		float screenHeight = dm.heightPixels;

		float webHeight = mWebView.getHeight();
		float density = dm.density;

		float viewWidth = mWebView.getWidth();
		float wordX = Float.parseFloat(x) * viewWidth;
		float wordY = Float.parseFloat(y) * webHeight;

		int panelWidth = (int) (screenWidth - 100);
		// With y 0.5 on an 800 px view, a 100 px bar and density 2, wordY is 400 and dialogY is
		// 400 - 100 + 170 = 470.
		float dialogY = wordY - wordCatchBar.getHeight() + DensityUtil.dip2px(this, 85);

		float dialogX = wordX < 40 ? 40 : wordX;

		if (dialogX > panelWidth) {
			dialogX = panelWidth;
		}

		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) wordCatchBar.getLayoutParams();

        // Left and right margins stay at 30 px; video articles push the bar down by another 195
        // dp.
        lp.setMargins(30, (int) (news.isVideoType() ? dialogY + DensityUtil.dip2px(this, 195) : dialogY), 30, 0);

        wordCatchBar.setLayoutParams(lp);
		wordCatchBar.setVisibility(View.VISIBLE);

		// Gives the word text focus two seconds after the bar is shown.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				wordText.setFocusable(true);
				wordText.requestFocus();
			}
		}, 2000);
	}

	/**
	 * Unregisters from EventBus so events stop reaching this activity once it is destroyed.
	 */
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * While the reply input is open, any key only closes it and returns false; otherwise the key
	 * goes to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// close the open reply input before handling the key
		if (publishView.isInputOpen()) {
			publishView.closeInput();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Event from the JavaScript bridge: type 0 play, 1 addLine, 2 showTranslate and 3
	 * hideTranslate; data and data2 depend on the type.
	 */
	class EventData {
		int type;
		String data;
		String data2;
	}

	public static interface BaikeFinishListener {
		void finish(Context context);
	}

	/**
	 * JavaScript interface methods run on a WebView background thread, so each posts an EventData
	 * and the UI work happens in onEventMainThread.
	 */
	@SuppressLint("JavascriptInterface")
	class ReadBrowserApi {

		@JavascriptInterface
		public void play(String word, String lineNo) {
			EventData ed = new EventData();
			ed.type = 0;
			ed.data = lineNo;
			EventBus.getDefault().post(ed);
		}

		@JavascriptInterface
		public void addLine(String word, String lineNo) {
			EventData ed = new EventData();
			ed.type = 1;
			ed.data = word;
			ed.data2 = lineNo;
			EventBus.getDefault().post(ed);
		}

		/**
		 * Combines the two coordinates into data2 as "x,y" for onEventMainThread to split.
		 */
		@JavascriptInterface
		public void showTranslate(String word, String x, String y) {
			EventData ed = new EventData();
			ed.type = 2;
			ed.data = word;
			ed.data2 = x + "," + y;

			EventBus.getDefault().post(ed);
		}

		@JavascriptInterface
		public void hideTranslate() {
			EventData ed = new EventData();
			ed.type = 3;
			EventBus.getDefault().post(ed);
		}

		public ReadBrowserApi() {
		}

	}

	/**
	 * Cookie sync is started here and in onResume, and stopped in onPause.
	 */
	private void enableCookies() {
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().startSync();
	}

	@Override
	protected void onPause() {
		super.onPause();
		CookieSyncManager.getInstance().stopSync();
	}

	/**
	 * The comment count is refreshed on every resume, while the first resume also loads the
	 * comments and sends the view statistic, whose failure is ignored.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		refreshCommentNum();
		CookieSyncManager.getInstance().startSync();
		if (isFirst) {
			isFirst = false;
			refreshComments();
			try {
				TataDataMan.getDataMan().transferStat(String.valueOf(news.getId()), "baike");
			} catch (Exception e) {
			}

		}
	}

	/**
	 * The static finish listener, if any, is told after the activity finishes.
	 */
	@Override
	public void finish() {
		super.finish();
		if (finishListener != null) {
			finishListener.finish(this);
		}
	}

	/**
	 * Results other than OK are ignored; a camera shot is cropped in place into the shared file, a
	 * gallery pick is cropped into it, and the crop result is attached to the draft.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CAMERA: {
				PublishHelper.cropImageFile(this, image.getAbsolutePath(), image.getAbsolutePath(), REQUEST_CROP);
				break;
			}
			case REQUEST_CROP: {
				publishView.setImage(image);
				break;
			}
			case REQUEST_GALLERY: {
				// A gallery result without a URI is skipped.
				if (data.getData() != null) {
					PublishHelper.cropImageUri(this, data.getData(), image.getAbsolutePath(), REQUEST_CROP);
				}
				break;
			}
			}
		}

	}

	@Override
	public void onPhotoTake() {
		PublishHelper.takePhoto(this, Uri.fromFile(image), REQUEST_CAMERA);
	}

	@Override
	public void onImageSelect() {
		PublishHelper.pickImage(this, REQUEST_GALLERY);

	}

	@Override
	public void onImageCancel() {
		publishView.setImage(null);
	}

	/**
	 * Snapshots text, image, audio and length from the publish bar; at least one of text, image or
	 * audio must be present to send.
	 */
	@Override
	public void doReply() {
		comment = "";
		comment = publishView.getComment();
		commentImage = publishView.getImage();
		audio = publishView.getAudio();
		time = publishView.getAudioLength();
		if (!TextUtils.isEmpty(comment) || commentImage != null || audio != null) {
			publishView.startSending();
			if (isReply) {
				tips = "回复成功";
				failTips = "回复失败";
				replyComment();
				// Cleared after a reply, so the next send is a new comment unless a row is tapped
				// again.
				isReply = false;
			} else {
				tips = "发布成功";
				failTips = "发布失败";
				publishComment();
			}
		} else {
			ToastUtil.showToast("评论为空");
		}
	}

	/**
	 * Orientation changes of the publish bar are ignored.
	 */
	@Override
	public void onDisplayStatusChanged(int orientation) {
		return ;
	}

	/**
	 * Puts the comment total returned by the server into the comment header's see-all text;
	 * failures leave it unchanged.
	 */
	private void refreshCommentNum() {
		CommentDataMan.getInstance().queryCommentSummary(news.getId(), "baike", new HttpModuleHandleListener() {

			@Override
			public void onFail(Object tag, String error) {
			}

			@Override
			public void onComplete(Object tag, Object value) {
				String result = (String) value;
				commentText.setText("查看全部评论（" + result + "）");
			}
		});
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// A pull reloads both the comment list and the comment total.
		refreshComments();
		refreshCommentNum();
	}

	/**
	 * Static, so it applies to every later instance until replaced.
	 */
	public static void setFinishListener(BaikeFinishListener finish) {
		BaikeDetailActivity.finishListener = finish;
	}

	/**
	 * Static, so it applies to every later instance; with none set, onCreate hides the share
	 * button.
	 */
	public static void setShareListener(ShareListener listener) {
		shareListener = listener;
	}
}
