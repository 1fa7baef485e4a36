/*
 * Starts an activity from a ComponentName, an Intent, or a semicolon-separated key=value string.
 * For strings, the keys action, package, class, data and category build the intent, and every
 * other pair becomes an extra; a single argument without "=" is first evaluated and launched
 * directly if it yields a ComponentName or Intent. Every launch adds FLAG_ACTIVITY_NEW_TASK and
 * FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET, and a missing target activity is ignored rather than
 * reported.
 */
package com.belvaren.massistant.action;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.model.VariableExpander;
import com.belvaren.massistant.skills.variables.types.Time;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Открытие окон
 *
 */
public class OpenWindowAction extends ActionBase {

    private static final String TAG = OpenWindowAction.class.getSimpleName();

    public OpenWindowAction(MAssistantService service) {
        super(service);
    }

    /**
     * This overrides execute2 rather than handle, so the whole-string expansion in ActionBase is
     * skipped; each piece is expanded separately below instead.
     */
    @Override
    public final void execute2(Object value) {
        if (value instanceof ComponentName) {
            startComponent((ComponentName) value);
        } else if (value instanceof Intent) {
            startIntent((Intent) value);
        } else if (value instanceof String) {
            Map<String, String> parms = new HashMap<String, String>();
            String[] args = ((String) value).split(";");
            // If the single argument evaluates to neither type, the loop below finds no pair in it
            // and the method returns at the all-null check, so nothing opens.
            if (args.length == 1 && !args[0].contains("=")) {
                Object extr = VariableExpander.evaluateValue((Context) service, args[0]);
                if (extr instanceof ComponentName) {
                    startComponent((ComponentName) extr);
                    return;
                }

                if (extr instanceof Intent) {
                    startIntent((Intent) extr);
                    return;
                }
            }

            for (String arg : args) {
                String[] vl = arg.split("=");
                // Only pieces with exactly one "=" are kept: "data=a=b" splits into three parts
                // and is dropped, and a repeated key keeps its last value.
                if (vl.length == 2) {
                    parms.put(vl[0], vl[1]);
                }
            }
            // Removing the known keys leaves only the extras in parms for the loop further down.
            String action = VariableExpander.expandText(service, parms.remove("action"));
            String packageName = VariableExpander.expandText(service, parms.remove("package"));
            String className = VariableExpander.expandText(service, parms.remove("class"));
            String data = VariableExpander.expandText(service, parms.remove("data"));
            String category = VariableExpander.expandText(service, parms.remove("category"));

            // Data alone is not enough to build an intent here; at least one of action, category,
            // package or class must be present.
            if (action == null && category == null && packageName == null && className == null) {
                return;
            }

            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

            if (data != null) {
                Uri dataUri = Uri.parse(data);
                intent.setData(dataUri);
            }
            if (action != null) {
                intent.setAction(action);
            }
            if (category != null) {
                intent.addCategory(category);
            }
            if (packageName != null) {
                if (className != null) {
                    intent.setClassName(packageName, className);
                } else {
                    intent.setPackage(packageName);
                    // With a package but no action or category, the launcher entry point of that
                    // package is queried, so "package=p" looks up MAIN/LAUNCHER activities in p.
                    if (action == null && category == null) {
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    }

                    List<ResolveInfo> acts = service.getPackageManager().queryIntentActivities(intent, 0);
                    if (acts == null || acts.isEmpty()) {
                        return;
                    }
                    // The first resolved activity is taken and its class name pinned, which makes
                    // the intent explicit.
                    ResolveInfo rs = acts.get(0);
                    ActivityInfo info = rs.activityInfo;
                    intent.setClassName(packageName, info.name);
                }
            }

            // For other properties add as extras of the matching type
            for (String key : parms.keySet()) {
                String valPlaceHolder = parms.get(key);
                Object val = VariableExpander.evaluateValue((Context) service, valPlaceHolder);
                if (val != null) {
                    // The extra's type follows the type evaluateValue returns: Time is sent as its
                    // total seconds, any unlisted type as its String form, and a null result adds
                    // no extra.
                    if (val instanceof Integer) {
                        intent.putExtra(key, ((Integer) val).intValue());
                    } else if (val instanceof Calendar) {
                        intent.putExtra(key, (Calendar) val);
                    } else if (val instanceof Boolean) {
                        intent.putExtra(key, ((Boolean) val).booleanValue());
                    } else if (val instanceof Time) {
                        intent.putExtra(key, ((Time) val).getTotalSeconds());
                    } else {
                        intent.putExtra(key, String.valueOf(val));
                    }
                }
            }

            try {
                service.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    private void startComponent(ComponentName name) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intent.setComponent(name);
        try {
            service.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    private void startIntent(Intent intent) {
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            service.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }
}
