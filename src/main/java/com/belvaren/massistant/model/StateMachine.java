/*
 * Drives one skill dialog as a state machine. goToState looks up a ScreenState in the model by id,
 * copies it through processState with every string expanded by VariableExpander, and reports it to
 * the SkillListener through refreshState as numbered onTransition events. User input arrives
 * through handleText, handleCommand or goToStateByIndex, which pick an action from the processed
 * state, echo it, run its arguments through executeAction and then move to its target.
 * currentState, processedState, stateData, waitState and the pending dialog target are shared by
 * these methods, so goToState must have run before any index-based call. Sounds play on a separate
 * thread through the shared mediaPlayer field.
 */
package com.belvaren.massistant.model;

import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.Main;
import com.belvaren.massistant.R;
import com.belvaren.massistant.animation.ListAnimationListener;
import com.belvaren.massistant.action.Action;
import com.belvaren.massistant.action.ActionFactory;
import com.belvaren.massistant.action.ActionType;
import com.belvaren.massistant.valueresolver.ValueExpression;
import com.belvaren.massistant.service.ObserverListener;
import com.belvaren.massistant.service.ServiceBase;
import com.belvaren.massistant.service.ServiceInterface;
import com.belvaren.massistant.service.StatisticsService;
import com.belvaren.massistant.skills.Skill;
import com.belvaren.massistant.skills.SkillEntry;
import com.belvaren.massistant.skills.SkillLockedException;
import com.belvaren.massistant.skills.SkillManager;
import com.belvaren.massistant.skills.variables.Variable;
import com.belvaren.massistant.skills.variables.VariableException;
import com.belvaren.massistant.skills.variables.VariableStore;
import com.belvaren.massistant.skills.variables.types.Time;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public final class StateMachine
{
  /**
   * Raw state from the model that is currently shown; it stays null until the first successful
   * goToState.
   */
  ScreenState currentState;
  SkillListener stateListener;
  private StatisticsService statistics;
  MAssistantService service;
  final SkillDefinition model;

  /**
   * Type of the last drawn state; refreshState compares it with the new type to emit events 9 and
   * 10 when a MAGAZINE state is entered or left.
   */
  private ItemType previousVisibleType;
  private final ThreadExecutor executor;
  private VariableStore variableStore;
  /**
   * Set together with pendingState by setPendingTarget; true when the target came from
   * switchDialog, which refreshState reports as event 7 instead of 2.
   */
  private boolean pendingFlag = false;
  /**
   * Expanded copy of currentState made by processState; its params map holds the actions that
   * index-based input chooses from.
   */
  private ScreenState processedState;
  /**
   * Snapshot sent to the listener with most transitions; goToState rebuilds it only when the
   * current state has actions.
   */
  SkillConfig stateData = new SkillConfig();
  final ListAnimationListener animation;
  /**
   * Shared with SoundPlayerTask, which creates it on its own thread; goToState stops and releases
   * it before a new state may start another sound.
   */
  MediaPlayer mediaPlayer = null;
  /**
   * Id of the state to go to next; it starts as the model name and is replaced by the item name of
   * each chosen action.
   */
  private String currentId;
  /**
   * Cycles through 0, 1 and 2: an IF state with a METHOD_BASED or VARIABLE_BACKEND_REQUEST
   * condition sets 1, the next state of another kind moves it to 2, and the visit after that
   * resets it to 0.
   */
  private int waitState = 0;
  /**
   * Dialog and state to switch to, set by runDialog or switchDialog actions or by a request dialog
   * elsewhere; refreshState sends it once and then clears it.
   */
  private SkillConfig pendingState;
  /**
   * Raised by a setWidjet action; consumeWidgetFlag and the next executeAction clear it.
   */
  private boolean widgetFlag;
  /**
   * Created on the constructing thread, so tasks from postStateText run on that thread's looper.
   */
  private final Handler handler = new Handler();

  /**
   * Fails fast on a null model because nearly every method reads its title or actions; the
   * statistics service may be missing and is checked before each use.
   */
  public StateMachine(MAssistantService service, ListAnimationListener paramAnimationListener, VariableStore paramVariableStore, SkillDefinition model)
  {
    if (model == null)
      throw new IllegalArgumentException("StateMachine model is null");

    this.service = service;
    this.model = model;
    this.variableStore = paramVariableStore;
    this.statistics = ((StatisticsService)service.getService("statistics"));
    this.stateData.setTitle(model.getTitle());
    this.currentId = model.getName();
    this.animation = paramAnimationListener;
    this.executor = new ThreadExecutor(this);
  }

  /**
   * Returns true once per setWidjet action: the flag is cleared as it is read, so a second call
   * returns false until another setWidjet runs.
   */
  public final boolean consumeWidgetFlag()
  {
    boolean bool = false;
    if (this.widgetFlag)
    {
      this.widgetFlag = false;
      bool = true;
    }
    return bool;
  }

  public final String getCurrentId()
  {
    return this.currentId;
  }

  public final String toString()
  {
    String str = null;
    if (this.model != null)
      str = this.model.getTitle();
    else
      str = super.toString();
    return str;
  }

  public final String getModelName()
  {
    return this.model.getTitle();
  }

  /**
   * A waitState of -1 keeps the current wait phase and a null type keeps the previous visible
   * type; a null target starts from the model's entry state.
   */
  public final void resume(String target, SkillListener paramSkillListener)
  {
    startWithState(target, paramSkillListener, -1, null);
  }

  public final void startWithPreviousType(String target, SkillListener paramSkillListener, ItemType paramItemType)
  {
    startWithState(target, paramSkillListener, -1, paramItemType);
  }

  /**
   * A negative waitState and a null previousVisibleType keep the stored values. With no target the
   * entry state is the model name, except that a skill not yet shown starts at the state named by
   * its version string, and a skill that still needs setup is refused with SkillLockedException
   * before any state change. The skill is marked shown and the dialog saved as current before
   * goToState runs.
   */
  public final void startWithState(String target, SkillListener stateListener, int waitState, ItemType previousVisibleType)
  {
    if (waitState >= 0)
    {
      this.waitState = waitState;
    }
    if (previousVisibleType != null)
    {
      this.previousVisibleType = previousVisibleType;
    }
    this.stateListener = stateListener;
    String modelId = this.model.getTitle();
    SkillEntry skillEntry = SkillManager.getInstance(this.service).getSkill(modelId);
    Skill skill = null;
    if ((skillEntry instanceof Skill)) {
      skill = (Skill)skillEntry;
    }
    if (target == null)
    {
      target = this.model.getName();
      if (skill != null)
      {
        if (skill.isSetupRequired())
        {
          Object[] listenerArr = new Object[3];
          listenerArr[0] = modelId == null ? "unknown" : modelId;
          listenerArr[1] = (this.currentState == null ? "unknown" : this.currentState.getName());
          listenerArr[2] = skill.getName();
          String msg = String.format("start: from dialog=%s, state=%s, we can't run the %s skill. It is locked!!!", listenerArr);

          // The error is reported only when a statistics service is registered; the exception is
          // thrown either way.
          if ((this.service != null) && ((StatisticsService)this.service.getService("statistics") != null))
          {
            StatisticsService.reportError("SkillLockedException", msg, "SkillLockedException");
          }
          throw new SkillLockedException(msg);
        }
        if (!skill.isShown()) {
          modelId = skill.getVersion();
          if (modelId != null) {
            target = modelId;
          }
        }
      }
    }
    if ((skill != null) && (!skill.isShown()))
      skill.markShown();
    PreferenceStore.getInstance(this.service).setCurrentDialog(this.model.getTitle());
    goToState(target);
  }

  /**
   * Tells the listener what to show. A pending dialog target comes first and is sent once, as
   * event 7 for switchDialog and 2 otherwise, without drawing. With redraw the current data goes
   * out as event 0, preceded by 9 or 10 around MAGAZINE states and followed by an observer
   * subscription for OBSERVER states. Without redraw the saved start state is cleared and event 1
   * is sent with no data.
   */
  final void refreshState(boolean redraw)
  {
    int canSkillDraw = 1;
    ItemType type = null;
    if (this.pendingState != null) {
      int event = this.pendingFlag ? 7 : 2;

      stateListener.onTransition(this, this.pendingState, event, 0);

      this.pendingFlag = false;
      this.pendingState = null;
    } else {
      if (redraw) {
        if (this.currentState != null) {
          // An IF state that is not editable is not drawn, so it neither updates
          // previousVisibleType nor triggers the magazine events, though event 0 is still sent.
          if ((this.currentState.getType() == ItemType.IF) && (!this.currentState.isEditable())) {
            canSkillDraw = 0;
          }
          type = this.currentState.getType();
          // Every redrawn state except a MENU triggers onFail before its data is sent.
          if (type != ItemType.MENU) stateListener.onFail();
        }
        if (canSkillDraw != 0) {
          // Example: going from MAGAZINE to SELECT sends 10 only, from SELECT to MAGAZINE sends 9
          // only, and staying on MAGAZINE sends neither.
          if (this.previousVisibleType != type) {
            if (type == ItemType.MAGAZINE) {
              stateListener.onTransition(this, this.stateData, 9, this.waitState);
            }
            if (this.previousVisibleType == ItemType.MAGAZINE) {
              stateListener.onTransition(this, this.stateData, 10, this.waitState);
            }
          }
          this.previousVisibleType = type;
        }
        stateListener.onTransition(this, this.stateData, 0, this.waitState);
        // Observer states subscribe to the service named by getNextState; findStateListener can
        // return null, and then nothing is subscribed.
        if (type == ItemType.OBSERVER) {
          ScreenState state = this.currentState;
          ServiceInterface serviceInterface = findStateListener(state.getNextState());
          if (serviceInterface == null) return;
          ObserverListener observer = new ObserverCallbacks(this, serviceInterface);
          serviceInterface.registerObserver(observer, state.getTarget());
          // For an editable observer the status is pulled right after subscribing, and the
          // listener then gets event 5.
          if (state.isEditable()) {
            observer.onStatusChanged();
            stateListener.onTransition(this, this.stateData, 5, 0);
          }
        }
      }
      else {
        // A null name clears the saved start state, provided there is a current state.
        setCurrentStateTag(null);

        stateListener.onTransition(this, null, 1, 0);
      }
    }
  }

  /**
   * Statistics are optional; without the service nothing is tracked.
   */
  final void logState(PayloadSource callback)
  {
    if (statistics != null)
      statistics.trackState(callback);
  }

  /**
   * Picks the action whose text equals input; when none matches, it falls back to index 0.
   * value is not passed on.
   */
  public final void handleText(String input, Object value)
  {
    // Nothing happens before the first state has been processed or when the processed state has no
    // actions.
    if (this.processedState != null)
    {
      Map<Integer, SkillThread> params = this.processedState.getParams();

      if (params != null) {
        // When several actions share the same text, the one chosen depends on the map's iteration
        // order.
        for (Map.Entry<Integer, SkillThread> entry : params.entrySet()) {
          if (input.equals(((SkillThread)entry.getValue()).getText())) {
            goToStateByIndex(((SkillThread)entry.getValue()).getCount(), null, true);
            return;
          }
        }

        goToStateByIndex(0, null, true);
      }
    }
  }

  /**
   * The value is handed on to arguments that have none of their own and is used for the echoed
   * text.
   */
  public final void handleCommand(int index, Object value)
  {
    goToStateByIndex(index, value, true);
  }

  /**
   * Runs the action at the given index of the processed state: it logs it, plays its animation
   * list, makes its item name the next state id, optionally echoes the choice to the listener,
   * then either moves to that state or first runs its argument actions. An index with no action
   * does nothing; processedState must already be set.
   */
  public final void goToStateByIndex(int index, Object value, boolean echo)
  {
    SkillThread action = (SkillThread)this.processedState.getParams().get(index);

    if (action != null)
    {
        logState(action);
        List<String> animationList = action.getChildren();
        if ((animationList != null) && (animationList.size() > 0))
          this.animation.onItemsLoaded(animationList);
        // currentId is set before the arguments run, so the navigation after them targets this
        // action's item name.
        this.currentId = action.getItemName();
        if (echo)
        {
          if (this.service != null)
          {
            String str1;
            // The echo comes from value: a String as is, the first element of a String[], or
            // String.valueOf for anything else, which gives "null" for null.
            if ((value instanceof String)) {
              str1 = (String)value;
            } else if ((value instanceof String[])) {
              str1 = ((String[])value)[0];
            } else {
              str1 = String.valueOf(value);
            }
            String str2 = action.getText();
            ItemType type = this.currentState.getType();
            // Choice-style types (SELECT, OBSERVER, MAGAZINE, MENU) echo the action's own text;
            // every other type echoes the entered value.
            if ((type != ItemType.SELECT) && (type != ItemType.OBSERVER) && (type != ItemType.MAGAZINE) && (type != ItemType.MENU))
              str2 = str1;
            if (type == ItemType.DATE_EDIT)
            {
              // Month names come from the app's months array, so the echoed date uses the app's
              // own wording in the dd MMMM yyyy pattern.
              DateFormatSymbols symbols = new DateFormatSymbols();
              symbols.setMonths(this.service.getResources().getStringArray(R.array.months));
              SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy", symbols);
              try
              {
                // DATE_EDIT expects a Calendar in value; a different type throws
                // ClassCastException, which this catch does not handle.
                String str3 = dateFormat.format(((Calendar)value).getTime());
                str2 = str3;
              }
              catch (NumberFormatException e)
              {

              }
            }
            if (type == ItemType.TIME_EDIT)
            {
              SimpleDateFormat timeFormat = null;
              if (!DateFormat.is24HourFormat(this.service))
                timeFormat = new SimpleDateFormat("hh:mm a");
              else
                timeFormat = new SimpleDateFormat("HH:mm");
              // value is a Time whose total seconds are formatted as a clock time in GMT, so no
              // zone offset is added. Example: 9000 seconds becomes 9,000,000 ms, shown as 02:30
              // or 02:30 AM.
              timeFormat.getCalendar().setTimeZone(TimeZone.getTimeZone("GMT"));
              CharSequence formatted = timeFormat.format(Long.valueOf(((Time)value).getTotalSeconds() * 1000L));
              str2 = formatted.toString();
            }
            // Web-service states are not echoed.
            if (type != ItemType.WEB_SERVICE)
              this.stateListener.onEvent(str2);
          }
        }
        // An action without arguments goes straight to its target state; a VariableException is
        // rethrown with the model title and state id added.
        if (action.getArgumentCount() == 0)
        {
          try
          {
            goToState(this.currentId);
          }
          catch (VariableException e)
          {
            throw new VariableException(e, e.getVariableName(), this.model.getTitle(), this.currentId);
          }
        }
        else
        {

          // str2 ends up holding the name of the last argument, which decides what follows once
          // all have run: runDialog sends the pending dialog through refreshState(false),
          // setWidjet and hide send event 6, and any other name moves to currentId.
          String str2 = null;

          StringPair[] arrayOfStringPair = action.getArguments();
          int i = 0;

          while (true) {
              if (i >= arrayOfStringPair.length) {
                if ("runDialog".equals(str2)) {
                  refreshState(false);
                } else if ("setWidjet".equals(str2)) {
                  stateListener.onTransition(this, null, 6, 0);
                } else if ("hide".equals(str2)) {
                  stateListener.onTransition(this, null, 6, 0);
                } else {
                  goToState(this.currentId);
                }
                break;
              }
              StringPair stringPair = arrayOfStringPair[i];
              str2 = stringPair.getFirst();

              Object str3 = stringPair.getSecond();
              // An argument without its own value takes the value passed in by the caller.
              if (str3 == null)
                str3 = value;
              executeAction(str2, str3);
              i++;
            }
        }
    }
  }

  /**
   * Hands the state's localized label to ConditionEvaluator together with the processed state,
   * executor and variable store; used for IF states and while waitState is 1.
   */
  private void showStateText(ScreenState state)
  {
    String text = state.getLocalizedLabel(service.getApplicationContext());
    ConditionEvaluator.evaluate(service, model.getTitle(), text, processedState, executor, variableStore);
  }
  private static void addIfNotNull(List<String> paramList, String str)
  {
    if (str != null)
      paramList.add(str);
  }

  /**
   * Queues a StringCallTask on the handler, so the text is handled on the thread that created this
   * machine.
   */
  final void postStateText(String text)
  {
    this.handler.post(new StringCallTask(this, text));
  }

  /**
   * Moves to the state with the given id. An empty id or one not in the model ends the dialog
   * through refreshState(false). Before switching it leaves an observer state, calls onSuccess
   * when leaving text entry, and scans the new state's texts for a variable that needs a request
   * dialog; if that dialog is elsewhere, the move is deferred as a pending target. Otherwise the
   * state is processed, its script shown for edit types, its sound started and the listener
   * refreshed.
   */
  final void goToState(String stateId)
  {
    if (TextUtils.isEmpty(stateId)) {
      refreshState(false);
      return;
    }
    // With a message key each visit is reported as key.title.stateId, for example
    // "msg.Notes.start".
    String key = model.getMessage();
    if ((key != null) && (statistics != null)) {
      StatisticsService.reportEvent(String.format("%s.%s.%s", new Object[] { key, model.getTitle(), stateId }), null, null);
    }
    // Leaving an observer state sends event 4 and unsubscribes from its service before anything
    // else, even when the new id turns out to be unknown.
    if ((currentState != null) && (currentState.getType() == ItemType.OBSERVER)) {
      stateListener.onTransition(this, null, 4, 0);
      stopObserving(currentState);
    }
    ScreenState nextState = (ScreenState)model.getActions().get(stateId);
    if (nextState == null) {
      refreshState(false);

      return;
    }
    ItemType currentType = currentState == null ? null : currentState.getType();
    ItemType nextType = nextState.getType();
    // onSuccess fires only when leaving the text-edit types, not when moving between them.
    if (((currentType == ItemType.TEXT_EDIT) || (currentType == ItemType.TWO_TEXT_EDITS)) && (nextType != ItemType.TEXT_EDIT) && (nextType != ItemType.TWO_TEXT_EDITS)) {
      stateListener.onSuccess();
    }
    Variable variable = null;
    try
    {
      List<String> texts = new ArrayList();
      String str1 = nextState.getLabel();
      if (str1 != null) {
        // For backend request conditions only the piece after the first '=' is scanned; a label
        // "v=r" is scanned as "r".
        if (nextState.getType() == ItemType.IF) {
          ConditionType conditionType = ConditionEvaluator.classify(str1);
          if ((conditionType == ConditionType.VARIABLE_BACKEND_REQUEST) || (conditionType == ConditionType.VARIABLE_BACKEND_GET_REQUEST) || (conditionType == ConditionType.VARIABLE_BACKEND_POST_REQUEST)) {
            String[] arrayOfString = str1.split("=");
            if ((arrayOfString != null) && (arrayOfString.length > 1)) {
              str1 = arrayOfString[1];
            }
          }
        }
        addIfNotNull(texts, str1);
      }
      addIfNotNull(texts, nextState.getAction());
      addIfNotNull(texts, nextState.getHint());
      if (nextState.getParams() != null)
      for (SkillThread action : (Collection<SkillThread>) nextState.getParams().values()) {
        addIfNotNull(texts, action.getText());
        StringPair[] sps = action.getArguments();
        if (sps != null) {
          for (StringPair pair : sps) {
            ActionType actionType = ActionFactory.findType(pair.getFirst());
            String first = pair.getFirst();
            // For SET_VALUE arguments only the text after the first '=' is scanned, so "x=y" gives
            // "y"; without '=' indexOf gives -1 and the whole string is kept.
            if (actionType == ActionType.SET_VALUE) {
              first = first.substring(first.indexOf("=") + 1);
            }
            addIfNotNull(texts, first);
            addIfNotNull(texts, pair.getSecond());
          }
        }
      }
      // The first text that references a variable decides; later texts are not checked.
      for (String str : texts) {
        variable = VariableExpander.expandExpression(service, str).getVariable();
        if (variable != null) {
          break;
        }
      }
    }
    catch (SkillLockedException e)
    {
      Object[] arrayOfObject1 = new Object[2];
      arrayOfObject1[0] = (model == null ? "unknown" : model.getTitle());
      arrayOfObject1[1] = (currentState == null ? "unknown" : currentState.getName());
      String str = String.format("goToState: from model=%s, state=%s, we can't access variable of a skill that is locked!!!", arrayOfObject1);

      if ((this.service != null) && ((StatisticsService)this.service.getService("statistics") != null))
      {
        StatisticsService.reportError("SkillLockedException", str, "SkillLockedException");
      }
      throw new SkillLockedException(str, e);
    }

    if (variable == null)
    {
      currentState = nextState;
    }
    else
    {
      // Without a title or a current activity the move is abandoned and currentState is left as it
      // was.
      if ((model.getTitle() == null) || (service.getCurrentActivity() == null))
      {
        return;
      }
      // A variable with a request dialog must be filled there first. If splitReference gives two
      // or more parts they are matched as dialog and state against this model and the new state;
      // otherwise the reference names a dialog whose title and entry name are matched. The move
      // goes ahead only when the reference points at the state being entered.
      String requestVar = variable.getRequestDialog();
      if (requestVar != null)
      {
        boolean requestVarChanged = true;
        String[] requestVarArr = ValueExpression.splitReference(requestVar);
        if ((requestVarArr != null) && (requestVarArr.length >= 2))
        {
          if (model.getTitle().equals(service.getDialog(requestVarArr[0]).getTitle()) && nextState.getName().equals(requestVarArr[1]))
          {
            requestVarChanged = false;
          }
        }
        else
        {
          SkillDefinition dialog = service.getDialog(requestVar);
          if (model.getTitle().equals(dialog.getTitle()) && nextState.getName().equals(dialog.getName()))
          {
            requestVarChanged = false;
          }
        }
        if (requestVarChanged)
        {

          // Deferral: the request dialog becomes the pending target, currentId keeps the requested
          // state, and refreshState(false) sends the pending dialog to the listener.
          setPendingTarget(requestVar, false);
          this.currentId = stateId;
          refreshState(false);
          return;
        }
        currentState = nextState;
      }
      else {
        currentState = nextState;
      }
    }
    // currentType is the type before the move, so the saved start state is not updated when
    // leaving an observer state.
    if (currentType != ItemType.OBSERVER) {
      setCurrentStateTag(currentState.getName());
    }
    processedState = processState(currentState);
    if (processedState != null) {
      if ((processedState.getScript() != null) && ((currentState.getType() == ItemType.TEXT_EDIT) || (currentState.getType() == ItemType.TWO_TEXT_EDITS) || (currentState.getType() == ItemType.DATE_EDIT) || (currentState.getType() == ItemType.TIME_EDIT)))
      {
        stateListener.onMessage(VariableExpander.expandText(service, processedState.getScript()));
      }
      // Any previous sound is stopped and released before this state's sound thread creates a
      // fresh player.
      if (mediaPlayer != null) {
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
      }
      // The processed state's action string serves as the sound path.
      String soundName = processedState.getAction();
      if ((soundName != null) && (!TextUtils.isEmpty(soundName)))
      {
        new Thread(new SoundPlayerTask(this, soundName)).start();
      }
      if (waitState == 2)
        waitState = 0;
      logState(processedState);
      // IF states with a METHOD_BASED or VARIABLE_BACKEND_REQUEST condition take two passes: the
      // first sets waitState to 1 and draws the state as usual, and a visit while waitState is 1
      // sends event 11 and evaluates the label. Other IF states only evaluate their label and are
      // not drawn. MENU calls onStart and falls through to the default branch.
      switch (currentState.getType())
      {
        case IF:
          String str1 = currentState.getLocalizedLabel(service.getApplicationContext());
          if ((ConditionEvaluator.classify(str1) == ConditionType.METHOD_BASED) || (ConditionEvaluator.classify(str1) == ConditionType.VARIABLE_BACKEND_REQUEST))
          {
            if (this.waitState == 1)
            {
              this.stateListener.onTransition(this, createStateData(), 11, 1);

              showStateText(currentState);
              return;
            }

            waitState = 1;
            animation.onComplete();

            break;
          }
          showStateText(currentState);
          return;
        case MENU:
          stateListener.onStart();
      default:
        if (waitState == 1)
        {
          waitState = 2;
        }
      }
      animation.onItemsLoaded(currentState.getChildren());
      // A state with no actions ends the dialog view with event 1; otherwise its data is rebuilt
      // and redrawn, and WEB_SERVICE states also get event 8.
      if (currentState.getParams() == null)
      {
        refreshState(false);
      }
      else
      {
        stateData = createStateData();
        if (waitState == 1) {
          showStateText(currentState);
        }

        refreshState(true);

        if (currentState.getType() == ItemType.WEB_SERVICE) {
          stateListener.onTransition(this, stateData, 8, 0);
        }
      }
    }
  }

  /**
   * The state's next-state field names a service; it is returned only if it can take observers,
   * and a null name, missing service or other service type give null.
   */
  private ServiceInterface findStateListener(String stateName) {
    ServiceInterface result = null;

    if (stateName == null) return result;

    if (service == null) return result;

    MAssistantService svc = service;
    if (svc == null) {
      return result;
    }
    ServiceBase base = svc.getService(stateName);
    if ((base instanceof ServiceInterface)) {
      result = (ServiceInterface)base;
    } else {
    }
    return result;
  }

  /**
   * Finds the service the same way refreshState did when subscribing, so the matching observer is
   * removed.
   */
  private void stopObserving(ScreenState state)
  {
    String someString = state.getNextState();
    ServiceInterface listener = findStateListener(someString);
    if (listener != null)
      listener.unregisterObserver();
  }

  /**
   * Builds the listener's view data from two sources: label, hint, actions and name from the
   * expanded processedState, everything else from the raw currentState, plus the model title.
   * Fields are cross-mapped, for example icon into target, title into action, summary into event,
   * editable into dismissable and selectable into enabled. processedState must be set.
   */
  final SkillConfig createStateData()
  {
    SkillConfig data = new SkillConfig();
    data.setDescription(this.processedState.getLocalizedLabel(this.service.getApplicationContext()));
    data.setHint(this.processedState.getHint());

    java.util.Map params = this.processedState.getParams();
    data.setType(currentState.getType());
    data.setVariables(params);

    data.setName(processedState.getName());

    String icon = currentState.getIcon();
    data.setTarget(icon);

    String title = currentState.getTitle();
    data.setAction(title);

    int index = currentState.getIndex();
    data.setPriority(index);

    String eventName = currentState.getSummary();
    data.setEvent(eventName);

    boolean isVisible = currentState.isEnabled();
    data.setVisible(isVisible);
    data.setTitle(this.model.getTitle());

    String description = currentState.getDescription();
    data.setMessage(description);

    boolean isEditible = currentState.isEditable();
    data.setDismissable(isEditible);

    boolean isSelectable = currentState.isSelectable();
    data.setEnabled(isSelectable);

    return data;
  }

  /**
   * Saves title.state as the state to reopen, only for active states; MENU states and a null name
   * store null. Example: model "Notes" in active state "edit" stores "Notes.edit", while an
   * inactive state leaves the saved value untouched.
   */
  private void setCurrentStateTag(String stateName)
  {
    if ((this.model != null) && (this.currentState != null) && ((stateName == null) || (this.currentState.getActive())))
    {
      String str = stateName;
      if ((stateName != null) && (this.currentState.getType() != ItemType.MENU))
      {
        str = String.format("%s.%s", new Object[] { this.model.getTitle(), stateName });
      }
      else
      {
        str = null;
      }

      Main.setStartDialogState(str);
    }
  }

  /**
   * Produces the per-visit copy of a state with its texts run through VariableExpander, so
   * expansion happens on a fresh ScreenState rather than on the model's. ItemQuery entries are
   * expanded into their resolved actions, while plain actions keep their own index unless that key
   * is already taken.
   */
  private ScreenState processState(ScreenState state) {
    ScreenState result = null;
    if (state != null) {
      result = new ScreenState();

      String label = state.getLocalizedLabel(this.service.getApplicationContext());
      result.setLabel(translateString(label));

      String action = state.getAction();
      result.setAction(translateString(action));

      String hintState = state.getHint();
      result.setHint(translateString(hintState));

      String name = state.getName();
      result.setName(name);

      ItemType type = state.getType();
      result.setType(type);

      String footer = state.getFooter();
      result.setFooter(footer);

      Map params = new HashMap();
      if (state.getParams() != null)
      for ( Object obj : state.getParams().values()) {
        if ( ( obj instanceof ItemQuery ) ) {
          ItemQuery groupAction = (ItemQuery)obj;
          // a group is expanded into separate actions, numbered in order of insertion
          // resolveItems gives null when the group has no usable source; then it adds no actions
          List<SkillThread> items = (List<SkillThread>) new ItemResolver(this.service, groupAction, this.variableStore).resolveItems();
          if (items != null)
          for (SkillThread action2 : items) {
              SkillThread copy = copyAction(action2);
              int index = params.size();
              copy.setCount(index);
              params.put(index, copy);
          }

          continue;
        }
        SkillThread threadAction = copyAction((SkillThread)obj);
        int i = threadAction.getCount();
        // Example: with keys 0 and 1 already used, an action whose count is 1 is stored under key
        // 2 and its count set to 2.
        if (params.containsKey(i))
          i = params.size();
        threadAction.setCount(i);
        params.put(i, threadAction);
      }

      result.setParams(params);
      // In observer states the actions at indices 42 and 43 are disabled when present.
      if (result.getType() == ItemType.OBSERVER) {
        SkillThread action42 = (SkillThread)params.get(Integer.valueOf(42));
        if (action42 != null) action42.setEnabled(false);

        SkillThread action43 = (SkillThread)params.get(Integer.valueOf(43));
        if (action43 != null) action43.setEnabled(false);
      }

      Object value = state.getChildren();
      result.setChildren((List)value);

      value = state.getKey();
      result.setKey(translateString((String)value));

      value = state.getProperties();
      result.setProperties(translateMap((Map)value));

      value = state.getIdentifier();
      result.setIdentifier(translateString((String)value));

      value = state.getScript();
      result.setScript(translateString((String)value));
    }
    return result;
  }

  /**
   * Copies the argument pairs without expanding them and expands text, tags, values and label. A
   * target that expands to "invisible" or "visible" overrides the copied enabled flag; any other
   * value leaves it as copied. Null input gives null.
   */
  SkillThread copyAction(SkillThread srcAction)
  {
    SkillThread dst = null;
    if (srcAction != null) {
      dst = new SkillThread();
      StringPair[] sps = new StringPair[srcAction.getArgumentCount()];
      for (int i = 0; i < srcAction.getArgumentCount(); i++) {
        StringPair pair = srcAction.getArgument(i);

        String first = pair.getFirst();
        String second = pair.getSecond();
        StringPair pairCopy = new StringPair(first, (String)second);
        sps[i] = pairCopy;
      }
      dst.setArguments(sps);
      String str = srcAction.getText();
      dst.setText(str);
      int j = srcAction.getCount();
      dst.setCount(j);
      List<String> animationList = srcAction.getChildren();
      dst.setChildren(animationList);
      String nextStateId = srcAction.getItemName();
      dst.setName(nextStateId);
      dst.setIndex(srcAction.getIndex());
      dst.setEnabled(srcAction.isEnabled());
      dst.setOrder(srcAction.getOrder());

      if (srcAction.getTarget() != null) {
        String dvr = translateString(srcAction.getTarget());

        if (dvr.equals("invisible")) {
          dst.setEnabled(false);
        } else if (dvr.equals("visible")) {
          dst.setEnabled(true);
        } else {
        }
      }

      String text = dst.getText();
      dst.setText(translateString((String)text));

      text = srcAction.getPayloadName();
      dst.setTags(translateString((String)text));

      java.util.Map<String, String> map = srcAction.getValues();
      dst.setAttributes(translateMap(map));

      String identifier = srcAction.getName();
      dst.setLabel(translateString(identifier));
    }
    return dst;
  }

  /**
   * Returns a new HashMap with both keys and values expanded, and null for null. Keys that expand
   * to the same text end up as one entry holding the last value iterated.
   */
  private Map translateMap(Map map)
  {
    Map mapCopy = null;
    if (map == null) return mapCopy;
    mapCopy = new HashMap();
    Set keys = map.keySet();
    for (Object key : keys) {
      Object value = map.get(key);
      value = translateString((String)value);
      key = translateString((String)key);
      mapCopy.put(key, value);
    }
    return mapCopy;
  }

  /**
   * Null and empty strings come back unchanged without calling VariableExpander.
   */
  private String translateString(String text) {
    String result = text;
    if (!TextUtils.isEmpty(text))
      result = VariableExpander.expandText(this.service, text);
    return result;
  }

  /**
   * Splits the target at dots: "Notes.edit" gives dialog Notes and state edit, while "Notes" alone
   * leaves the state null, and parts past the second are ignored. The dialog is saved as current
   * at once, before refreshState reports it.
   */
  private void setPendingTarget(String target, boolean isSwitch)
  {
    String[] str = target.split("\\.");
    String dialogName = str[0];
    String actionName = str.length > 1 ? str[1] : null;
    PreferenceStore.getInstance(this.service).setCurrentDialog(dialogName);
    this.pendingState = new SkillConfig();
    this.pendingState.setTitle(dialogName);
    this.pendingState.setName(actionName);
    this.pendingFlag = isSwitch;
  }

  /**
   * Runs one argument of an action. Each call first clears the pending target and widget flag, so
   * a pending target survives only if no later argument follows it. Dialog-switch names are
   * matched by substring and only record a target; other names go through ActionFactory, and names
   * it does not know are ignored. Failures are rethrown with the model and state names attached.
   */
  final void executeAction(String actionName, Object object)
  {
    if (!TextUtils.isEmpty(actionName)) {
      this.pendingFlag = false;
      this.pendingState = null;
      this.widgetFlag = false;
      String str1;
      if ((actionName.contains("runDialog")) || (actionName.contains("switchDialog"))) {
        str1 = VariableExpander.expandText(this.service, String.valueOf(object));
        setPendingTarget(str1, actionName.contains("switchDialog"));
      } else {
        if (actionName.contains("setWidjet")) {
          this.widgetFlag = true;
        }
        Action action = ActionFactory.create(this.service, this.model.getTitle(), actionName);
        if (action != null) {
          str1 = action.getClass().getSimpleName();
          try {
            action.execute2(object);
          } catch (VariableException e) {
            String str2 = this.processedState == null ? "unknown" : this.processedState.getName();
            throw new VariableException(e, e.getVariableName(), this.model.getTitle(), str2);
          } catch (Exception e) {
            throw new RuntimeException("Error while executing action " + str1 +
              " in state " + this.model.getTitle() +
              "." + this.currentState.getName(), e);
          }
        }
      }
    }
  }

  /**
   * Unsubscribes the current observer state and sends event 4, as goToState does when leaving one;
   * other states are left alone.
   */
  public final void refreshObserver() {
    if (currentState == null) {
      return;
    }
    if (currentState.getType() == ItemType.OBSERVER) {
      this.stateListener.onTransition(this, null, 4, 0);
      stopObserving(this.currentState);
    }
  }

  public final ItemType getCurrentType() {
    return currentState != null ? currentState.getType() : null;
  }

  public final ItemType getPreviousVisibleType() {
    return previousVisibleType;
  }

  /**
   * Requires a processed state; the values are the per-visit copies made by processState.
   */
  public final Collection getStateActions() {
    return processedState.getParams().values();
  }

  public final int getWaitState() {
    return this.waitState;
  }

  public final void setCurrentId(String id) {
    currentId = id;
  }

  /**
   * Builds fresh data on each call instead of returning the cached stateData field.
   */
  public final SkillConfig getStateData() {
    return createStateData();
  }
  
}
