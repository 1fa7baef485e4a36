/*
 * Controls the journal overlay. show fades out the history and reaction panels and animates the
 * journal in; hide animates it out, and HideAnimationListener finishes the teardown. update reads
 * a SkillConfig, takes the suite id and an optional link thread from its variables, and fades new
 * text into the bubble and button. Each text fade raises pendingAnimations, and
 * PendingAnimationListener lowers it after a fade-in, calling main.processPendingTasks when the
 * count reaches zero. Page turns open the current suite, and a button click opens the magazine
 * taken from the link.
 */
package com.belvaren.massistant.journal;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.common.util.ArrayUtils;
import com.belvaren.massistant.Main;
import com.belvaren.massistant.R;
import com.belvaren.massistant.animation.AnimationAdapter;
import com.belvaren.massistant.animation.AnimationEngine;
import com.belvaren.massistant.animation.AnimationLibrary;
import com.belvaren.massistant.model.ItemType;
import com.belvaren.massistant.model.SkillConfig;
import com.belvaren.massistant.model.SkillThread;
import com.belvaren.massistant.service.CatalogService;
import com.belvaren.massistant.view.ViewUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class JournalPanel implements View.OnClickListener, JournalListener {
	
	static final String TAG = JournalPanel.class.getSimpleName();
	
	final Main main;
	
	final View root;	
	final JournalView journalView;
	
	final View bubble;
	final TextView bubbleText;
	
	final Button button;
	
	private final Animation showAnimation;
	private final Animation hideAnimation;
	
	/**
	 * Counts bubble and button text fades still running. update resets it, and it is lowered only
	 * after a fade-in ends.
	 */
	int pendingAnimations;
	
	private final JournalContent journalContent;
	
	/**
	 * Animation codes from the library's many-letters entry, sent on show and after each update.
	 * The array is empty when no library was given.
	 */
	private final String[] manyLetters;
	
	private boolean shown;
	
	private CatalogService catalogService;
	
	/**
	 * suiteId is opened by page turns and magazineId by the button click; update sets both from
	 * thread counts.
	 */
	private int suiteId;
	private int magazineId;
	
	AnimationAdapter pendingListener = new PendingAnimationListener(this);
	
	private AnimationAdapter hideListener = new HideAnimationListener(this);
	
	public JournalPanel(Main main, View root, AnimationLibrary animationLibrary) {
		this.main = main;
		this.root = root;
		
		if (animationLibrary != null) {
			List<String> many = animationLibrary.getEntries("many-letters");
			this.manyLetters = new String[many.size()];
			many.toArray(this.manyLetters);
		} else {
			this.manyLetters = new String[0];
		}
		
		journalView = (JournalView) root.findViewById(R.id.journal);
		journalView.setPageListener(this);

		showAnimation = AnimationUtils.loadAnimation(main.getApplicationContext(), R.anim.journal_in);
		
		hideAnimation = AnimationUtils.loadAnimation(main.getApplicationContext(), R.anim.journal_out);		
		hideAnimation.setAnimationListener(hideListener);
		
		bubble = root.findViewById(R.id.journal_bubble);
		bubbleText = (TextView) bubble.findViewById(R.id.journal_text_view);

		button = (Button) root.findViewById(R.id.journal_button);
		button.setOnClickListener(this);

		catalogService = (CatalogService) main.getAssistantService().getService("catalog");
		
		journalContent = new JournalContent(catalogService);
		journalView.setJournalAdapter(journalContent);
	}
	
	/**
	 * Detaches the adapter and the click listener and drops the catalog service reference.
	 */
	public final void release() {
		if (journalView != null) {
			journalView.setJournalAdapter(null);			
			button.setOnClickListener(null);
			catalogService = null;
		}
	}
	
	private void refreshPage() {
		PageInfo pageInfo = journalContent.getCurrentPage();
		
		journalView.setPageInfo(pageInfo);
		journalView.updatePage();
	}

	public final void show() {		
		shown = true;
		
		// Refresh page data before showing it
		refreshPage();
		
		root.setVisibility(View.VISIBLE);
		journalView.startAnimation(showAnimation);
		
		// Fade out the main context view
		View contextView = main.getHistoryPanel();
		contextView.clearAnimation();
		
		Animation fadeOut = ArrayUtils.createFadeOut(400);		
		contextView.startAnimation(fadeOut);
		
		contextView.setVisibility(View.GONE);
		
		contextView.findViewById(R.id.progress_full).setVisibility(View.GONE);
		
		View speechPane = main.getReactionPanel();
		speechPane.clearAnimation();
		
		Animation fadeOutSpeech = ArrayUtils.createFadeOut(400);
		speechPane.startAnimation(fadeOutSpeech);
		speechPane.setVisibility(View.GONE);
		
		showSuggestions(manyLetters);
	}

	/**
	 * Does nothing for null or empty input or when there is no animation engine. Otherwise it
	 * replaces the engine's codes with the given ones and sends them.
	 */
	private void showSuggestions(String... suggestions) {
		if (suggestions != null && suggestions.length != 0) {
			AnimationEngine animationEngine = main.getAnimationEngine();
			if (animationEngine != null) {
				ArrayList<String> l = new ArrayList<String>();
				Collections.addAll(l, suggestions);
				
				animationEngine.clearCodes();				
				animationEngine.addCodes(l);
				animationEngine.sendCodes();
			}
		}
	}
	
	public final void hide() {
		shown = false;
		
		// The hide animation carries HideAnimationListener, which hides the root and resets the
		// bubble and button when it ends.
		journalView.startAnimation(hideAnimation);
		
		Animation textFade = ArrayUtils.createFadeOut(400);
		// Fill-after keeps the bubble faded until the hide listener makes it invisible.
		textFade.setFillAfter(true);
		bubble.startAnimation(textFade);
		
		Animation buttonFadeOut = ArrayUtils.createFadeOut(400);
		buttonFadeOut.setFillAfter(true);
		button.startAnimation(buttonFadeOut);
		
		showSuggestions("2");
	}
	
	public final void update(SkillConfig config) {
		// Reset pending animations count
		pendingAnimations = 0;
				
		SkillThread link = null;
		
		// A thread whose text is "suiteChanged" sets suiteId. Any other thread becomes the link,
		// so when there are several, the last one in iteration order wins.
		for (SkillThread thread : (Collection<SkillThread>) config.getVariables().values()) {
			if ("suiteChanged".equals(thread.getText())) {
				suiteId = thread.getCount();
			} else {
				link = thread;
			}
		}
		
		// Check for current visibility, if not visible set text & show it 
		String hint = config.getHint();
		// A hidden bubble gets its text at once and fades in. A visible one fades out first and
		// gets the new text when that fade ends.
		if (bubble.getVisibility() != View.VISIBLE) {
			setTextAndFadeIn(bubble, bubbleText, hint);
			bubble.setVisibility(View.VISIBLE);
		} else {
			animateOutThenSetText(bubble, bubbleText, hint);
		}
		
		snapshotBubble();
		
		// Without a link thread, the button fades out and is removed from layout. This path does
		// not change pendingAnimations.
		if (link != null) {
			magazineId = link.getCount();
			
			if (button.getVisibility() != View.VISIBLE) {
				setTextAndFadeIn(button, button, link.getText());
				button.setVisibility(View.VISIBLE);
			} else {
				animateOutThenSetText(button, button, link.getText());
			}
		} else {
			// Hide button						
			if (button.getVisibility() == View.VISIBLE) {
				button.startAnimation(ArrayUtils.createFadeOut(400));

				button.setVisibility(View.GONE);
			}
		}
		
		main.showModel(config);
		
		showSuggestions(manyLetters);
	}

	/**
	 * Counts one pending animation now. The matching decrease happens only after
	 * TextChangeListener's follow-up fade-in ends.
	 */
	private void animateOutThenSetText(View v, TextView tv, String text) {
		Animation fadeOut = ArrayUtils.createFadeOut(400);
		fadeOut.setAnimationListener(new TextChangeListener(this, v, tv, text));
		
		v.startAnimation(fadeOut);
		
		// Increase pending animation count
		pendingAnimations++;
	}
	
	/**
	 * The text is set before the fade-in, and pendingListener lowers the count when this fade-in
	 * ends.
	 */
	private void setTextAndFadeIn(View v, TextView tv, String text) {
		tv.setText(text);
		
		// Fade in
		Animation fadeIn = ArrayUtils.createFadeIn(400);
		fadeIn.setAnimationListener(pendingListener);
		
		v.startAnimation(fadeIn);
		
		// Increase pending animation count
		pendingAnimations++;
	}
	
	/**
	 * Create bitmap
	 */
	private void snapshotBubble() {
		bubbleText.post(new BubbleSnapshotTask(this));
	}

	/**
	 * Snapshots the bubble, then opens the magazine from the last link, with the final flag true.
	 */
	@Override
	public void onClick(View v) {
		snapshotBubble();
		
		main.onItemAction(ItemType.MAGAZINE, null, magazineId, null, true);
	}
	
	/**
	 * Acts only while the journal is visible and the button is not GONE. Passing true fades the
	 * button out and leaves it INVISIBLE; false shows it with a stagger animation.
	 */
	public final void setButtonShown(boolean fadeAnim) {
		if (root.getVisibility() == View.VISIBLE && button.getVisibility() != View.GONE) {
			button.clearAnimation();
			
			if (fadeAnim) {				
				Animation fadeOut = ArrayUtils.createFadeOut(400);
				
				button.startAnimation(fadeOut);
				button.setVisibility(View.INVISIBLE);
			} else {
				Animation staggerShow = ViewUtil.getInstance().createStaggerAnimation(0);
				button.startAnimation(staggerShow);				
				
				button.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Both page directions open the same suite, with the final flag false, unlike the button
	 * click.
	 */
	private void openSuite() {		
		main.onItemAction(ItemType.MAGAZINE, null, suiteId, null, false);
	}
	
	@Override
	public final void onNextPage() {
		openSuite();
	}

	@Override
	public final void onPreviousPage() {
		openSuite();
	}

	/**
	 * Refresh all content bound to Journal.
	 */
	public final void refresh() {
		journalView.reload();
		refreshPage();
	}
	
	public final boolean isShown() {
		return shown;
	}
}
