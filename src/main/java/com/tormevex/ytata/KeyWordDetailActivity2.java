/*
 * Shows the detail screen for one dictionary entry whose text arrives as the "keyWord" intent
 * extra. onCreate reads the extra and starts an asynchronous detail request through
 * KeyWordDataMan, then binds the views and an expandable list whose adapter shares this activity's
 * groupTitles and groupChildren lists. On success the entry is saved to search history, the four
 * section lists are filled and the adapter is notified. showWord then fills the header with either
 * single-character fields or one row per character. The back icon closes the screen and the voice
 * icon plays audio for the stored phrase.
 */
package com.tormevex.ytata;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tormevex.etool.speech.ToastUtils;
import com.tormevex.ytata.keyword.KeyWord;
import com.tormevex.ytata.keyword.KeyWordData;
import com.tormevex.ytata.keyword.KeyWordDataMan;
import com.tormevex.ytool.YToolActivity;
import com.tormevex.ytool.book.data.AudioMgr;
import com.tormevex.ytool.common.dta.HttpModuleHandleListener;

import java.util.ArrayList;
import java.util.List;

public class KeyWordDetailActivity2 extends YToolActivity implements View.OnClickListener{

    private TextView wordText, wordSpellText, wordRadicalText, wordStrokeText, wordWuxingText, wordWubiText, synonymsText, antonymsText;

    private TextView radicalTextSpare, pinyinTextSpare, strokeTextSpare, codeTextSpare;

    private RelativeLayout wordPhraseLayout, singleWordLayout;

    private ImageView backIcon, playVoiceIcon, meanTextTipIcon ,relativeWordsTipIcon ,englishMeanTipIcon ,baikeTipIcon;

    private RelativeLayout meanSpareLayout ,meanLayout ,relativeSpareLayout ,relativeWordsLayout ,englishSpareLayout ,englishMeanLayout ,baikeSpareLayout ,baikeLayout;

    private boolean meanExpanded ,relativeExpanded ,englishExpanded ,baikeExpanded ;

    private ExpandableListView expandableList;    

    /**
     * Entry text taken from the intent; when it is empty, loadWord starts no request at all.
     */
    private String keyWord = "";
    /**
     * Set by showWord only when the entry has a non-empty spelling; the voice button builds its
     * audio URL from it, so until then it stays empty.
     */
    private String phrase = "";

    private LinearLayout phraseContainer;



    /**
     * Section titles and their child texts, index-aligned: title i belongs to child list i. The
     * adapter holds these same list objects, so appending here and then notifying the adapter is
     * how content reaches the screen; the child click listener also reads groupChildren.
     */
    private List<String> groupTitles = new ArrayList<String>();
    List<List<String>> groupChildren = new ArrayList<List<String>>();

    private void loadKeyWordFromIntent() {
	keyWord = (String) getIntent().getSerializableExtra("keyWord");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_keyword_detail2);

	// The request starts before initViews, yet its success callback uses expandableList and the
	// header views, so this order depends on the callback arriving after onCreate has finished
	// binding them.
	loadKeyWordFromIntent();
	loadWord(keyWord);

	initViews();
    }

    /**
     * Appends the four fixed section titles in the same order in which fillGroupChildren appends
     * their contents. It appends rather than replaces, so a second successful load would list each
     * section twice.
     */
    private void addGroupTitles() {
	groupTitles.add("基本释义");
	groupTitles.add("相关词组");
	groupTitles.add("英语释义");
	groupTitles.add("百科释义");
    }

    /**
     * Each section gets exactly one child holding the whole text of that field, so the list shows
     * four groups of one row each.
     */
    private void fillGroupChildren(KeyWord keyWord) {
	List<String> meanChildren = new ArrayList<String>();
	meanChildren.add(keyWord.getMeans());
	groupChildren.add(meanChildren);

	List<String> phraseChildren = new ArrayList<String>();
	phraseChildren.add(keyWord.getPhrase());
	groupChildren.add(phraseChildren);

	List<String> englishChildren = new ArrayList<String>();
	englishChildren.add(keyWord.getEnMeans());
	groupChildren.add(englishChildren);

	List<String> baikeChildren = new ArrayList<String>();
	baikeChildren.add(keyWord.getBaike());
	groupChildren.add(baikeChildren);
    }

    void initViews() {
	expandableList = (ExpandableListView) findViewById(R.id.exlistview);
	backIcon = (ImageView) findViewById(R.id.icon_back);
	playVoiceIcon = (ImageView) findViewById(R.id.icon_playVoice);
	wordText = (TextView) findViewById(R.id.wordText);
	wordSpellText = (TextView) findViewById(R.id.wordSpellText);
	wordRadicalText = (TextView) findViewById(R.id.wordbushouText);
	wordStrokeText = (TextView) findViewById(R.id.wordbihuaText);
	wordWuxingText = (TextView) findViewById(R.id.wordwuxingText);
	wordWubiText = (TextView) findViewById(R.id.wordwubiText);
	synonymsText = (TextView) findViewById(R.id.sysWordText);
	antonymsText = (TextView) findViewById(R.id.aysWordText);
	singleWordLayout= (RelativeLayout) findViewById(R.id.singleWordRL);
	wordPhraseLayout = (RelativeLayout) findViewById(R.id.wordPhraseRL);
	phraseContainer = (LinearLayout) findViewById(R.id.phraseContainer);
	backIcon.setOnClickListener(this);
	playVoiceIcon.setOnClickListener(this);

	// Built over the still-empty shared lists; nothing appears until loadWord's callback fills
	// them and calls notifyDataSetChanged.
	ExpandableListAdapter adapter = new KeyWordDetailExpandableListAdapter(
		this, groupTitles, groupChildren);
	expandableList.setAdapter(adapter);

	expandableList
	.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
	    @Override
	    public void onGroupExpand(int groupPosition) {
	    }
	});


	// Removes the platform's group arrow; the adapter's group row draws its own up or down icon
	// from isExpanded.
	expandableList.setGroupIndicator(null); 
	// Shows the clicked child's text in a toast
	expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

	    @Override
	    public boolean onChildClick(ExpandableListView parent, View v,
		    int groupPosition, int childPosition, long id) {

		final String selected = groupChildren.get(groupPosition).get(
			childPosition);
		Toast.makeText(KeyWordDetailActivity2.this, selected,Toast.LENGTH_SHORT)
		.show();

		// Returning false leaves the click unconsumed, so the list's default handling still runs
		// after the toast.
		return false;
	    }
	});	

    }

    @SuppressLint("NewApi")
    final void showWord(final KeyWord keyWord) {

	// A one-character entry uses the single-character layout with radical, stroke, wuxing and wubi
	// fields; anything longer hides that layout and shows the phrase layout instead.
	if (keyWord.getPhrase().length() == 1) {
	    wordText.setText(keyWord.getPhrase());	    
	    wordRadicalText.setText(keyWord.getRadical());
	    wordStrokeText.setText(keyWord.getStroke());
	    wordWuxingText.setText(keyWord.getWuxing());
	    wordWubiText.setText(keyWord.getWubi());
	    wordPhraseLayout.setVisibility(View.GONE);
	    singleWordLayout.setVisibility(View.VISIBLE);
	} else {
	    singleWordLayout.setVisibility(View.GONE);
	    wordPhraseLayout.setVisibility(View.VISIBLE);

	    LayoutInflater layoutInflater = LayoutInflater.from(this);
	    // Adds one row per character: for a two-character phrase the loop inflates two keyword_row
	    // views, each showing one char. Inflating with phraseContainer as parent but attachToRoot
	    // false gives the row LinearLayout params, which makes the cast below valid, and addView
	    // then attaches the row.
	    for (int i = 0; i < keyWord.getPhrase().length(); i++) {
		View view = layoutInflater.inflate(R.layout.keyword_row, phraseContainer,false);
		TextView charText = (TextView) view
			.findViewById(R.id.wordText_row);
		charText.setText(String.valueOf(keyWord.getPhrase()
			.charAt(i)));

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
		lp.setMargins(0, 0, 0, 0);
		view.setLayoutParams(lp);
		phraseContainer.addView(view);

	    }

	}

	// Without a spelling, the voice icon is not made visible here and phrase stays empty.
	if (!keyWord.getSpell().isEmpty()) {
	    wordSpellText.setText(keyWord.getSpell());
	    phrase = keyWord.getPhrase();
	    playVoiceIcon.setVisibility(View.VISIBLE);
	}
	// Empty synonym or antonym text is replaced by a fixed placeholder string, so neither field is
	// left blank.
	if (!keyWord.getSynonyms().isEmpty()) {
	    synonymsText.setText(keyWord.getSynonyms());
	} else {
	    synonymsText.setText("无结果");
	}
	if (!keyWord.getAntonyms().isEmpty()) {
	    antonymsText.setText(keyWord.getAntonyms());
	} else {
	    antonymsText.setText("无结果");
	}
    }

    @SuppressLint("NewApi")
    private void loadWord(String keyWord) {
	if (!keyWord.isEmpty()) {
	    KeyWordDataMan.getKeyWordDataMan().pullKeyWordDetail(
		    new HttpModuleHandleListener() {

			@Override
			public void onFail(Object tag, String msg) {
			    ToastUtils.show("加载数据错误");
			}

			@Override
			public void onComplete(Object tag, Object data) {
			    KeyWordData keyWordData = (KeyWordData) data;
			    // A null payload reports not-found; a payload whose getData is null ends silently
			    // with nothing shown.
			    if (keyWordData != null) {
				KeyWord keyWord = keyWordData.getData();
				if (keyWord != null) {
				    // The shared lists must be filled before notifyDataSetChanged so that the
				    // adapter counts the new groups; showWord runs last.
				    KeyWordDataMan.getKeyWordDataMan()
				    .saveSearchHistory(keyWord);
				    addGroupTitles();
				    fillGroupChildren(keyWord);
				    ((KeyWordDetailExpandableListAdapter) expandableList.getExpandableListAdapter()).notifyDataSetChanged();
				    showWord(keyWord);
				}
			    } else {
				ToastUtils.show("未找到相关内容");
			    }
			}
		    }, keyWord);
	}

    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.icon_back: {
	    finish();
	    break;
	}
	case R.id.icon_playVoice: {
	    // The audio URL is built from the phrase field, which stays empty unless showWord found a
	    // spelling; all three listener callbacks do nothing.
	    AudioMgr.startPlayVoice(KeyWordDataMan.getKeyWordDataMan().getSpeakURL(phrase), new AudioMgr.SuccessListener(){

		@Override
		public void success() {

		}

		@Override
		public void playover() {

		}

		@Override
		public void getDuration(long dur, MediaPlayer mp) {

		}

	    }); 
	    break;
	}
	case R.id.meanTextTip: {
	    if(!meanExpanded){
		meanLayout.setVisibility(View.VISIBLE);
		meanTextTipIcon.setBackgroundResource(R.drawable.icon_up);
		meanExpanded = true;
	    }else{
		meanLayout.setVisibility(View.GONE);
		meanTextTipIcon.setBackgroundResource(R.drawable.icon_down);
		meanExpanded = false;
	    }
	    break;
	}
	case R.id.relativeWordsTip: {
	    if(!relativeExpanded){
		relativeWordsLayout.setVisibility(View.VISIBLE);
		relativeWordsTipIcon.setBackgroundResource(R.drawable.icon_up);
		relativeExpanded = true;
	    }else{
		relativeWordsLayout.setVisibility(View.GONE);
		relativeWordsTipIcon.setBackgroundResource(R.drawable.icon_down);
		relativeExpanded = false;
	    }
	    break;
	}
	case R.id.englishMeanTip: {
	    if(!englishExpanded){
		englishMeanLayout.setVisibility(View.VISIBLE);
		englishMeanTipIcon.setBackgroundResource(R.drawable.icon_up);
		englishExpanded = true;
	    }else{
		englishMeanLayout.setVisibility(View.GONE);
		englishMeanTipIcon.setBackgroundResource(R.drawable.icon_down);
		englishExpanded = false;
	    }
	    break;
	}
	case R.id.baikeTip: {
	    if(!baikeExpanded){
		baikeLayout.setVisibility(View.VISIBLE);
		baikeTipIcon.setBackgroundResource(R.drawable.icon_up);
		baikeExpanded = true;
	    }else{
		baikeLayout.setVisibility(View.GONE);
		baikeTipIcon.setBackgroundResource(R.drawable.icon_down);
		baikeExpanded = false;
	    }
	    break;
	}
	default: {
	    break;
	}
	}
    }
}
