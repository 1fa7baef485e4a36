/*
 * Maps a command string to an action: findType picks the first ActionType whose marker text occurs
 * in the command, and create builds the matching action around the service. A null command, or one
 * with no marker, gives null from both methods, so callers must check for it. Only the SET_VALUE
 * and EXECUTE_METHOD branches use the command text itself, and only EXECUTE_METHOD uses the user
 * answer; every other action gets just the service.
 */
package com.belvaren.massistant.action;

import android.content.Context;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.skills.variables.VariableStore;

/**
 * Factory class which used for instantiating actions by his type.
 *
 */
public class ActionFactory {

    private static final String TAG = ActionFactory.class.getName();

    /**
     * Matching is a case-sensitive substring test in enum declaration order that stops at the
     * first hit, so order decides overlaps: "x=startPlayback" gives START_PLAYBACK because it is
     * checked before SET_VALUE, and "a.b=1" gives SET_VALUE because "=" is checked before ".".
     */
    public static ActionType findType(String actionCommand) {
        ActionType result = null;
        if (actionCommand != null) {
            ActionType[] values = ActionType.values();
            for (ActionType type : values) {
                if (actionCommand.contains(type.getValue())) {
                    result = type;
                    break;
                }
            }
        }
        return result;
    }

    public static Action create(
            MAssistantService service, String userAnswer, String actionCommand) {
        Action result = null;
        ActionType type = findType(actionCommand);
        if (type == null) {
            return result;
        }
        switch (type) {
            case OPEN_URL:
                result = new ViewUriAction(service);
                break;
            case OPEN_WIN:
                result = new OpenWindowAction(service);
                break;
            case SMS:
                result = new SmsAction(service);
                break;
            case INNER_WEB_OPEN_URL:
                result = new OpenWebPageAction(service);
                break;
            case SEND_MAIL:
                result = new SendMailAction(service);
                break;
            case CALL:
                result = new CallAction(service);
                break;
            case EXIT:
                result = new FinishAction(service);
                break;
            case SHOW_HOME:
                result = new HomeAction(service);
                break;
            case SET_VALUE:
                // The full command, including its "=" marker, goes to VariableScope.
                result = new VariableScope(service, actionCommand);
                break;
            case RESET_VARIABLE:
                result = new SetVariableAction(service);
                break;
            case SHOW_CONTACTS:
                result = new OpenContactsAction(service);
                break;
            case SHOW_CALL_HISTORY:
                result = new OpenCallLogAction(service);
                break;
            case START_PLAYBACK:
                result = new StartPlaybackCommand(service);
                break;
            case STOP_PLAYBACK:
                result = new StopPlaybackCommand(service);
                break;
            case SHOW_NOTIFICATION:
                result = new ShowNotificationAction(service);
                break;
            case SHOW_ONGOING_NOTIFICATION:
                result = new ShowOngoingNotificationAction(service);
                break;
            case HIDE_ONGOING_NOTIFICATION:
                result = new HideOngoingNotificationAction(service);
                break;
            case OPEN_WARDROBE:
                result = new OpenWardrobeAction(service);
                break;
            case EXECUTE_METHOD:
                // The variable store is looked up from the application context, the command text
                // becomes the skill schema, and no separate action schema is passed.
                Context ctx = service.getApplicationContext();
                VariableStore vars = VariableStore.getInstance(ctx);
                result = new AsyncAction(service, userAnswer, actionCommand, null, vars);
                break;
            default:
                break;
        }
        return result;
    }
}
