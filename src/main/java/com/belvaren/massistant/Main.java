/*
 * Runs the assistant's main screen: a dialog engine in which a StateMachine walks a skill's
 * dialog, with views, speech, voice recognition and an embedded web app all attached to it. The
 * bound MAssistantService arrives asynchronously, and most setup waits for it (initViews, then
 * onServiceReady). Each dialog step is drawn into hidden history and reaction panels
 * (updateNextView), then swapped in (swapLayers, onLayersSwapped). After that the phrase is spoken
 * and queued pendingTasks run. The status field gates work: skills requested while busy are kept
 * in postponedSkill and launched once setStatus reaches IDLE or WAITING. Dialogs that are left but
 * can be resumed are pushed onto stateStack, and popState later resumes them.
 */
package com.belvaren.massistant;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ClipDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.common.util.ArrayUtils;
import com.getjar.sdk.GetJarContext;
import com.getjar.sdk.GetJarManager;
import com.getjar.sdk.GetJarPage;
import com.belvaren.massistant.animation.AnimationAdapter;
import com.belvaren.massistant.animation.AnimationController;
import com.belvaren.massistant.animation.AnimationEngine;
import com.belvaren.massistant.animation.BitmapProvider;
import com.belvaren.massistant.animation.GirlView;
import com.belvaren.massistant.animation.ListAnimationListener;
import com.belvaren.massistant.dock.DockItem;
import com.belvaren.massistant.dock.DockStateListener;
import com.belvaren.massistant.dock.DockView;
import com.belvaren.massistant.dock.ObjectFilter;
import com.belvaren.massistant.dock.SkillsOrderController;
import com.belvaren.massistant.dock.VisibilityListener;
import com.belvaren.massistant.journal.JournalPanel;
import com.belvaren.massistant.model.ItemEventListener;
import com.belvaren.massistant.model.ItemType;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.model.SkillConfig;
import com.belvaren.massistant.model.SkillDefinition;
import com.belvaren.massistant.model.SkillThread;
import com.belvaren.massistant.model.StateMachine;
import com.belvaren.massistant.localization.ResourceMapResolver;
import com.belvaren.massistant.localization.StringLocalizer;
import com.belvaren.massistant.localization.ResourceLocalizer;
import com.belvaren.massistant.offerwall.getjar.GetJarHelper;
import com.belvaren.massistant.offerwall.getjar.ProductItem;
import com.belvaren.massistant.offerwall.getjar.RewardsReceiver;
import com.belvaren.massistant.speech.RecognitionManager;
import com.belvaren.massistant.speech.VoiceRecognitionDialog;
import com.belvaren.massistant.service.AnimationFrameListener;
import com.belvaren.massistant.service.AnimationService;
import com.belvaren.massistant.service.ErrorService;
import com.belvaren.massistant.service.LearningService;
import com.belvaren.massistant.service.MediaPlayer;
import com.belvaren.massistant.service.OfferWallService;
import com.belvaren.massistant.service.PendingFlag;
import com.belvaren.massistant.service.SkillsService;
import com.belvaren.massistant.service.SocialNetworkService;
import com.belvaren.massistant.service.SpeechListener;
import com.belvaren.massistant.service.SpeechService;
import com.belvaren.massistant.service.StatisticsService;
import com.belvaren.massistant.service.ToggleCallback;
import com.belvaren.massistant.service.UtilityService;
import com.belvaren.massistant.service.WebService;
import com.belvaren.massistant.service.profile.UserProfile;
import com.belvaren.massistant.service.social.ContactKeys;
import com.belvaren.massistant.skills.BundledSkill;
import com.belvaren.massistant.skills.Skill;
import com.belvaren.massistant.skills.FileSkill;
import com.belvaren.massistant.skills.AssetSkill;
import com.belvaren.massistant.skills.SkillEntry;
import com.belvaren.massistant.skills.SkillListener;
import com.belvaren.massistant.skills.SkillManager;
import com.belvaren.massistant.skills.api.SkillInstallException;
import com.belvaren.massistant.skills.variables.VariableResetHandler;
import com.belvaren.massistant.skills.variables.VariableStore;
import com.belvaren.massistant.speech.PhraseDispatcher;
import com.belvaren.massistant.theme.BundledSkillRegistry;
import com.belvaren.massistant.theme.Theme;
import com.belvaren.massistant.view.DateEditViewFactory;
import com.belvaren.massistant.view.LoadingProgressView;
import com.belvaren.massistant.view.ReactsIndicatedGallery;
import com.belvaren.massistant.view.ViewUtil;
import com.belvaren.massistant.web.WebAppState;
import com.belvaren.massistant.web.WebChromeClientImpl;
import com.belvaren.massistant.web.WebInteraction;
import com.belvaren.massistant.web.WebViewClientImpl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Main extends BackgroundActivity implements PlaybackListener,
		DockStateListener, ObjectFilter, VisibilityListener, ToggleCallback,
		AnimationFrameListener, SkillListener {
	/**
	 * Dialog ids passed to showDialog and handled in onCreateDialog and onPrepareDialog.
	 */
	private static final int DIALOG_SUGGESTIONS = 0;
	private static final int DIALOG_VOLUME = 49;
	private static final int DIALOG_RECOGNITION = 50;

	/**
	 * Holds a "dialog.state" pair that openDefaultDialog splits on the first dot. When null, the
	 * default dialog is "hello", and onDestroy also flushes dialog variables.
	 */
	private static String startDialogState;
	static final String TAG = Main.class.getSimpleName();

	/**
	 * Static, so each flag stays set for the life of the process, across activity instances.
	 */
	private static boolean newsTapjoyShown = false;
	private static boolean jokeTapjoyShown = false;

	private MediaPlayer mediaPlayer;
	private boolean dockWasOpen;
	private Bundle dialogArgs;
	/**
	 * Rebuilt by loadLocalization whenever the current skill changes, so it always matches the
	 * skill whose name is stored under LOADED_LOCALIZATION_SKILL_ID.
	 */
	private volatile StringLocalizer localizer;
	/**
	 * A skill requested while status was busy; setStatus launches it and clears this field.
	 */
	private SkillEntry postponedSkill;
	volatile SpeechService speechService;
	volatile SkillEntry currentSkill;
	private SkillManager skillManager;
	WebView entertainmentWebView;
	WebViewClientImpl webAppClient;
	FrameLayout innerWebLayout;
	private WebView innerWebView;
	private boolean innerWebOpen;
	WebAppState webAppState;
	WebInteraction webInteraction;
	private boolean webAppLoaded;
	private FrameLayout container;
	private ViewGroup reactionWebApp;
	private TextView webAppText;
	View webAppRecognition;
	ClipDrawable micLevelDrawable;
	RecognitionManager recognitionManager;
	private BroadcastReceiver dialogAnimationReceiver;
	SkillConfig currentConfig;
	private SkillResultReceiver informedReceiver;
	JournalPanel journalPanel;
	MenuController menuController;
	GirlTouchListener girlTouchListener;
	private GetJarContext getJarContext;
	private GetJarPage getJarPage;
	private RewardsReceiver rewardsReceiver;
	private LoadingProgressView loadingProgress;
	private boolean pendingStart;
	volatile MAssistantService assistantService;
	StatisticsService statistics;
	/**
	 * Created lazily by addDeferredAction and set back to null after runDeferredActions, so null
	 * and empty both mean nothing is queued.
	 */
	List<ServiceAwareTask> deferredActions;
	StateMachine stateMachine;
	ImageView backgroundView;
	ViewGroup reactionPanelVisible;
	ViewGroup reactionPanelInvisible;
	ViewGroup historyVisible;
	ViewGroup historyInvisible;
	ViewGroup rootView;
	private ViewGroup mainLayout;
	DockView dock;
	View bottomButtons;
	ClipDrawable clipDrawable;
	View actionView;
	/**
	 * The item type and source view of the user action that is in progress. onPause clears the
	 * type so a stale action is not replayed.
	 */
	volatile ItemType pendingType;
	/**
	 * Text from a START_DIALOG intent. updateNextView consumes it once, pre-filling the next
	 * editor or picker.
	 */
	String pendingText;
	AnimationEngine animationEngine;
	GirlView girlView;
	private Button themeButton;
	ViewUtil.History[] histories;
	boolean skillChanged;
	boolean destroyed;
	private boolean restartRequested;
	AnimationController animationController;
	/**
	 * Suspended dialogs, newest last. openDialog pushes onto it and popState pops from it, and
	 * reset mode flushes it.
	 */
	final LinkedList<StateMachine> stateStack = new LinkedList<StateMachine>();
	/**
	 * Value 1 makes setStatus turn IDLE into WAITING.
	 */
	int waitMode = 0;
	/**
	 * Work queued until a layer swap finishes; processPendingTasks drains it in FIFO order.
	 */
	LinkedList<ScheduledTaskBase> pendingTasks = new LinkedList<ScheduledTaskBase>();
	String[] reactList = new String[0];
	private boolean micMode = false;
	final PhraseDispatcher phraseDispatcher = new PhraseDispatcher();
	private final PendingFlag pendingFlag = new PendingFlag();
	/**
	 * True from the moment the recognition dialog is requested until a RECOGNITION_RESULT intent
	 * arrives. While true, showModel stays silent.
	 */
	boolean recognitionShown = false;
	State status = State.IDLE;
	private final BroadcastReceiver reactionReceiver = new NewIntentReceiver(this);
	com.belvaren.massistant.model.SkillListener skillListener = new WeakCallbackListener(this);
	ItemEventListener itemEventListener = new WeakDialogListener(this);
	final View.OnClickListener editorClickListener = new MicrophoneClickListener(
			this);
	final Handler uiHandler = new WeakHandler(this);
	final Runnable historySwapRunnable = new HistorySwapRunnable(this);
	final Runnable reactionSwapRunnable = new ReactionPanelSwapRunnable(this);
	AnimationAdapter animationEndListener = new AnimationEndListener(this, (byte) 0);
	private ListAnimationListener listAnimationListener = new WeakListListener(
			this);
	private AlarmBaseCallback serviceCallback = new MainListener(this);
	private final ServiceAwareTask startAction = new StatisticsReportTask(this);
	private final ServiceAwareTask createAction = new StatisticsAttachTask(this);
	private final ServiceAwareTask destroyAction = new StatisticsRefreshTask(this);
	private final ServiceAwareTask stopAction = new StatisticsLogTask(this);
	SpeechListener speechListener = new GalleryVisibilityListener(this);
	private final BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);

	/**
	 * Second half of the double-buffered step display: the panels filled offscreen are brought in.
	 * The animation is a fade for a new skill and a slide within one skill. There is no animation
	 * when recognition or the dock covers the screen. skillChanged is reset so only the first step
	 * of a skill fades. The two runnables are posted so they run after the views have been laid
	 * out.
	 */
	final void swapLayers() {
		if (!destroyed) {
			setStatus(State.SWAPING_LAYRES);
			ViewUtil util = ViewUtil.getInstance();
			util.resetScroll(historyInvisible.findViewById(R.id.currentPhraseScroll));
			if (!recognitionShown && !dock.isOpen()) {
				if (skillChanged) {
					util.startFadeIn(reactionPanelInvisible);
				} else {
					util.startSlideIn(reactionPanelInvisible);
				}
			} else {
				util.swapWithoutAnimation(reactionPanelInvisible);
			}
			skillChanged = false;
			// While the journal covers the screen, the new panels stay hidden.
			if (journalPanel == null || !journalPanel.isShown()) {
				historyInvisible.setVisibility(View.VISIBLE);
				reactionPanelInvisible.setVisibility(View.VISIBLE);
			}
			historyInvisible.post(historySwapRunnable);
			reactionPanelInvisible.post(reactionSwapRunnable);
		}
	}

	/**
	 * Runs once a swap has finished. It speaks the step's phrase, moves the animation onto the
	 * freshly visible phrase view, and only then releases the queued tasks. processPendingTasks
	 * also sets the status back to IDLE.
	 */
	final void onLayersSwapped() {
		showModel(currentConfig);
		if (animationEngine != null) {
			View phraseScroll = historyVisible
					.findViewById(R.id.currentPhraseScroll);
			animationEngine.attachView(phraseScroll);
			animationEngine.sendCodes();
		}
		processPendingTasks();
	}

	/**
	 * Runs each queued action once, in the order it was added, then drops the list so the next
	 * addDeferredAction starts a new one.
	 */
	final void runDeferredActions() {
		if (deferredActions != null && !deferredActions.isEmpty()) {
			for (ServiceAwareTask action : deferredActions) {
				action.execute();
			}
			deferredActions.clear();
			deferredActions = null;
		}
	}

	/**
	 * Cached after the first successful lookup. Before the service is bound it returns null and
	 * caches nothing, so a later call can still succeed.
	 */
	final StatisticsService getStatisticsService() {
		if (statistics == null) {
			if (assistantService == null) {
				return null;
			}
			statistics = (StatisticsService) assistantService
					.getService("statistics");
		}
		return statistics;
	}

	final void hideWebAppRecognition() {
		webAppRecognition.startAnimation(ArrayUtils.createFadeOut(400));
		webAppRecognition.setVisibility(View.INVISIBLE);
	}

	final void showRecognitionThinking() {
		webAppRecognition.findViewById(R.id.on_off_air).setBackgroundResource(
				R.drawable.off_air);
		((AnimationDrawable) findViewById(R.id.recognition_progress)
				.getBackground()).start();
		findViewById(R.id.recognition_progress).setVisibility(View.VISIBLE);
		((TextView) webAppRecognition.findViewById(R.id.status))
				.setText(R.string.voice_recognition_thinking);
	}

	final void showRecognitionSpeak() {
		webAppRecognition.findViewById(R.id.on_off_air).setBackgroundResource(
				R.drawable.on_air);
		((TextView) webAppRecognition.findViewById(R.id.status))
				.setText(R.string.voice_recognition_speak);
	}

	final void clearPendingType() {
		pendingType = null;
	}

	final void clearCurrentSkill() {
		currentSkill = null;
	}

	final void setMicLevel(float level) {
		// quiet input leaves the level empty, louder input fills the upper part of the clip range
		int clipLevel = level > 10.0F ? Math.round(Math.abs(level) / 40.0F * 4850.0F) + 5150
				: 0;
		// Example: level 20 gives round(20 / 40 * 4850) + 5150 = 2425 + 5150 = 7575. Level 10 or
		// below gives 0, and level 40 gives 10000, the top of a ClipDrawable's level range.
		micLevelDrawable.setLevel(clipLevel);
	}

	final void addDeferredAction(ServiceAwareTask action) {
		if (deferredActions == null) {
			deferredActions = new CopyOnWriteArrayList<ServiceAwareTask>();
		}
		deferredActions.add(action);
	}

	/**
	 * Same as onItemAction with requiresNetwork set to true.
	 */
	final void onItemSelected(ItemType type, View view, int stateIndex,
			Object obj) {
		onItemAction(type, view, stateIndex, obj, true);
	}

	final void updateJournal(SkillConfig config) {
		setStatus(State.UPDATING_NEXT_VIEW);
		journalPanel.update(config);
	}

	/**
	 * Fills the hidden panels for the next dialog step; swapLayers later shows them. waitMode is
	 * stored first because setStatus reads it. Any pendingText is then pushed into the editor that
	 * the step's type just created. Text that does not parse as a number is ignored for the date
	 * and time editors.
	 */
	final void updateNextView(SkillConfig config, int waitMode) {
		if (!destroyed) {
			this.waitMode = waitMode;
			setStatus(State.UPDATING_NEXT_VIEW);
			ViewUtil.getInstance().showQuestion(rootView, historyInvisible,
					reactionPanelInvisible, itemEventListener, uiHandler,
					config, histories, waitMode, editorClickListener);
			currentConfig = config;
			if (pendingText != null) {
				String text = pendingText;
				if (config != null) {
					ItemType type = config.getType();
					if (type != null) {
						switch (type) {
						case TEXT_EDIT: {
							EditText editText = (EditText) reactionPanelInvisible
									.findViewById(R.id.editText);
							editText.setText(text);
							showKeyboardFor(editText);
							break;
						}
						case TWO_TEXT_EDITS: {
							EditText editText = (EditText) reactionPanelInvisible
									.findViewById(R.id.editText1);
							editText.setText(text);
							showKeyboardFor(editText);
							break;
						}
						case DATE_EDIT: {
							DatePicker picker = (DatePicker) reactionPanelInvisible
									.findViewById(R.id.DatePicker01);
							long millis;
							try {
								millis = Long.parseLong(text);
							} catch (NumberFormatException error) {
								break;
							}
							Calendar calendar = Calendar.getInstance();
							calendar.setTimeInMillis(millis);
							// The listener is attached only when the config is not visible. A date
							// outside the picker's range makes init throw
							// IllegalArgumentException, and the picker is then left unchanged.
							DatePicker.OnDateChangedListener listener = !config
									.isVisible() ? DateEditViewFactory.getDateListener()
									: null;
							try {
								picker.init(calendar.get(Calendar.YEAR),
										calendar.get(Calendar.MONTH),
										calendar.get(Calendar.DAY_OF_MONTH),
										listener);
							} catch (IllegalArgumentException error) {
							}
							break;
						}
						case TIME_EDIT: {
							TimePicker picker = (TimePicker) reactionPanelInvisible
									.findViewById(R.id.timePicker);
							// the text holds seconds since midnight
							int seconds = -1;
							try {
								seconds = Integer.parseInt(text);
							} catch (NumberFormatException error) {
							}
							if (seconds != -1) {
								// Example: 5430 seconds gives hours = 1 and minutes = (5430 -
								// 3600) / 60 = 30, so the picker shows 1:30.
								int hours = seconds / 3600;
								picker.setCurrentHour(hours);
								picker.setCurrentMinute((seconds - hours * 60 * 60) / 60);
							}
							break;
						}
						default:
							break;
						}
					}
				}
				pendingText = null;
			}
		}
	}

	/**
	 * Passing nulls lets popState take the wait state and the previous visible type from the
	 * machine being left.
	 */
	final void returnToPreviousDialog() {
		popState(null, null);
	}

	final void hideKeyboard(EditText editText) {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	final void hideKeyboard() {
		View field = findEditField();
		if (field instanceof EditText) {
			hideKeyboard((EditText) field);
		}
	}

	// the service went away: bind again, MainListener sets it up once it is back
	final void handleServiceLost() {
		MAssistantService.bind(getApplicationContext(), serviceCallback);
	}

	final void applyViewParams(SkillConfig config) {
		ViewUtil.getInstance().applyViewParams(config.getSkills());
	}

	final void sendRecognizedToWebApp(String[] results) {
		String list = "[";
		for (int i = 0; i < results.length; i++) {
			list = list + "'" + escapeJsString(results[i]) + "'";
			if (i != results.length - 1) {
				list = list + ", ";
			}
		}
		String array = list + "]";
		entertainmentWebView.loadUrl("javascript:recognized(" + array + ");");
	}

	/**
	 * The current dialog is pushed onto stateStack and stateMachine is cleared, so that
	 * handleIntent can restore it from the stack when an intent without extras brings this
	 * activity back.
	 */
	final void openNotepad() {
		Intent intent = new Intent(this, Notepad.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_top_to_bottom,
				R.anim.no_animation);
		menuController.collapseDock();
		if (stateMachine != null) {
			stateStack.add(stateMachine);
			stateMachine = null;
		}
	}

	/**
	 * Called once the service is connected and the views exist. The girl's image matrix is built
	 * from the view's width, and the same matrix is handed to the touch listener so touches are
	 * mapped with the same scaling. A launching intent that carries extras is replayed; otherwise
	 * the default dialog opens. A pending START_VOICE_RECOGNITION intent, possibly stored by
	 * handleIntent before the service existed, is replayed and then starts recognition.
	 */
	final void onServiceReady() {
		if (assistantService != null) {
			assistantService.setCurrentActivity(this);
		}
		populateDock();
		girlView.setVisibility(View.VISIBLE);
		dock.setVisibility(View.VISIBLE);
		bottomButtons.setVisibility(View.VISIBLE);
		Matrix matrix = createScaleMatrix(320, girlView.getWidth());
		girlView.setImageMatrix(matrix);
		View touchableView = findViewById(R.id.touchableView);
		girlTouchListener = new GirlTouchListener(this, girlView,
				animationEngine, touchableView.getWidth(),
				touchableView.getHeight(), matrix);
		touchableView.setOnTouchListener(girlTouchListener);
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null
				&& !intent.getExtras().isEmpty()) {
			handleIntent(intent);
		} else {
			openDefaultDialog();
		}
		Intent currentIntent = getIntent();
		if ("com.belvaren.massistant.action.START_VOICE_RECOGNITION"
				.equals(currentIntent.getAction())) {
			handleIntent(currentIntent);
			startVoiceRecognition();
		}
	}

	/**
	 * Records the error code and switches to the "errors" dialog. The current dialog is pushed
	 * onto stateStack first so it can be resumed afterwards. A text step gets its field focused
	 * again before leaving.
	 */
	final void showNoVoiceSearchError() {
		if (assistantService != null) {
			ErrorService errorService = (ErrorService) assistantService
					.getService("errors");
			if (errorService != null) {
				errorService.saveLastCode("no_voice_search");
				if (stateMachine != null) {
					if (stateMachine.getCurrentType() == ItemType.TEXT_EDIT
							|| stateMachine.getCurrentType() == ItemType.TWO_TEXT_EDITS) {
						focusEditField();
					}
					stateStack.add(stateMachine);
				}
				Intent intent = new Intent(
						"com.belvaren.everfriends.action.START_DIALOG");
				intent.putExtra("com.belvaren.everfriends.extra.DIALOG_NAME",
						"errors");
				handleIntent(intent);
			}
		}
	}

	@Override
	public final void onFinished() {
		runOnUiThread(new MainUpdateRunnable(this));
	}

	/**
	 * Only failures are acted on; successful state changes are ignored.
	 */
	@Override
	public final void onStateChanged(String message, boolean success) {
		if (!success) {
			runOnUiThread(new MainRefreshRunnable(this));
		}
	}

	/**
	 * Reports a skill install failure both as a toast and as a "SkillError" statistics event.
	 * Example: format "Load failed", message "bad" and skillId "s1" give "Load failed. bad in
	 * state [s1]". The toast is posted to the UI thread because this callback may arrive on
	 * another thread.
	 */
	@Override
	public final void onSkillLoaded(String format, String skill,
			SkillInstallException error) {
		if (error.skillId != null) {
			format = String.format("%s. %s in state [%s]", new Object[] {
					format, error.getMessage(), error.skillId });
		} else {
			format = String.format("%s. %s", new Object[] { format,
					error.getMessage() });
		}

		runOnUiThread(new ToastRunnable(this, format));

		Map<String, String> eventDetails = new HashMap<String, String>();
		eventDetails.put("skill", skill);
		eventDetails.put("message", error.getMessage());
		eventDetails.put("error", String.valueOf(error.error));
		eventDetails.put("state", error.skillId);
		eventDetails.put("what", error.name);

		final SendStatisticsTask event = new SendStatisticsTask(this, "SkillError",
				eventDetails);
		event.execute();
	}

	@Override
	protected void onStart() {
		super.onStart();
		startAction.execute();
		webAppState = WebAppState.getInstance();
		// onStop unregisters them, so they are registered on every start, the first one included
		registerReceivers();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Stored as the activity's intent before dispatch, so later getIntent calls see it.
		Intent newIntent = applyIntentFlags(intent);
		if (newIntent.hasCategory("com.belvaren.massistant.category.RECOGNITION_RESULT")) {
			recognitionShown = false;
		}
		String action = newIntent.getAction();
		// Restores whichever surface startVoiceRecognition hid: the dock if it was open, otherwise
		// the reaction panels.
		if ("com.belvaren.massistant.action.RESET_DIALOG".equals(action)) {
			if (dockWasOpen) {
				dock.expandQuietly();
			} else {
				showReactionPanels();
			}
		} else if ("com.belvaren.massistant.action.START_VOICE_RECOGNITION"
				.equals(action)) {
			handleIntent(newIntent);
			startVoiceRecognition();
		} else if ("com.belvaren.massistant.action.ACTION_SHOW_GET_JAR_REWARD_PAGE"
				.equals(action)) {
			if (getJarContext != null) {
				final ProductItem item = GetJarHelper.buildProductItem(this,
						String.valueOf(UserProfile.getInstance(this).getAssistantConfigId()));
				rewardsReceiver.resetState();
				getJarPage.setProduct(item.productId, item.price,
						item.description, item.cost);
				getJarPage.showPage();
			}
		} else if ("com.belvaren.massistant.action.DIAGNOSTICS".equals(action)) {
			String message = newIntent
					.getStringExtra("com.belvaren.massistant.extra.EXTRA_DIAGNOSTIC_MESSAGE");
			Toast.makeText(this.getApplicationContext(), message,
					Toast.LENGTH_LONG).show();
		} else if (assistantService != null) {
			if (assistantService.getCurrentActivity() == null) {
				assistantService.setCurrentActivity(this);
			}
			handleIntent(newIntent);
		}
	}

	// an activity relaunched from the recent apps list starts with a fresh intent
	private Intent applyIntentFlags(Intent intent) {
		// Extras from an old launch would otherwise be replayed as a dialog request, so they are
		// replaced with a bare intent for Main.
		if (intent != null
				&& (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
			intent = new Intent(getApplicationContext(), Main.class);
		}
		setIntent(intent);
		return intent;
	}

	/**
	 * Runs the setup that does not need the service, then starts and binds MAssistantService.
	 * MainListener receives the connection and completes the rest. The girl view and dock stay
	 * invisible until onServiceReady. The window flags let an intent with aboveLockScreen show
	 * over the lock screen. requestFeature must come before setContentView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.tapjoy.a_2.a(getApplicationContext(),
				"YOUR_TAPJOY_APP_ID",
				"YOUR_TAPJOY_SECRET_KEY");

		skillManager = SkillManager.getInstance(getApplicationContext());

		Intent intent = getIntent();

		applyIntentFlags(intent);
		createAction.execute();
		final Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);
		window.addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		if (intent != null
				&& intent.getBooleanExtra("aboveLockScreen", false)) {
			window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		}

		window.requestFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.main);
		backgroundView = (ImageView) this.findViewById(R.id.background);
		loadBackground(backgroundView);

		this.girlView = (GirlView) this.findViewById(R.id.girlView);
		this.girlView.setVisibility(View.INVISIBLE);

		dock = (DockView) findViewById(R.id.dock);
		dock.setVisibility(View.INVISIBLE);
		dock.setOnItemClickListener(this);
		dock.setOnOpeningListener(this);
		dock.setOpacityListener(this);
		themeButton = (Button) findViewById(R.id.themeButton);

		MAssistantService.start(this.getApplicationContext());
		MAssistantService.bind(getApplicationContext(), serviceCallback);

		AccountAuthenticatorResponse response = (AccountAuthenticatorResponse) intent
				.getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
		// An account-authenticator launch is answered with ERROR_CODE_CANCELED straight away.
		if (response != null) {
			Bundle result = new Bundle();
			result.putInt(AccountManager.KEY_ERROR_CODE,
					AccountManager.ERROR_CODE_CANCELED);
			response.onResult(result);
		}

		registerReceiver(dialogAnimationReceiver = new OnceReceiver(this),
				new IntentFilter(
						"com.belvaren.massistant.DIALOG_ANIMATIONS_NOT_AVAILABLE_ACTION"));

		findViewById(R.id.btn_mic).setOnClickListener(
				new ClickListener(this));

		final View journalButton = findViewById(R.id.btn_notepad);

		journalButton.setOnClickListener(new ViewClickListener(this, journalButton));

		recognitionManager = new RecognitionManager(getApplicationContext());
		recognitionManager.setCallback(new SpeechRecognitionListener(this, (byte) 0));
		skillManager.addListener(this);

		menuController = new MenuController(this, dock);
		loadingProgress = (LoadingProgressView) this
				.findViewById(R.id.loading_progress_view);
	}

	/**
	 * Runs only when a GetJar token is stored. The rewards receiver is created once and reused
	 * when this runs again from onRestart. If context creation throws, setup stops and the offer
	 * wall service is left without the receiver.
	 */
	private void setupGetJar() {
		if (GetJarHelper.hasToken(this)) {
			try {
				if (rewardsReceiver == null) {
					rewardsReceiver = new RewardsReceiver(uiHandler);
				}
				getJarContext = GetJarManager.createContext(
						GetJarHelper.getToken(getApplicationContext()),
						getApplicationContext(), rewardsReceiver);
				getJarPage = new GetJarPage(getJarContext);
			} catch (Exception error) {
				return;
			}

			OfferWallService offerWallService = (OfferWallService) assistantService
					.getService("offerwall");
			if (offerWallService != null) {
				offerWallService.setRewardsReceiver(rewardsReceiver);
			}
		}
	}

	/**
	 * Any change hides the reaction panels; opening also pauses an attached animation. onReset
	 * undoes both.
	 */
	@Override
	public final void onVisibilityChanged(boolean open) {
		hideReactionPanels();
		if (open) {
			if (animationEngine != null && animationEngine.isAttached()) {
				animationEngine.pause();
			}
		}
	}

	/**
	 * The visible panel is faded out only while status is IDLE and no web app is shown; steps in
	 * progress are left alone. A raised girl is moved back down, an active web app panel fades
	 * out, and the journal button is shown.
	 */
	private void hideReactionPanels() {
		refreshGallery();

		if (reactionPanelVisible != null && status == State.IDLE) {
			if (!webAppState.isShown()) {
				reactionPanelVisible.clearAnimation();
				ViewUtil.getInstance().startFadeOut((View) reactionPanelVisible);
			}
			if (ViewUtil.getInstance().isGirlUp()) {
				ViewUtil.getInstance().moveGirl(false, rootView);
			}
		}
		if (webAppState.isWebAppActive() && reactionWebApp.getVisibility() == View.VISIBLE) {
			reactionWebApp.clearAnimation();
			reactionWebApp.startAnimation(ArrayUtils.createFadeOut(400));
			reactionWebApp.setVisibility(View.GONE);
		}
		if (journalPanel != null) {
			journalPanel.setButtonShown(true);
		}
	}

	/**
	 * Reverse of hideReactionPanels; the girl position is handled by onReset.
	 */
	private void showReactionPanels() {
		if (reactionPanelVisible != null && status == State.IDLE
				&& !webAppState.isShown()) {
			reactionPanelVisible.clearAnimation();
			ViewUtil.getInstance().startFadeIn(reactionPanelVisible);
		}
		if (journalPanel != null) {
			journalPanel.setButtonShown(false);
		}
		if (webAppState.isWebAppActive() && reactionWebApp.getVisibility() != View.VISIBLE) {
			reactionWebApp.clearAnimation();
			ViewUtil.getInstance().startFadeIn(reactionWebApp);
			reactionWebApp.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onReset() {
		if (stateMachine != null) {
			ViewUtil.getInstance().requestMove(stateMachine.getCurrentType(), rootView);
		}
		showReactionPanels();
		if (animationEngine != null && !animationEngine.isAttached()) {
			animationEngine.resume();
		}
	}

	/**
	 * Handles a skill id chosen from the dock and returns true when it was consumed. "reset" wipes
	 * both preference stores and runs AppResetTask on a separate thread. While downloads have
	 * changed, any choice goes to the install-and-update dialog. Choosing the current skill does
	 * nothing. Panels are reset whenever the id differs from the current skill.
	 */
	@Override
	public final boolean test(Object event) {
		boolean handled = false;
		if (currentSkill == null || !event.equals(currentSkill.getSkillId())) {
			resetPanels();
		}
		if (event.equals("reset")) {
			startDialogState = null;

			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor spEditor = sp.edit();
			spEditor.clear();
			// By calling commit, we ensure the remove operation
			// is completed before we leave activity.
			spEditor.commit();

			SharedPreferences sp2 = getSharedPreferences("skills", 0);
			SharedPreferences.Editor spEditor2 = sp2.edit();
			spEditor2.clear();
			// By calling commit, we ensure the remove operation
			// is completed before we leave activity.
			spEditor2.commit();

			new Thread(new AppResetTask(this)).start();
			closeAll();
		} else {
			// A null skill here, on the launch path, fails when startSkill dereferences it.
			SkillEntry skill = skillManager.getSkill(event.toString());
			if (skillManager.hasDownloadsChanged()) {
				SkillsService skillsService = (SkillsService) assistantService
						.getService("skills");
				if (skillsService == null) {
					handled = true;
				} else {
					skillsService.setSkill(skill);
					final SkillConfig model = new SkillConfig();
					model.setTitle("install_and_update_skills");
					openDialog(model, true);
					handled = true;
				}
			} else if (currentSkill == skill) {
				handled = true;
			} else {
				reactionPanelVisible.setVisibility(View.INVISIBLE);
				startSkill(skill);
				String skillName = skill.getName();
				if (!newsTapjoyShown
						&& skillName.compareToIgnoreCase("news") == 0) {
					newsTapjoyShown = true;
					com.tapjoy.a_2.a();
					com.tapjoy.a_2.a("YOUR_TAPJOY_NEWS_ACTION_ID");
				} else if (!jokeTapjoyShown
						&& skillName.compareToIgnoreCase("joke") == 0) {
					jokeTapjoyShown = true;
					com.tapjoy.a_2.a();
					com.tapjoy.a_2.a("YOUR_TAPJOY_JOKE_ACTION_ID");
				}
				handled = true;
			}
		}
		return handled;
	}

	/**
	 * While a step is being processed, only the latest request is kept. setStatus launches it once
	 * the status returns to IDLE or WAITING.
	 */
	public final void startSkill(SkillEntry skill) {
		if (status != State.IDLE
				&& status != State.WAITING) {
			postponedSkill = skill;
		} else {
			phraseDispatcher.cancel();
			launchSkill(skill);
		}
	}

	/**
	 * Picks the dialog to open. A skill that needs setup goes to the "learning" dialog at state
	 * CHECK_IF_INFORMED, after being handed to LearningService. A bundled skill opens its URL, and
	 * any other skill opens the dialog named by its id. reset is true, so the dialog stack is
	 * flushed.
	 */
	private void launchSkill(SkillEntry skill) {
		final SkillConfig config = new SkillConfig();
		boolean setupRequired = skill.isSetupRequired();

		String skillUri;
		String skillName;

		if (setupRequired) {
			((LearningService) assistantService.getService("learning"))
					.setNewSkill(skill);
			skillUri = "learning";
			skillName = "CHECK_IF_INFORMED";
		} else if (skill instanceof BundledSkill) {
			skillUri = ((BundledSkill) skill).getUrl();
			skillName = null;
		} else {
			skillUri = skill.getSkillId();
			skillName = null;
		}

		config.setTitle(skillUri);
		if (skillName != null) {
			config.setName(skillName);
		}
		skillChanged = true;
		final String skillTitle = skill.getDescription();
		this.themeButton.setText(skillTitle);
		pendingType = ItemType.SELECT;
		actionView = this.themeButton;
		// When not idle, the current phrase is scrolled once the step finishes.
		if (status == State.IDLE) {
			scrollToCurrentPhrase();
		}
		skillListener.onStart();
		openDialog(config, true);
	}

	/**
	 * Second stage of setup; it needs a bound service. It wires the panels, both web views, the
	 * recognition overlay, the media player and the animation engine. The engine must exist before
	 * phraseDispatcher is bound and before the JournalPanel reads its animation types. The web
	 * view exposes webInteraction to JavaScript under the name "switty".
	 */
	final void initViews() {
		loadingProgress.hide();
		((UtilityService) this.assistantService.getService("utils"))
				.setVoiceListener(this);
		setMicIcon(((UtilityService) this.assistantService.getService("utils"))
				.isMicVisible());
		VariableResetHandler.getInstance(assistantService).registerReset();

		bottomButtons = this.findViewById(R.id.bottom_buttons_panel);
		this.girlView = (GirlView) this.findViewById(R.id.girlView);
		this.girlView.setVisibility(View.INVISIBLE);
		this.rootView = (ViewGroup) this.findViewById(R.id.root);
		this.mainLayout = (ViewGroup) this.findViewById(R.id.main);
		this.historyVisible = (ViewGroup) this.findViewById(R.id.historyVisible);
		this.historyInvisible = (ViewGroup) this.findViewById(R.id.historyInvisible);
		historyInvisible.setVisibility(View.INVISIBLE);
		this.reactionPanelVisible = (ViewGroup) this.findViewById(R.id.reactionPanelVisible);
		this.reactionPanelInvisible = (ViewGroup) this
				.findViewById(R.id.reactionPanelInvisible);
		this.reactionPanelInvisible.setVisibility(View.INVISIBLE);
		this.reactionWebApp = (ViewGroup) this.findViewById(R.id.reactionWebApp);
		reactionWebApp.setVisibility(View.INVISIBLE);
		webAppText = (TextView) this.findViewById(R.id.webAppText);
		webAppText.setVisibility(View.INVISIBLE);
		this.histories = new ViewUtil.History[] { new ViewUtil.History(),
				new ViewUtil.History() };
		backgroundView = (ImageView) this.findViewById(R.id.background);

		this.innerWebLayout = (FrameLayout) findViewById(R.id.inner_web_layout);
		UserProfile userProfile = UserProfile.getInstance((Context) this.assistantService);
		Button closeButton = (Button) innerWebLayout
				.findViewById(R.id.close_button);
		if (userProfile.getFeatures().contains("spunya")) {
			closeButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.spoony));
		} else {
			closeButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.girl));
		}
		this.innerWebView = (WebView) this.findViewById(R.id.inner_webview);
		ProgressBar webProgress = (ProgressBar) this
				.findViewById(R.id.inner_web_progress_bar);
		this.innerWebView.getSettings().setJavaScriptEnabled(true);
		this.innerWebView.setWebChromeClient(new WebChromeClient());
		this.innerWebView.getSettings().setBuiltInZoomControls(true);
		this.innerWebView.getSettings().setLoadWithOverviewMode(true);
		this.innerWebView.getSettings().setUseWideViewPort(true);
		this.innerWebView.setWebViewClient(new MarketWebViewClient(this,
				webProgress));

		this.entertainmentWebView = (WebView) this
				.findViewById(R.id.entertainment_webview);
		// On Honeycomb and later the web view is drawn in software so its transparent background
		// composes over the scene.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			entertainmentWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		this.webInteraction = new WebInteraction(this);

		this.entertainmentWebView.setWebChromeClient(new WebChromeClientImpl());
		this.entertainmentWebView.addJavascriptInterface(this.webInteraction,
				"switty");
		this.entertainmentWebView.getSettings().setJavaScriptEnabled(true);
		this.entertainmentWebView.requestFocus(View.FOCUS_DOWN);
		entertainmentWebView.setOnTouchListener(new FocusOnTouchListener(this));
		this.webAppClient = new WebViewClientImpl(this);
		this.entertainmentWebView.setWebViewClient(webAppClient);
		entertainmentWebView.setBackgroundColor(0x00000000);
		webAppState.setLoading(false);
		webAppState.reset();
		this.webAppLoaded = true;

		this.container = (FrameLayout) findViewById(R.id.container);
		this.webAppRecognition = this.findViewById(R.id.webAppRecognition);
		ImageView micHead = (ImageView) this.webAppRecognition.findViewById(R.id.mic_head);
		this.micLevelDrawable = (ClipDrawable) micHead.getDrawable();
		final View livetalkIndicator = this.webAppRecognition.findViewById(R.id.on_off_air);
		livetalkIndicator.setBackgroundResource(R.drawable.on_off_air);
		ViewGroup mainLayout = this.mainLayout;
		// Never shown; it is added only so it can be found by id and destroyed in onDestroy.
		WebView invisibleWebView = new WebView(getApplicationContext());
		invisibleWebView.setId(R.id.invisibleWebView);
		invisibleWebView.setVisibility(View.INVISIBLE);
		invisibleWebView.setWebViewClient(new WebViewClientImpl(this));
		mainLayout.addView(invisibleWebView);

		this.mediaPlayer = (MediaPlayer) this.assistantService.getService("player");
		mediaPlayer.onStart();
		mediaPlayer.setPlaybackListener(this);

		AnimationService animationService = (AnimationService) this.assistantService
				.getService("animations");
		animationService.addFrameListener(this);
		animationService.addPendingFlag(pendingFlag);
		this.animationEngine = new AnimationEngine(rootView, girlView,
				assistantService, phraseDispatcher);
		phraseDispatcher.bindEngine(animationEngine);
		phraseDispatcher.start();
		new Thread(new AnimationStartRunnable(this)).start();
		SocialNetworkService sn = ((SocialNetworkService) this.assistantService
				.getService("sn"));
		ContactKeys profile = (ContactKeys) sn
				.getProfile(ContactKeys.PROVIDER_NAME);
		profile.refresh();
		View journal = findViewById(R.id.journal_layout);
		this.journalPanel = new JournalPanel(this, journal,
				animationEngine.getAnimationTypes());

		setupGetJar();
	}

	/**
	 * Rebuilds the dock from SkillManager. The saved order is applied before the items are added.
	 * The INFORMED_CHANGED receiver is registered only on the first call; onDestroy removes it.
	 */
	final void populateDock() {
		if (this.dock != null) {
			this.dock.clear();
			List<String> skillsOrder = SkillsOrderController.getInstance(
					getApplicationContext()).loadOrder();
			if (skillsOrder != null) {
				dock.setSkillsSavedOrder(skillsOrder);
			}

			for (SkillEntry entry : (List<SkillEntry>) skillManager.getAllSkills()) {
				String name = entry.getSkillId();
				boolean setupRequired = entry.isSetupRequired();
				dock.addItem(
						name,
						entry.isAvailable(),
						new DockItem(entry.getIcon(), entry.getTitle3(),
								entry.isEnabled(), entry.getScale()),
						setupRequired);
			}
			if (informedReceiver == null) {
				informedReceiver = new SkillResultReceiver(this, (byte) 0);
				IntentFilter intentFilter = new IntentFilter(
						"com.belvaren.massistant.action.INFORMED_CHANGED");
				registerReceiver(informedReceiver, intentFilter);
			}
		}
	}

	/**
	 * micMode decides whether startVoiceRecognition listens or opens the about_me skill.
	 */
	private void setMicIcon(boolean enabled) {
		this.micMode = enabled;
		int resourceId = this.micMode ? R.drawable.bottom_mic
				: R.drawable.bottom_smile;
		ImageView view = (ImageView) findViewById(R.id.bottom_right_icon);
		view.setImageResource(resourceId);
	}

	/**
	 * Focuses any editor on screen again. A state machine whose widget flag was set resumes at its
	 * current state. Otherwise the speech service is fetched again asynchronously, and an existing
	 * one is reconnected to phraseDispatcher.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		View editText = findEditField();
		if (editText instanceof EditText) {
			showKeyboardFor((EditText) editText);
		}
		if (this.girlTouchListener != null) {
			this.girlTouchListener.resume();
		}
		if (assistantService != null) {
			this.assistantService.setCurrentActivity(this);
			if (stateMachine != null && stateMachine.consumeWidgetFlag()) {
				stateMachine.resume(stateMachine.getCurrentId(), skillListener);
			} else {
				new SpeechServiceTask(this).execute(new Void[0]);
				if (speechService != null) {
					speechService.setCallback(phraseDispatcher);
				}
			}
		}
	}

	/**
	 * Detaches the speech output so nothing is spoken while the activity is in the background;
	 * onResume reattaches it.
	 */
	@Override
	protected void onPause() {
		this.pendingType = null;
		super.onPause();
		if (speechService != null) {
			phraseDispatcher.pause();
			speechService.setCallback(null);
			speechService.setSpeechText(null);
			speechService.stopSpeaking(false);
		}
		if (webAppState.isShown() && entertainmentWebView != null) {
			entertainmentWebView.clearFocus();
		}
		if (girlTouchListener != null) {
			girlTouchListener.pause();
		}
	}

	/**
	 * Pairs with onStart. It drops the service's reference to this activity and unregisters the
	 * receivers. It stops live recognition and clears animations still running on the background
	 * and the girl. pendingStart is cleared so onRestart may resume the dialog.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		stopAction.execute();
		if (animationEngine != null) {
			animationEngine.pause();
		}
		if (assistantService != null) {
			assistantService.setCurrentActivity(null);
			assistantService.notifyServicesResumed();
		}
		unregisterScreenReceiver();
		unregisterReactionReceiver();
		if (recognitionManager.isListening()) {
			recognitionManager.stop();
		}
		if (ViewUtil.getInstance().isAnimating()) {
			if (backgroundView != null) {
				backgroundView.clearAnimation();
			}
			if (girlView != null) {
				girlView.clearAnimation();
			}
		}
		pendingStart = false;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (animationEngine != null) {
			animationEngine.resume();
		}
		if (rewardsReceiver != null) {
			rewardsReceiver.scheduleTimeout();
			setupGetJar();
		}
		// The dialog is resumed only when the journal is shown, the animation service has set
		// pendingFlag, and handleIntent has not just started a fresh machine.
		if (isJournalShown() && pendingFlag.consume() && !pendingStart && stateMachine != null) {
			stateMachine.resume(null, skillListener);
		}
	}

	public final SkillEntry getPostponedSkill() {
		return postponedSkill;
	}

	public final StateMachine getStateMachine() {
		return stateMachine;
	}

	@Override
	public void onBackPressed() {
		if (innerWebOpen) {
			innerWebViewClose(null);
		} else {
			this.menuController.handleBack();
		}
	}

	/**
	 * Releases views, web views, listeners and service links in reverse of setup. It then
	 * schedules the variable reset and, unless a start dialog state is pending, flushes the
	 * variables of the current and stacked dialogs. A requested restart relaunches Main only after
	 * destroyed is set.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadingProgress != null) {
			loadingProgress.release();
		}
		View touchableView = this.findViewById(R.id.touchableView);
		if (touchableView != null) {
			touchableView.setOnTouchListener(null);
		}
		SkillManager.getInstance(getApplicationContext()).releaseDrawables();
		BundledSkillRegistry.getInstance().clearDrawableCallbacks();
		phraseDispatcher.release();
		ViewUtil.getInstance();
		ViewUtil.resetInstance();
		if (this.innerWebView != null && this.innerWebLayout != null) {
			innerWebLayout.removeView(innerWebView);
			innerWebView.destroy();
		}
		if (this.entertainmentWebView != null && container != null) {
			container.removeView(entertainmentWebView);
			entertainmentWebView.setOnTouchListener(null);
			entertainmentWebView.destroy();
		}
		WebView invisibleWebView = (WebView) this
				.findViewById(R.id.invisibleWebView);
		if (mainLayout != null && invisibleWebView != null) {
			mainLayout.removeView(invisibleWebView);
			invisibleWebView.destroy();
			invisibleWebView.setWebChromeClient(null);
		}
		if (speechService != null) {
			speechService.setListener(null);
		}
		if (mediaPlayer != null) {
			mediaPlayer.onStop();
		}

		if (animationEngine != null) {
			animationEngine.stop();
			animationEngine = null;
		}

		this.destroyAction.execute();
		if (assistantService != null) {
			WebService webService = (WebService) assistantService
					.getService("webservice");
			webService.cancelLoad();
			UtilityService utilityService = (UtilityService) assistantService
					.getService("utils");
			utilityService.setVoiceListener(null);
			AnimationService animationService = (AnimationService) assistantService
					.getService("animations");
			animationService.removeFrameListener(this);
			animationService.removePendingFlag(pendingFlag);
			assistantService.setCurrentActivity(null);
			assistantService.setCurrentActivity(null);
			MAssistantService.unbind(getApplicationContext(), serviceCallback);
		}
		VariableResetHandler resetHandler = VariableResetHandler
				.getInstance(getApplicationContext());
		resetHandler.scheduleReset();
		if (startDialogState == null) {
			if (stateMachine != null) {
				resetHandler.dispatchDialogVariables(stateMachine
						.getModelName());
			}
			if (stateStack != null && !stateStack.isEmpty()) {
				for (StateMachine sm : stateStack) {
					resetHandler.dispatchDialogVariables(sm.getModelName());
				}
				stateStack.clear();
			}
		}
		this.pendingTasks.clear();
		this.destroyed = true;
		if (this.restartRequested) {
			MAssistantService.launchMainActivity(this);
		}
		if (this.dialogAnimationReceiver != null) {
			unregisterReceiver(dialogAnimationReceiver);
		}
		if (informedReceiver != null) {
			try {
				unregisterReceiver(informedReceiver);
			} catch (IllegalArgumentException error) {
			}
			informedReceiver = null;
		}
		skillManager.removeListener(this);
		if (assistantService != null) {
			OfferWallService offerWallService = (OfferWallService) assistantService
					.getService("offerwall");
			if (offerWallService != null) {
				offerWallService.setRewardsReceiver(null);
			}
		}
		if (getJarContext != null && getJarPage != null) {
			getJarPage = null;
			getJarContext = null;
			rewardsReceiver.signalWaiter();
			rewardsReceiver = null;
		}
		assistantService = null;
		startDialogState = null;
		speechService = null;
		currentSkill = null;
		statistics = null;
		mediaPlayer = null;
		stateMachine = null;
		girlTouchListener = null;
		if (journalPanel != null) {
			journalPanel.release();
			journalPanel = null;
		}
		animationController = null;
		if (mainLayout != null) {
			mainLayout.removeAllViews();
			mainLayout = null;
		}
		if (rootView != null) {
			rootView.removeAllViews();
			rootView = null;
		}
		dock = null;
		menuController = null;
		if (webInteraction != null) {
			webInteraction.recycle();
			webInteraction = null;
		}
		System.gc();
	}

	public static void setStartDialogState(String state) {
		startDialogState = state;
	}

	/**
	 * Example: startDialogState "news.start" opens dialog "news" with "start" passed as the model
	 * name, which openDialog uses as the start state. With no state, "hello" opens at its default
	 * state.
	 */
	final void openDefaultDialog() {
		String skillName = null;
		String dialog;
		if (startDialogState == null) {
			dialog = "hello";
		} else {
			String[] dialogState = startDialogState.split("\\.");
			dialog = dialogState[0];
			skillName = dialogState[1];
		}
		final SkillConfig model = new SkillConfig();
		model.setTitle(dialog);
		model.setName(skillName);
		openDialog(model, true);
	}

	/**
	 * Central status setter. With waitMode 1, IDLE becomes WAITING. Reaching IDLE or WAITING
	 * launches any postponed skill. A postponed skill launched from WAITING also forces IDLE and
	 * drops the queued tasks of the abandoned step.
	 */
	final void setStatus(State newStatus) {
		if (newStatus == State.IDLE && waitMode == 1) {
			newStatus = State.WAITING;
		}
		status = newStatus;
		if (status == State.IDLE
				|| status == State.WAITING) {
			if (postponedSkill != null) {
				if (status == State.WAITING) {
					status = State.IDLE;
					if (!pendingTasks.isEmpty()) {
						pendingTasks.clear();
					}
				}
				launchSkill(postponedSkill);
				postponedSkill = null;
			}
		}
	}

	final boolean isJournalShown() {
		return journalPanel != null && journalPanel.isShown();
	}

	/**
	 * Turns an intent into a dialog to start. Until the first meeting is done, the default dialog
	 * always opens. An intent without extras just restores the newest stacked dialog. Each action
	 * sets dialog and stateName. REACT answers the current step itself and leaves dialog null.
	 * When a dialog is found, it replaces stateMachine and keeps the previous visible type for the
	 * transition. When nothing is found and nothing remains, the activity finishes.
	 */
	private void handleIntent(Intent intent) {
		ItemType type = null;
		if ("0".equals(PreferenceStore.getInstance((Context) assistantService)
				.getStringWithDefault("firstMeeting"))) {
			openDefaultDialog();
			return;
		}
		Bundle extras = intent.getExtras();
		if (extras == null || extras.isEmpty()) {
			if (stateMachine == null) {
				if (!stateStack.isEmpty()) {
					stateMachine = stateStack.removeLast();
				}
			}
			return;
		}
		String action = intent.getAction();
		SkillDefinition dialog;
		String stateName;
		if ("com.belvaren.everfriends.action.START_DIALOG".equals(action)) {
			pendingText = extras.getString("EXTRA_TEXT");
			String dialogName = extras
					.getString("com.belvaren.everfriends.extra.DIALOG_NAME");
			if (dialogName != null) {
				dialog = assistantService.getDialog(dialogName);
			} else {
				int dialogId = extras.getInt("EXTRA_START_XML_ID");
				dialog = assistantService.getDialogById(dialogId);
			}
			stateName = extras
					.getString("com.belvaren.everfriends.extra.STATE");
		} else if ("com.belvaren.massistant.action.SWITCH_DIALOG"
				.equals(action)) {
			final String title = intent
					.getStringExtra("com.belvaren.massistant.extra.REACT_TEXT");
			String state = intent
					.getStringExtra("com.belvaren.everfriends.extra.STATE");
			// A skill that still needs setup is sent to the learning flow instead of the requested
			// state.
			if (intent
					.hasExtra("com.belvaren.massistant.extra.EXTRA_SKILL_ID")) {
				final String skillName = intent
						.getStringExtra("com.belvaren.massistant.extra.EXTRA_SKILL_ID");
				SkillEntry skill = skillManager.getSkill(skillName);
				if (skill != null && skill.isSetupRequired()) {
					launchSkill(skill);
					return;
				}
			}
			setSkillTitle(title);
			// The state extra has the form "dialog.state", the same as startDialogState.
			String[] splitData = state.split("\\.");
			Object[] arrayOfObject = { splitData[0], splitData[1] };
			dialog = assistantService.getDialog(splitData[0]);
			stateName = splitData[1];
		} else if ("com.belvaren.massistant.action.REACT".equals(action)) {
			int reactIndex = intent.getIntExtra(
					"com.belvaren.massistant.extra.REACT_INDEX", 0);
			if (webAppState.isWebAppActive()) {
				reactAt(reactIndex);
				dialog = null;
				stateName = null;
			} else {
				if (stateMachine == null) {
					return;
				}
				Collection<SkillThread> states = stateMachine
						.getStateActions();
				// An index past the end of the current reactions is ignored. Example: 3 reactions
				// accept indices 0 to 2.
				if (reactIndex >= states.size()) {
					return;
				}
				SkillThread reaction = (SkillThread) states.toArray()[reactIndex];
				setSkillTitle(reaction.getText());
				stateMachine.handleText(reaction.getText(), null);
				dialog = null;
				stateName = null;
			}
		} else if (intent.hasCategory("com.belvaren.massistant.ONGOING_NOTIFICATION")) {
			String inputState = intent
					.getStringExtra("com.belvaren.everfriends.extra.STATE");
			String[] splitData = inputState.split("\\.");
			if (splitData.length != 2) {
				throw new RuntimeException(String.format(
						"Invalid dialog state: %s",
						new Object[] { inputState }));
			}
			dialog = assistantService.getDialog(splitData[0]);
			stateName = splitData[1];
		} else if ("com.belvaren.massistant.action.START_VOICE_RECOGNITION"
				.equals(action)) {
			// Without a service, the intent is stored, unless one is already stored, so
			// onServiceReady can replay it.
			if (assistantService == null) {
				Intent curIntent = getIntent();
				if (curIntent != null
						&& "com.belvaren.massistant.action.START_VOICE_RECOGNITION"
								.equals(curIntent.getAction())) {
					return;
				}
				setIntent(intent);
				return;
			}
			final int dialogId = extras.getInt("EXTRA_START_XML_ID");
			dialog = assistantService.getDialogById(dialogId);
			stateName = extras
					.getString("com.belvaren.everfriends.extra.STATE");
		} else {
			dialog = assistantService
					.getDialogById(R.xml.multiple_pushes);
			stateName = dialog.getName();
		}

		if (dialog != null) {
			resetPanels();
			updateDockSelection(dialog.getTitle());
			if (stateMachine != null) {
				type = stateMachine.getPreviousVisibleType();
			} else if (!stateStack.isEmpty()) {
				type = stateStack.getLast().getPreviousVisibleType();
			}
			stopStateMachine();
			stateMachine = new StateMachine(assistantService,
					listAnimationListener,
					VariableStore.getInstance(getApplicationContext()), dialog);
			stateMachine.startWithPreviousType(stateName, skillListener, type);
			// Tells onRestart that a fresh machine has started, so it must not resume the old one.
			pendingStart = true;
		} else if (stateMachine == null && stateStack.isEmpty()) {
			this.finish();
		}
	}

	/**
	 * Same UI preparation as launchSkill, but without opening a dialog.
	 */
	private void setSkillTitle(final String title) {
		themeButton.setText(title);
		pendingType = ItemType.SELECT;
		actionView = themeButton;
		if (status == State.IDLE) {
			scrollToCurrentPhrase();
		}
		skillListener.onStart();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		MAssistantService as = assistantService;
		if (as != null && (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
			Bundle args = new Bundle();
			args.putInt("initial_action", keyCode);
			// showDialog with a Bundle exists only from API 8. Older devices get the arguments
			// through dialogArgs, which onCreateDialog(int) and onPrepareDialog read.
			if (Build.VERSION.SDK_INT > 7) {
				showDialog(DIALOG_VOLUME, args);
			} else {
				dialogArgs = args;
				showDialog(DIALOG_VOLUME);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from appearing; the menu key only drives the
		// MenuController.
		menuController.handleTap();
		return false;
	}

	public final void finishForRestart() {
		restartRequested = true;
		closeAll();
	}

	/**
	 * Every machine's observer is refreshed before finishing. The zero transition makes the close
	 * instant.
	 */
	public final void closeAll() {
		if (stateMachine != null) {
			stateMachine.refreshObserver();
		}
		if (stateStack != null) {
			for (StateMachine sm : stateStack) {
				if (sm != null) {
					sm.refreshObserver();
				}
			}
		}
		finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * Marks a step as in progress before the machine advances, so skills requested meanwhile are
	 * postponed. The speaking phrase is cancelled and any live recognition is stopped.
	 */
	public final void onItemAction(ItemType type, View view, int stateIndex,
			Object obj, boolean requiresNetwork) {
		setStatus(State.PROCESSING_STATE);
		pendingType = type;
		actionView = view;
		phraseDispatcher.cancel();
		if (stateMachine != null) {
			stateMachine.goToStateByIndex(stateIndex, obj, requiresNetwork);
		}
		scrollToCurrentPhrase();
		if (recognitionManager.isListening()) {
			recognitionManager.stop();
		}
	}

	private void scrollToCurrentPhrase() {
		ImageView phraseView = null;
		if (historyVisible != null) {
			phraseView = (ImageView) historyVisible
					.findViewById(R.id.currentPhrase);
		}
		if (phraseView != null) {
			phraseView.post(new ImageViewUpdater(this, phraseView));
		}
	}

	/**
	 * Opens the dialog named by the model's title at the state named by its model name. An empty
	 * title or a missing service does nothing. With reset, the current and stacked dialogs have
	 * their variables flushed and the stack is cleared. Without reset, the current machine is
	 * pushed so popState can come back to it. An unknown dialog finishes the activity.
	 */
	final void openDialog(final SkillConfig model, boolean reset) {
		final String dialogId = model.getTitle();
		final String startState = model.getName();
		if (TextUtils.isEmpty(dialogId) || assistantService == null) {
			return;
		}
		stopStateMachine();
		ItemType lastType;
		if (reset) {
			if (stateMachine != null) {
				lastType = stateMachine.getPreviousVisibleType();
				VariableResetHandler.getInstance(assistantService)
						.dispatchDialogVariables(stateMachine.getModelName());
			} else {
				lastType = null;
			}
			for (StateMachine sm : stateStack) {
				VariableResetHandler.getInstance(assistantService)
						.dispatchDialogVariables(sm.getModelName());
			}
			stateStack.clear();
		} else if (stateMachine != null) {
			lastType = stateMachine.getPreviousVisibleType();
			stateStack.add(stateMachine);
		} else {
			lastType = null;
		}
		SkillDefinition dialog = assistantService.getDialog(dialogId);
		if (dialog == null) {
			finish();
		} else {
			stateMachine = new StateMachine(assistantService,
					listAnimationListener,
					VariableStore.getInstance(getApplicationContext()), dialog);
			updateDockSelection(dialogId);
			stateMachine.startWithPreviousType(startState, skillListener, lastType);
		}
	}

	private void stopStateMachine() {
		if (stateMachine != null) {
			stateMachine.refreshObserver();
		}
		for (StateMachine sm : stateStack) {
			sm.refreshObserver();
		}
	}

	/**
	 * Resumes the newest stacked dialog. The wait state and previous visible type come from the
	 * machine being left, unless the caller gives them. A stacked machine with an empty current id
	 * is skipped and its observer refreshed, and the loop goes on to the next one. An empty stack
	 * closes the activity. Example: if the stack holds A (id "s2") then B (id ""), B is skipped
	 * and A resumes at "s2".
	 */
	private void popState(Integer newWaitState, ItemType lastType) {
		while (stateMachine != null) {
			if (lastType == null) {
				lastType = stateMachine.getPreviousVisibleType();
			}
			int waitState;
			if (newWaitState != null) {
				waitState = newWaitState;
			} else {
				waitState = stateMachine.getWaitState();
			}
			if (stateStack.isEmpty()
					|| (stateMachine = stateStack.removeLast()) == null) {
				closeAll();
				return;
			}
			String currentId = stateMachine.getCurrentId();
			if (currentId != null && currentId.length() != 0) {
				updateDockSelection(stateMachine.getModelName());
				stateMachine.startWithState(currentId, skillListener,
						waitState, lastType);
				return;
			}
			stateMachine.refreshObserver();
			newWaitState = waitState;
		}
		closeAll();
	}

	/**
	 * A dialog id that is not a skill id is looked up through the bundled themes, by display name.
	 * The dock selection changes only when it differs, and it is posted so it runs on the dock's
	 * UI queue.
	 */
	private void updateDockSelection(String dialogId) {
		SkillEntry skill = skillManager.getSkill(dialogId);
		if (skill == null) {
			Theme theme = BundledSkillRegistry.getInstance().getTheme(dialogId);
			if (theme == null) {
				return;
			}
			String skillName = theme.getDisplayName();
			skill = skillManager.getSkill(skillName);
			if (skill == null) {
				return;
			}
		}
		currentSkill = skill;
		String name = skill.getSkillId();
		Object selectedItem = dock.getSelectedItem();
		if (selectedItem == null || !selectedItem.equals(name)) {
			dock.post(new SelectItemRunnable(this, name));
		}
	}

	/**
	 * Runs queued tasks in order until one reports its flag; the tasks after it stay queued for
	 * the next call.
	 */
	public final void processPendingTasks() {
		setStatus(State.IDLE);
		while (!pendingTasks.isEmpty()) {
			final ScheduledTaskBase poll = pendingTasks.poll();
			if (poll == null) {
				continue;
			}
			poll.run();
			if (poll.getFlag()) {
				break;
			}
		}
	}

	/**
	 * Speaks the step's target, or its hint when there is no target. Nothing is said for IF steps,
	 * without window focus, or while recognition is active or its dialog is shown.
	 */
	public final void showModel(SkillConfig model) {
		String skip = null;
		if (model == null) {
			skip = "model is null";
		} else if (model.getType() == ItemType.IF) {
			skip = "model has IF-type";
		} else if (!hasWindowFocus()) {
			skip = "no focus";
		} else if (recognitionManager.isListening()) {
			skip = "voice recognition in progress";
		} else if (recognitionShown) {
			skip = "recognition dialog is shown";
		}

		if (skip != null) {
			return;
		}
		String phrase = model.getTarget();
		if (phrase == null) {
			phrase = model.getHint();
		}
		phraseDispatcher.dispatch(phrase);
	}

	/**
	 * Returns the first editor found in the visible panel, checking editText before editText1, or
	 * null.
	 */
	final View findEditField() {
		int[] textFieldIds = { R.id.editText, R.id.editText1 };
		View field = null;
		if (reactionPanelVisible == null) {
			return field;
		}
		for (int fid : textFieldIds) {
			field = reactionPanelVisible.findViewById(fid);
			if (field != null) {
				break;
			}
		}
		return field;
	}

	/**
	 * Posted so focus is requested after the field is attached; the flag comes from the current
	 * state's data.
	 */
	final void showKeyboardFor(final EditText field) {
		boolean hasFlag = false;
		if (stateMachine != null) {
			hasFlag = stateMachine.getStateData().isEnabled();
		}
		field.post(new FocusRunnable(this, field, hasFlag));
	}

	static void focusEditText(Main main, EditText text) {
		text.requestFocus();
		((InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(text, InputMethodManager.SHOW_IMPLICIT);
	}

	final void focusEditField() {
		View view = findEditField();
		if (view instanceof EditText) {
			EditText editText = (EditText) view;
			editText.post(new SoftInputRunnable(this, editText));
		}
	}

	public final MAssistantService getAssistantService() {
		return assistantService;
	}

	/**
	 * The speech service is read from assistantService, not the argument, so that field must
	 * already be set.
	 */
	public final void bindSpeech(MAssistantService service) {
		service.setCurrentActivity(this);
		speechService = (SpeechService) assistantService.getService("speech");
		speechService.applySavedVoice();
		speechService.setListener(speechListener);
		phraseDispatcher.attachSpeech(speechService);
		speechService.setCallback(phraseDispatcher);
	}

	public final boolean isActivityDestroyed() {
		return destroyed;
	}

	/**
	 * WAITING also counts as active here.
	 */
	public final boolean isStateActive() {
		return status != State.IDLE;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelableArray("history", histories);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			super.onRestoreInstanceState(savedInstanceState);
			Parcelable[] states = savedInstanceState
					.getParcelableArray("history");
			// The array is kept only if it arrived as ViewUtil.History[], so a mismatched type
			// leaves the existing histories in place.
			if (states != null && states instanceof ViewUtil.History[]) {
				histories = (ViewUtil.History[]) states;
			}
		}
	}

	final void refreshGallery() {
		if (reactionPanelVisible != null) {
			View gallery = reactionPanelVisible.getChildAt(0);
			if (gallery instanceof ReactsIndicatedGallery) {
				((ReactsIndicatedGallery) gallery).reset();
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return onCreateDialog(id, dialogArgs);
	}

	final void registerReceivers() {
		IntentFilter screenFilter = new IntentFilter();
		screenFilter.addAction(Intent.ACTION_SCREEN_ON);
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screenReceiver, screenFilter);
		final IntentFilter reactionFilter = new IntentFilter();
		reactionFilter.addAction("com.belvaren.massistant.action.REACT");
		reactionFilter.addAction("com.belvaren.massistant.action.SWITCH_DIALOG");
		reactionFilter.addAction("com.belvaren.massistant.action.RESET_DIALOG");
		reactionFilter
				.addCategory("com.belvaren.massistant.category.RECOGNITION_RESULT");
		registerReceiver(reactionReceiver, reactionFilter);
	}

	private void unregisterReactionReceiver() {
		try {
			unregisterReceiver(reactionReceiver);
		} catch (IllegalArgumentException error) {
		}
	}

	private void unregisterScreenReceiver() {
		try {
			unregisterReceiver(screenReceiver);
		} catch (IllegalArgumentException error) {
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		dialogArgs = args;
		onPrepareDialog(id, dialog);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DIALOG_VOLUME:
			((VolumeDialog) dialog).start(assistantService, dialogArgs);
			break;
		case DIALOG_RECOGNITION:
			((VoiceRecognitionDialog) dialog).show2(dialogArgs);
			break;
		default:
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog;
		switch (id) {
		// Offers at most the first five recognition results. Example: 7 results show entries 0 to
		// 4, with the first one preselected.
		case DIALOG_SUGGESTIONS: {
			final ArrayList<String> results = args
					.getStringArrayList("voice_recoginder_results_key");
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.voice_recognition_variants_peak_dialog_message));
			CharSequence[] values = new CharSequence[results.size() < 5 ? results
					.size() : 5];
			for (int i = 0; i < values.length; ++i) {
				values[i] = results.get(i);
			}
			builder.setSingleChoiceItems(values, 0,
					new SuggestionClickListener(this, results));
			builder.setNegativeButton(android.R.string.cancel,
					new DismissDialogListener(this));
			dialog = builder.create();
			break;
		}
		case DIALOG_VOLUME:
			dialog = new VolumeDialog(this);
			break;
		case DIALOG_RECOGNITION:
			dialog = new VoiceRecognitionDialog(this);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * Called off the UI thread with the next frame. A null provider posts a null bitmap and label.
	 */
	@Override
	public final void onAnimationChanged(BitmapProvider provider) {
		Bitmap bitmap = null;
		String label;
		if (provider != null) {
			bitmap = provider.getBitmap();
			label = provider.getLabel();
		} else {
			label = null;
		}
		if (girlView != null) {
			girlView.post(new ShowImageRunnable(this, bitmap, label));
		}
	}

	public final void setPhrase(String phrase) {
		phraseDispatcher.dispatch(phrase);
	}

	/**
	 * Addresses on those two hosts open in an external viewer. Anything else loads into the inner
	 * web view, and the girl animation pauses until innerWebViewClose.
	 */
	public final void openInnerWeb(String url) {
		if ((url.contains("youtube.com") || url.contains("qwiki.com"))) {
			Intent it = new Intent(Intent.ACTION_VIEW);
			it.setData(Uri.parse(url));
			startActivity(it);
			return;
		}

		if (animationEngine != null) {
			animationEngine.pause();
		}
		innerWebOpen = true;
		innerWebView.clearView();
		innerWebView.loadUrl(url);
		Animation animation = ArrayUtils.createFadeIn(400);
		animation.setAnimationListener(new AnimationHolder(this));
		innerWebLayout.startAnimation(animation);
	}

	public void innerWebViewClose(final View v) {
		if (animationEngine != null) {
			animationEngine.resume();
		}
		innerWebOpen = false;
		Animation animation = ArrayUtils.createFadeOut(400);
		animation.setAnimationListener(new HideAnimationHolder(this));
		innerWebLayout.startAnimation(animation);
	}

	/**
	 * Switches entertainment mode off only while the web app is shown, then always hides its
	 * dialogs and balloon and resets its state.
	 */
	public final void resetPanels() {
		if (webAppState.isShown()) {
			webInteraction.switchOffEntertainmentMode();
		}
		webInteraction.webAppHideDialogs();
		webAppState.reset();
		webInteraction.hideWebAppBaloon();
	}

	// turns skill:// addresses into file or remote addresses of the skill content
	final String resolveSkillUrl(String url) {
		int index = 1;
		try {
			Uri uri = Uri.parse(url);
			if (uri.getScheme().toLowerCase(Locale.ENGLISH).equals("skill")) {
				List<String> pathSegments = uri.getPathSegments();
				SkillEntry skill = skillManager
						.getSkill(pathSegments.get(0));
				if (skill instanceof FileSkill) {
					String absolutePath = ((FileSkill) skill).getBaseDir()
							.getAbsolutePath();
					for (; index < pathSegments.size(); index++) {
						absolutePath = absolutePath + "/"
								+ pathSegments.get(index);
					}
					url = "file:///" + absolutePath;
				} else if (skill instanceof AssetSkill) {
					AssetSkill remoteSkill = (AssetSkill) skill;
					StringBuilder builder = new StringBuilder();
					builder.append(remoteSkill.getBasePath());
					for (; index < pathSegments.size(); index++) {
						builder.append('/');
						builder.append(pathSegments.get(index));
					}
					url = builder.toString();
				}
			}
		} catch (Exception error) {
		}
		return url;
	}

	public final void loadWebApp(String url, CallbackListener callback) {
		webAppState.setLoading(true);
		runOnUiThread(new LoadUrlRunnable(this, callback, url));
	}

	/**
	 * A web app that is not loaded is reloaded; once loaded, the dialog panels fade out and
	 * entertainment mode starts.
	 */
	public final void showWebApp() {
		if (!webAppState.isLoaded()) {
			if (!webAppLoaded) {
				sendWebAppCommand("reload");
			} else {
				webAppLoaded = false;
				runOnUiThread(new WebAppCommandRunnable(this, "reload"));
			}
		} else {
			reactionPanelVisible.clearAnimation();
			ViewUtil.getInstance().startFadeOut((View) reactionPanelVisible);
			historyVisible.clearAnimation();
			ViewUtil.getInstance().startFadeOut((View) historyVisible);
			webInteraction.switchOnEntertainmentMode();
		}
	}

	public final void reactAt(int index) {
		runOnUiThread(new AnswerRunnable(this, index));
	}

	public final void sendWebAppCommand(String command) {
		runOnUiThread(new WebAppCommandRunnable(this, command));
	}

	public final void showWebAppRecognition() {
		webAppRecognition.findViewById(R.id.on_off_air).setBackgroundResource(
				R.drawable.off_air);
		webAppRecognition.startAnimation(ArrayUtils.createFadeIn(400));
		webAppRecognition.setVisibility(View.VISIBLE);
		((AnimationDrawable) findViewById(R.id.recognition_progress)
				.getBackground()).stop();
		findViewById(R.id.recognition_progress).setVisibility(View.INVISIBLE);
		((TextView) webAppRecognition.findViewById(R.id.status)).setText("");
	}

	/**
	 * Without mic mode, the mic button opens the about_me skill, but only when it is not current
	 * and the status is IDLE. In mic mode, speech is cut off and the dock or panels are hidden;
	 * onNewIntent uses dockWasOpen to restore them. The recognition dialog receives the phrases to
	 * match: the web app's react list, or the texts of the current SELECT step.
	 */
	final void startVoiceRecognition() {
		if (!destroyed && assistantService != null) {
			if (!micMode) {
				SkillEntry skill = skillManager.getSkill("about_me");
				if (skill != currentSkill && status == State.IDLE) {
					resetPanels();
					if (dock.isOpen()) {
						reactionPanelVisible.setVisibility(View.INVISIBLE);
					}
					launchSkill(skill);
				}
			} else {
				phraseDispatcher.cancel();
				if (speechService != null) {
					speechService.stopSpeaking(false);
				}
				if (!SpeechRecognizer.isRecognitionAvailable(this)) {
					Toast.makeText(getApplicationContext(),
							R.string.voice_recognition_is_missing,
							Toast.LENGTH_SHORT).show();
				} else {
					dockWasOpen = dock.isOpen();
					if (dockWasOpen) {
						dock.collapseAnimated();
					} else {
						hideReactionPanels();
					}
					Bundle bundle = new Bundle();
					if (webAppState.isWebAppActive()) {
						String[] reacts = reactList;
						if (reacts != null) {
							bundle.putStringArray(
									"com.belvaren.massistant.extra.REACT_LIST",
									reacts);
						}
					} else if (stateMachine != null
							&& stateMachine.getCurrentType() == ItemType.SELECT) {
						Collection<SkillThread> reactions = stateMachine
								.getStateActions();
						if (reactions != null && !reactions.isEmpty()) {
							String[] texts = new String[reactions.size()];
							Iterator<SkillThread> iterator = reactions
									.iterator();
							int i = 0;
							while (iterator.hasNext()) {
								texts[i] = iterator.next().getText();
								i++;
							}
							bundle.putStringArray(
									"com.belvaren.massistant.extra.REACT_LIST",
									texts);
						}
					}
					recognitionShown = true;
					showDialog(DIALOG_RECOGNITION, bundle);
				}
			}
		}
	}

	@Override
	public final void onStatusChanged(String status, String value) {
		if (webAppState.isShown()) {
			String script = String.format(
					"javascript:onPlaybackStatus('%s','%s');",
					escapeJsString(status), escapeJsString(value));
			entertainmentWebView.loadUrl(script);
		}
	}

	private static String escapeJsString(String value) {
		if (value == null) {
			return "null";
		}
		StringBuilder builder = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (Character.isLetterOrDigit(c) || c == ' ') {
				builder.append(c);
			} else {
				builder.append(String.format(Locale.ENGLISH, "\\u%04x", (int) c));
			}
		}
		return builder.toString();
	}

	@Override
	public final void onToggle(boolean enabled) {
		setMicIcon(enabled);
	}

	public final void setCurrentPhraseBitmap(Bitmap bitmap) {
		if (historyVisible != null) {
			((ImageView) historyVisible.findViewById(R.id.currentPhrase))
					.setImageBitmap(bitmap);
		}
	}

	public final void setReactList(String[] reacts) {
		reactList = reacts;
	}

	public final AnimationEngine getAnimationEngine() {
		return animationEngine;
	}

	public final MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	public final RecognitionManager getRecognitionManager() {
		return recognitionManager;
	}

	public final ViewGroup getReactionPanel() {
		return reactionPanelVisible;
	}

	public final ViewGroup getHistoryPanel() {
		return historyVisible;
	}

	public final WebViewClientImpl getWebAppClient() {
		return webAppClient;
	}

	@Override
	public final void onEnter() {
		if (animationEngine != null && animationEngine.isAttached()) {
			animationEngine.pause();
		}
	}

	@Override
	public final void onExit() {
		if (animationEngine != null && !animationEngine.isAttached()) {
			animationEngine.resume();
		}
	}

	public final JournalPanel getJournalPanel() {
		return journalPanel;
	}

	/**
	 * A null skill counts as loaded. Otherwise the skill counts as loaded only when a localizer
	 * exists and the stored skill id equals this skill's name.
	 */
	private synchronized boolean isLocalizationLoaded(SkillEntry skill) {
		boolean loaded = true;
		if (skill != null) {
			String loadedSkillId = PreferenceStore.getInstance(
					getApplicationContext()).getString(
					"LOADED_LOCALIZATION_SKILL_ID", null);
			if (!TextUtils.isEmpty(loadedSkillId) && localizer != null) {
				loaded = loadedSkillId.equals(skill.getName());
			} else {
				loaded = false;
			}
		}
		return loaded;
	}

	/**
	 * A Skill provides its own string map. When it has none, the localizer is cleared and a null
	 * id is stored, so the next call loads again. Any other entry uses the app's resources.
	 */
	private synchronized void loadLocalization(SkillEntry skill) {
		String skillId = null;
		if (skill instanceof Skill) {
			Skill externalSkill = (Skill) skill;
			Map<String, String> strings = externalSkill
					.loadStrings(getApplicationContext());
			if (strings != null) {
				skillId = externalSkill.getName();
				localizer = new ResourceMapResolver(strings);
			} else {
				localizer = null;
			}
		} else {
			localizer = new ResourceLocalizer(getResources());
			skillId = skill.getName();
		}
		PreferenceStore.getInstance(getApplicationContext()).putString(
				"LOADED_LOCALIZATION_SKILL_ID", skillId);
	}

	/**
	 * Returns the key unchanged when no localizer is available. It differs from localizeResource
	 * only in calling localizeEmbedded instead of localizeDelimited.
	 */
	public final synchronized String localize(String key) {
		SkillEntry skill = currentSkill;
		if (!isLocalizationLoaded(skill)) {
			loadLocalization(skill);
		}
		if (localizer != null) {
			String text = localizer.localizeEmbedded(key);
			key = text;
		}
		return key;
	}

	public final synchronized String localizeResource(String key) {
		SkillEntry skill = currentSkill;
		if (!isLocalizationLoaded(skill)) {
			loadLocalization(skill);
		}
		return localizer != null ? localizer.localizeDelimited(key) : key;
	}
}
